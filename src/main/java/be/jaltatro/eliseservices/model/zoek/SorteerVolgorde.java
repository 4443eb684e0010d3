/*
 * Gives the two sort directions with their lower-case strings "asc" and "desc"; SorteerVeld holds
 * one as its order attribute.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum SorteerVolgorde {

    ASC("asc"), DESC("desc");
    @Element
    private final String value;

    private SorteerVolgorde(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Upper-case "ASC" is not accepted and throws.
     */
    public static SorteerVolgorde fromValue(String v) {
	for (SorteerVolgorde c : SorteerVolgorde.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
