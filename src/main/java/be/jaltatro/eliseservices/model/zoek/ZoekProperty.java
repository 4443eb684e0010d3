/*
 * Read-only Simple XML binding of a name/value pair; the name must be present when reading, while
 * a missing value attribute leaves value null.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A named value: a property of a search hit, a remark, or a requested return field (which has no
 * value).
 */
@Root
public class ZoekProperty {

    @Attribute
    protected String name;
    @Attribute(required = false)
    protected String value;

    public String getName() {
	return name;
    }

    public String getValue() {
	return value;
    }

}
