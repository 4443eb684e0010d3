package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Named group of search fields, with the group name as an attribute.
 */
@Root
public class ZoekVeldGroep {

    @ElementList(name = "zoekVeld", inline = true, required = true)
    protected List<ZoekVeld> zoekVelden;
    @Attribute
    protected String name;

    /**
     * Gets the value of the zoekVelden property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside the object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getZoekVelden().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ZoekVeld }
     * 
     * 
     */
    public List<ZoekVeld> getZoekVelden() {
	// Created on first access, so callers never see null even when nothing was read or set.
	if (zoekVelden == null) {
	    zoekVelden = new ArrayList<ZoekVeld>();
	}
	return this.zoekVelden;
    }

    /**
     * Setting null is allowed; the next getZoekVelden call then creates a new empty list, detached
     * from lists returned before.
     */
    public void setZoekVelden(List<ZoekVeld> zoekVelden) {
	this.zoekVelden = zoekVelden;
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
