/*
 * Unit tests of the search model's Simple XML binding and enum lookups, run without Android. They
 * parse small namespaced documents with a Persister and check the total, the order of hits,
 * case-insensitive property lookup and exact matching of wire names in fromValue.
 */
package be.jaltatro.eliseservices.model.zoek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class ZoekResultatenTest {

    @Test
    public void responsePageParsesAndItsPropertiesAreFoundCaseInsensitively() throws Exception {
        String page = "<elis:zoekResultaten xmlns:elis=\"http://jaltatro.be/elise-zoek\" totaalAantal=\"42\">"
                + "<elis:zoekResultaat id=\"7\" score=\"0.5\"><elis:property name=\"Functienaam\" value=\"Kok\"/></elis:zoekResultaat>"
                + "<elis:zoekResultaat id=\"8\" score=\"0.4\"><elis:property name=\"gemeente\" value=\"Gent\"/></elis:zoekResultaat>"
                + "</elis:zoekResultaten>";
        // The element prefix is bound to its namespace in the document itself, and the root
        // element is read into ZoekResultaten.
        ZoekResultaten resultaten = new Persister().read(ZoekResultaten.class, page);

        assertEquals(42, resultaten.getTotaalAantal());
        assertEquals(2, resultaten.getZoekResultaat().size());
        ZoekResultaat first = resultaten.getZoekResultaat().get(0);
        assertEquals("7", first.getId());
        // An upper-case name finds the property stored as Functienaam, and the ResultaatVelden
        // constant finds the same value.
        assertEquals("Kok", first.getPropertyValue("FUNCTIENAAM"));
        assertEquals("Kok", first.getPropertyValue(ResultaatVelden.FUNCTIENAAM));
        // The first hit has no gemeente property, and the lookup gives an empty string rather than
        // null.
        assertEquals("", first.getPropertyValue("gemeente"));
    }

    @Test
    public void aFieldGroupReadsWithItsSearchFields() throws Exception {
        String group = "<elis:zoekVeldGroep xmlns:elis=\"http://jaltatro.be/elise-zoek\" name=\"afstand\">"
                + "<elis:zoekVeld name=\"lon\" value=\"4.7\"/><elis:zoekVeld name=\"lat\" value=\"50.9\"/></elis:zoekVeldGroep>";
        ZoekVeldGroep groep = new Persister().read(ZoekVeldGroep.class, group);

        assertEquals("afstand", groep.getName());
        // Both zoekVeld children are collected, in document order, into the group's list.
        assertEquals(2, groep.getZoekVelden().size());
    }

    @Test
    public void wireNamesMatchExactly() {
        assertEquals(ZoekVeldNamen.POSTCODE_GEMEENTE_TEXT, ZoekVeldNamen.fromValue("postcodeGemeenteText"));
        assertEquals(SorteerVolgorde.DESC, SorteerVolgorde.fromValue("desc"));
        // Upper-case DESC is rejected, so fromValue is case-sensitive, unlike getPropertyValue.
        assertThrows(IllegalArgumentException.class, () -> SorteerVolgorde.fromValue("DESC"));
        assertThrows(IllegalArgumentException.class, () -> ResultaatVelden.fromValue("functieNaam"));
        // A null name gives IllegalArgumentException too, not a NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> GroepeerVelden.fromValue(null));
    }
}
