/*
 * Simple XML binding for one grouping count; both attributes are required, so reading fails when
 * either of them is absent.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One tally of a grouping: a value of the grouped field and the number of hits with it.
 */
@Root
public class EliseCountProperty {

    @Attribute
    protected String name;
    @Attribute
    protected int count;

}
