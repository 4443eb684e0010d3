/*
 * Lists the five search contexts, each holding its lower-case string, and turns a string back into
 * its constant.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum ZoekContexten {

    WERKGEVER("werkgever"), WERKNEMER("werknemer"), JOB("job"), DOSSIER("dossier"), CV("cv");

    @Element
    private final String value;

    private ZoekContexten(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * The input must match exactly, so "Job" throws IllegalArgumentException.
     */
    public static ZoekContexten fromValue(String v) {
	for (ZoekContexten c : ZoekContexten.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
