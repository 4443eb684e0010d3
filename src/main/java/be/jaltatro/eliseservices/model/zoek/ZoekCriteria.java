package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Every element of a search request belongs to the elis namespace.
 */
@Namespace(prefix = "elis", reference = "http://jaltatro.be/elise-zoek")
@Root
public class ZoekCriteria {

    /**
     * Inline, so each ZoekVeld appears directly under the root with no wrapping element. The entry
     * name carries the "elis:" prefix as literal text.
     */
    @ElementList(entry = "elis:zoekVeld", inline = true, name = "zoekVeld")
    protected ArrayList<ZoekVeld> zoekVelden;
    /**
     * Inline without an explicit entry name, so the element name of each group comes from the
     * ZoekVeldGroep mapping.
     */
    @ElementList(inline = true, name = "zoekVeldGroep")
    protected ArrayList<ZoekVeldGroep> zoekVeldGroepen;
    /**
     * Return fields reuse ZoekProperty and are written as inline "elis:returnVeld" elements.
     */
    @ElementList(entry = "elis:returnVeld", inline = true, name = "returnVeld")
    protected ArrayList<ZoekProperty> returnVelden;
    @ElementList(inline = true, name = "sorteerVeld")
    protected ArrayList<SorteerVeld> sorteerVelden;
    @ElementList(inline = true, name = "groepeerVeld")
    protected ArrayList<GroepeerVeld> groepeerVelden;

    /**
     * Gets the value of the zoekVelden property.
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
	// Created on first access, so callers can add criteria straight away without a null check.
	if (zoekVelden == null) {
	    zoekVelden = new ArrayList<ZoekVeld>();
	}
	return this.zoekVelden;
    }

    /**
     * The setters take ArrayList while some getters return List, so a list obtained from a getter
     * needs a cast before it can be passed back. Setting null makes the next get create a fresh
     * empty list.
     */
    public void setZoekVelden(ArrayList<ZoekVeld> zoekVelden) {
	this.zoekVelden = zoekVelden;
    }

    /**
     * Gets the value of the zoekVeldGroepen property.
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
     * getZoekVeldGroepen().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoekVeldGroep }
     * 
     * 
     */
    public List<ZoekVeldGroep> getZoekVeldGroepen() {
	if (zoekVeldGroepen == null) {
	    zoekVeldGroepen = new ArrayList<ZoekVeldGroep>();
	}
	return this.zoekVeldGroepen;
    }

    public void setZoekVeldGroepen(ArrayList<ZoekVeldGroep> zoekVeldGroepen) {
	this.zoekVeldGroepen = zoekVeldGroepen;
    }

    /**
     * Gets the value of the returnVelden property.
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
     * getReturnVelden().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoekProperty }
     * 
     * 
     */
    public List<ZoekProperty> getReturnVelden() {
	if (returnVelden == null) {
	    returnVelden = new ArrayList<ZoekProperty>();
	}
	return this.returnVelden;
    }

    public void setReturnVelden(ArrayList<ZoekProperty> returnVelden) {
	this.returnVelden = returnVelden;
    }

    /**
     * Gets the value of the sorteerVelden property.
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
     * getSorteerVelden().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SorteerVeld }
     * 
     * 
     */
    public ArrayList<SorteerVeld> getSorteerVelden() {
	// Returns ArrayList rather than List, unlike the zoekVelden and returnVelden getters; changing
	// it would break callers that rely on the concrete type.
	if (sorteerVelden == null) {
	    sorteerVelden = new ArrayList<SorteerVeld>();
	}
	return this.sorteerVelden;
    }

    public void setSorteerVelden(ArrayList<SorteerVeld> sorteerVelden) {
	this.sorteerVelden = sorteerVelden;
    }

    /**
     * Gets the value of the groepeerVelden property.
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
     * getGroepeerVelden().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GroepeerVeld }
     * 
     * 
     */
    public ArrayList<GroepeerVeld> getGroepeerVelden() {
	// Created on first access; the returned list stays live until the field is replaced through
	// setGroepeerVelden.
	if (groepeerVelden == null) {
	    groepeerVelden = new ArrayList<GroepeerVeld>();
	}
	return this.groepeerVelden;
    }

    public void setGroepeerVelden(ArrayList<GroepeerVeld> groepeerVelden) {
	this.groepeerVelden = groepeerVelden;
    }

}
