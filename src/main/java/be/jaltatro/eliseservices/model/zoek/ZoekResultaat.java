package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One search hit: an id, a score, and a flat list of named property values.
 */
@Root
public class ZoekResultaat {

    /**
     * Inline, so the "property" elements appear directly under the result with no wrapper.
     */
    @ElementList(entry = "property", inline = true, name = "property")
    protected ArrayList<ZoekProperty> properties;
    @Attribute
    protected String id;
    /**
     * A boxed Double mapped as an attribute, required by default when reading.
     */
    @Attribute
    protected Double score;

    /**
     * Gets the value of the properties property.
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
     * getProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoekProperty }
     * 
     * 
     */
    public ArrayList<ZoekProperty> getProperties() {
	// Created on first access, so getPropertyValue can iterate without a null check.
	if (properties == null) {
	    properties = new ArrayList<ZoekProperty>();
	}
	return this.properties;
    }

    public void setProperties(ArrayList<ZoekProperty> properties) {
	this.properties = properties;
    }

    /**
     * Case-insensitive lookup where the first match wins. Returns an empty string, never null,
     * when nothing matches or name is null. For example, with a property "Voornaam" = "x", both
     * "voornaam" and "VOORNAAM" return "x".
     */
    public String getPropertyValue(String name) {
	for (ZoekProperty p : getProperties()) {
	    if (p.getName().equalsIgnoreCase(name)) {
		return p.getValue();
	    }
	}
	return "";
    }

    /**
     * Looks up by the enum's wire name; a null argument throws NullPointerException.
     */
    public String getPropertyValue(ResultaatVelden resultaatVelden) {
	return getPropertyValue(resultaatVelden.value());
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
	return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
	this.id = value;
    }

    /**
     * Gets the value of the score property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getScore() {
	return score;
    }

    /**
     * Sets the value of the score property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setScore(Double value) {
	this.score = value;
    }

}
