package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Grouping outcome for one property: the property attribute names the field that was grouped on,
 * and counts holds the tallies.
 */
@Root
public class GroepeerResultaat {

    /**
     * Not inline, so the count entries sit inside one wrapping "count" element.
     */
    @ElementList(name = "count")
    protected List<EliseCountProperty> counts;
    @Attribute
    protected String property;

    /**
     * Gets the value of the counts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCounts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EliseCountProperty }
     * 
     * 
     */
    public List<EliseCountProperty> getCounts() {
	// Created on first access, so the getter never returns null, even when parsing or
	// setCounts(null) left the field empty.
	if (counts == null) {
	    counts = new ArrayList<EliseCountProperty>();
	}
	return this.counts;
    }

    /**
     * After setCounts(null), the next getCounts call creates a fresh empty list, detached from any
     * list obtained earlier.
     */
    public void setCounts(List<EliseCountProperty> value) {
	this.counts = value;
    }

    /**
     * Gets the value of the property property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProperty() {
	return property;
    }

    /**
     * Sets the value of the property property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setProperty(String value) {
	this.property = value;
    }

}
