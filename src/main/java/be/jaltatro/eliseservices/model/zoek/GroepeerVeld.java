package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One field to group results on, given only by its name attribute.
 */
@Root
public class GroepeerVeld {

    /**
     * Simple XML attributes are required by default, so reading fails when name is missing.
     */
    @Attribute
    protected String name;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
	this.name = value;
    }

}
