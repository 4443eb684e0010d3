/*
 * Lists the result fields a search can return, each constant holding its exact string, with
 * fromValue turning a string back into its constant; ZoekResultaat.getPropertyValue takes one of
 * these constants and looks up its value() string.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum ResultaatVelden {

    IKL_ID("IklId"), VOORNAAM("Voornaam"), ACHTERNAAM("Achternaam"), GEMEENTENAAM("Gemeentenaam"), GEMEENTEPOSTCODE("Gemeentepostcode"), ANONIEMECV("Anoniemecv"), EMAIL("Email"), TELEFOON("Telefoon"), GSM(
	    "Gsm"), FUNCTIENAAM("functienaam"), OMSCHRIJVING("omschrijving"), MINIMUMLOON("Minimumloon"), MAXIMUMLOON("Maximumloon"), AANTAL_JOBS("AantalJobs"), LANDCODE("Landcode"), PUBLICEER_IN_BUITENLAND(
	    "PubliceerInBuitenland"), VACATURE_ID("VacatureID"), LON("Lon"), LAT("Lat");
    @Element
    private final String value;

    private ResultaatVelden(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Scans all constants and needs an exact, case-sensitive match, so "iklid" throws rather than
     * returning IKL_ID.
     */
    public static ResultaatVelden fromValue(String v) {
	for (ResultaatVelden c : ResultaatVelden.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
