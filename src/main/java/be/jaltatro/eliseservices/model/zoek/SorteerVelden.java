/*
 * Names the fields that results can be sorted on, keeping for each constant the string to send;
 * the casing differs, with "Score" capitalised but "voornaam" in lower case, so value() must be
 * used rather than name().
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum SorteerVelden {

    ID("Id"), SCORE("Score"), VOORNAAM("voornaam"), ACHTERNAAM("achternaam"), GEMEENTENAAM("Gemeentenaam"), GEMEENTEPOSTCODE("Gemeentepostcode"), ANONIEMECV("Anoniemecv"), KLANTNUMMER("Klantnummer"), EMAIL(
	    "Email"), TELEFOON("Telefoon"), GSM("Gsm"), TITLE("title"), DESCRIPTION("description"), MINIMUMLOON("minimumloon"), MAXIMUMLOON("maximumloon"), AANTAL_JOBS("aantalJobs"), LANDCODE("landcode"), PUBLICEER_IN_BUITENLAND(
	    "publiceerInBuitenland"), VACATURE_ID("vacatureID"), GEO_LOCATIE("geoLocatie");
    @Element
    private final String value;

    private SorteerVelden(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Exact match only, so an unknown, wrongly cased or null string throws
     * IllegalArgumentException.
     */
    public static SorteerVelden fromValue(String v) {
	for (SorteerVelden c : SorteerVelden.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
