/*
 * Simple XML binding of one criterion; only name is required, and a missing not attribute leaves
 * the Boolean null rather than false.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One search criterion: a field name, the value to match and whether the match is negated.
 */
@Root
public class ZoekVeld {

    @Attribute
    protected String name;
    @Attribute(required = false)
    protected String value;
    @Attribute(required = false)
    protected Boolean not;

}
