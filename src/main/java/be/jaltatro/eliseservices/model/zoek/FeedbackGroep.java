package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Named group of opmerkingen, each a ZoekProperty, mapped by Simple XML with the group name as an
 * attribute.
 */
@Root
public class FeedbackGroep {

    /**
     * Not inline, so the entries are read and written inside one wrapping "opmerking" element.
     */
    @ElementList(name = "opmerking")
    protected List<ZoekProperty> opmerkingen;
    @Attribute
    protected String name;

    /**
     * Gets the value of the opmerkingen property.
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
     * getOpmerkingen().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ZoekProperty }
     * 
     * 
     */
    public List<ZoekProperty> getOpmerkingen() {
	// Created on first access, so the getter never returns null, even when parsing or
	// setOpmerking(null) left the field empty.
	if (opmerkingen == null) {
	    opmerkingen = new ArrayList<ZoekProperty>();
	}
	return this.opmerkingen;
    }

    /**
     * Passing null is allowed; the next getOpmerkingen call then replaces it with a new empty
     * list, and earlier returned lists are no longer attached.
     */
    public void setOpmerking(List<ZoekProperty> value) {
	this.opmerkingen = value;
    }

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
