/*
 * Maps each grouping field constant to the exact string that names it, and turns a string back
 * into its constant by searching all constants; the strings are not cased alike, for example
 * "geoLocatie" and "postcodeGemeente" against "Regio" or "Catwz".
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum GroepeerVelden {

    ANONIEMECV("Anoniemecv"), GEO_LOCATIE("geoLocatie"), REGIO("Regio"), CATWZ("Catwz"), RIJBEWIJS("Rijbewijs"), STUDIECODE("Studiecode"), OPLEIDINGCODE("Opleidingcode"), ATTEST("Attest"), TAALCODE(
	    "Taalcode"), TAALNIVEAU("Taalniveau"), ARBEIDSREGIME("Arbeidsregime"), TIJDSREGELING("Tijdsregeling"), GESLACHT("Geslacht"), ORGEENHEID("Orgeenheid"), KANSENGROEP("Kansengroep"), POSTCODE_GEMEENTE(
	    "postcodeGemeente"), EIGENWAGEN("Eigenwagen"), INZETBAAR("Inzetbaar"), JOBSTUDENT("Jobstudent"), SUBSET("Subset"), ONDERWIJSVAK("Onderwijsvak"), ONDERWIJSGRAAD("Onderwijsgraad"), ONDERWIJSBEKWAAMHEIDSATTEST(
	    "Onderwijsbekwaamheidsattest"), SJABLOON("Sjabloon"), SJABLOON_ERVARING("SjabloonErvaring"), ARBEIDS_TIJDSREGELING("ArbeidsTijdsregeling"), ARBEIDS_CONTRACT_TYPE(
	    "ArbeidsContractType"), ERVARING("Ervaring"), DIPLOMA("Diploma"), STATUS("Status"), DEELDATABANK("Deeldatabank");
    @Element
    private final String value;

    private GroepeerVelden(String v) {
	value = v;
    }

    public String value() {
	return value;
    }

    /**
     * Uses equals, so the match is case-sensitive: "regio" does not find REGIO. A null or unknown
     * string matches nothing and ends in an IllegalArgumentException whose message is that string.
     */
    public static GroepeerVelden fromValue(String v) {
	for (GroepeerVelden c : GroepeerVelden.values()) {
	    if (c.value.equals(v)) {
		return c;
	    }
	}
	throw new IllegalArgumentException(v);
    }

}
