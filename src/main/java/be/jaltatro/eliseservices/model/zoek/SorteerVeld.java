package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One sort key: the field name plus a direction.
 */
@Root
public class SorteerVeld {

    @Attribute
    protected String name;
    /**
     * Typed as the enum, so only a known SorteerVolgorde can be set. Like name, it is required
     * when reading.
     */
    @Attribute
    protected SorteerVolgorde order;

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

    /**
     * Gets the value of the order property.
     * 
     * @return possible object is {@link SorteerVolgorde }
     * 
     */
    public SorteerVolgorde getOrder() {
	return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *            allowed object is {@link SorteerVolgorde }
     * 
     */
    public void setOrder(SorteerVolgorde value) {
	this.order = value;
    }

}
