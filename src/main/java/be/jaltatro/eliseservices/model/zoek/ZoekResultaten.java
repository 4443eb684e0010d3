package be.jaltatro.eliseservices.model.zoek;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Response root in the same elis namespace as ZoekCriteria.
 */
@Namespace(prefix = "elis", reference = "http://jaltatro.be/elise-zoek")
@Root
public class ZoekResultaten {

    /**
     * Optional, so a response without feedback leaves the field null; the getter then returns an
     * empty list.
     */
    @ElementList(required = false, inline = true)
    protected ArrayList<FeedbackGroep> feedback;
    /**
     * Optional and inline: zero or more results appear directly under the root.
     */
    @ElementList(required = false, inline = true)
    protected ArrayList<ZoekResultaat> zoekResultaat;
    /**
     * Optional; only present when grouping was requested.
     */
    @ElementList(required = false, inline = true)
    protected ArrayList<GroepeerResultaat> groepeerResultaat;
    /**
     * Required, so parsing fails without it. It is stored exactly as read and never computed from
     * the size of zoekResultaat.
     */
    @Attribute(required = true)
    protected int totaalAantal;

    /**
     * Gets the value of the feedback property.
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
     * getFeedback().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FeedbackGroep }
     * 
     * 
     */
    public List<FeedbackGroep> getFeedback() {
	// Created on first access, so callers can always iterate without checking whether the section
	// was present.
	if (feedback == null) {
	    feedback = new ArrayList<FeedbackGroep>();
	}
	return this.feedback;
    }

    public void setFeedback(ArrayList<FeedbackGroep> feedback) {
	this.feedback = feedback;
    }

    /**
     * Gets the value of the zoekResultaat property.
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
     * getZoekResultaat().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ZoekResultaat }
     * 
     * 
     */
    public ArrayList<ZoekResultaat> getZoekResultaat() {
	// Returns an empty list when the response held no results, so an empty list does not by itself
	// show that totaalAantal is zero.
	if (zoekResultaat == null) {
	    zoekResultaat = new ArrayList<ZoekResultaat>();
	}
	return this.zoekResultaat;
    }

    public void setZoekResultaat(ArrayList<ZoekResultaat> zoekResultaat) {
	this.zoekResultaat = zoekResultaat;
    }

    /**
     * Gets the value of the groepeerResultaat property.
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
     * getGroepeerResultaat().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GroepeerResultaat }
     * 
     * 
     */
    public ArrayList<GroepeerResultaat> getGroepeerResultaat() {
	// Created on first access; an empty list means no grouping section was parsed or set.
	if (groepeerResultaat == null) {
	    groepeerResultaat = new ArrayList<GroepeerResultaat>();
	}
	return this.groepeerResultaat;
    }

    public void setGroepeerResultaat(ArrayList<GroepeerResultaat> groepeerResultaat) {
	this.groepeerResultaat = groepeerResultaat;
    }

    /**
     * Gets the value of the totaalAantal property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public int getTotaalAantal() {
	return totaalAantal;
    }

    /**
     * Sets the value of the totaalAantal property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setTotaalAantal(int value) {
	this.totaalAantal = value;
    }

}
