/*
 * Enumerates the names of the fields a search can filter on, keeping for each constant the exact
 * string that identifies it and finding a constant again from that string. The strings do not
 * follow the constant names: IKLID is all capitals, POSTCODE is lower case and LEVERANCIER_ORG_ID
 * holds a dot, so value() is the only source of the string.
 */
package be.jaltatro.eliseservices.model.zoek;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public enum ZoekVeldNamen {

	REGIO("Regio"), TREFWOORD("trefwoord"), CATWZ("Catwz"), RIJBEWIJS("Rijbewijs"), STUDIECODE("Studiecode"), OPLEIDINGCODE(
			"Opleidingcode"), ATTEST("Attest"), TAALCODE("Taalcode"), TAALNIVEAU("Taalniveau"), ARBEIDSREGIME(
			"Arbeidsregime"), TIJDSREGELING("Tijdsregeling"), CV_LAATST_GEWIJZIGD("CvLaatstGewijzigd"), CV_LAATST_GEWIJZIGD_SINDS_DATUM(
			"CvLaatstGewijzigdSindsDatum"), MINLEEFTIJD("Minleeftijd"), MAXLEEFTIJD("Maxleeftijd"), GESLACHT("Geslacht"), ORGEENHEID(
			"Orgeenheid"), KANSENGROEP("Kansengroep"), DATUMEUROSTAT_NA("DatumeurostatNa"), DATUMEUROSTAT_VOOR(
			"DatumeurostatVoor"), GEMEENTENAAM("Gemeentenaam"), POSTCODE("postcode"), POSTCODE_GEMEENTE_CODE(
			"postcodeGemeenteCode"), POSTCODE_GEMEENTE_TEXT("postcodeGemeenteText"), EIGENWAGEN("Eigenwagen"), INZETBAAR(
			"Inzetbaar"), JOBSTUDENT("Jobstudent"), ANONIEMECV("Anoniemecv"), SUBSET("Subset"), ONDERWIJSVAK(
			"Onderwijsvak"), ONDERWIJSGRAAD("Onderwijsgraad"), ONDERWIJSBEKWAAMHEIDSATTEST(
			"Onderwijsbekwaamheidsattest"), IKLID("IKLID"), SJABLOON("Sjabloon"), SJABLOON_ERVARING(
			"SjabloonErvaring"), LON("lon"), LAT("lat"), GEO_LOCATIE("geoLocatie"), RANDOM("random"), DATUM_CREATIE(
			"DatumCreatie"), ARBEIDS_TIJDSREGELING("ArbeidsTijdsregeling"), ARBEIDS_CONTRACT_TYPE(
			"ArbeidsContractType"), ERVARING("Ervaring"), DIPLOMA("Diploma"), LEVERANCIER_ORG_ID("Leverancier.OrgId"), STATUS(
			"Status"), VACATURE_CREATIE_DATUM("VacatureCreatieDatum"), VACATURE_CREATIE_DATUM_VAN(
					"VacatureCreatieDatumVan"), VACATURE_CREATIE_DATUM_TOT("VacatureCreatieDatumTot"), DEELDATABANK(
							"Deeldatabank");

	@Element
	private final String value;

	private ZoekVeldNamen(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Walks values() in declaration order and returns the first whole-string, case-sensitive
	 * match; "Postcode" finds nothing and throws IllegalArgumentException with the input as
	 * message. Each string occurs once, and "CvLaatstGewijzigd" does not match
	 * "CvLaatstGewijzigdSindsDatum", so order does not change the result.
	 */
	public static ZoekVeldNamen fromValue(String v) {
		for (ZoekVeldNamen c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
