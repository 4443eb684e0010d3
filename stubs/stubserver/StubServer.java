/*
 * Stand-in for the three web services the app calls, which can't be had here: the search service
 * (Webservice.ELISE_BASE_URL), the vacancy service (Webservice.VAC_BASE_URL) and the reverse
 * geocoding service (GeocodingUtil.BASE_URL). One small HTTP server, JDK only, over the vacancies
 * in vacancies.tsv beside this file (a header row with the search service's field names).
 *
 * Start from the project's root: java stubs/stubserver/StubServer.java PORT [DATA_FILE]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {

    private static final String ELIS = "http://jaltatro.be/elise-zoek";

    private final List<Map<String, String>> vacancies = new ArrayList<Map<String, String>>();
    private final HttpServer server;

    private StubServer(int port, String dataFile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> vacancy = new LinkedHashMap<String, String>();
            for (int i = 0; i < header.length; i++) {
                vacancy.put(header[i], cells[i]);
            }
            vacancies.add(vacancy);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/vindeenjob/", this::search);
        server.createContext("/vacaturedetail/", this::vacancy);
        server.createContext("/maps/api/geocode/json", this::geocode);
        server.start();
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * POST /vindeenjob/{offset}/{count} with a zoekCriteria document: one page of the matches.
     */
    private void search(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int offset = Integer.parseInt(path[2]);
        int count = Integer.parseInt(path[3]);
        Document criteria;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            criteria = factory.newDocumentBuilder().parse(exchange.getRequestBody());
        } catch (Exception e) {
            answer(exchange, 400, "text/plain", "Unreadable zoekCriteria: " + e.getMessage());
            return;
        }

        List<Map<String, String>> matches = new ArrayList<Map<String, String>>(vacancies);
        NodeList fields = criteria.getDocumentElement().getElementsByTagNameNS(ELIS, "zoekVeld");
        for (int i = 0; i < fields.getLength(); i++) {
            Element field = (Element) fields.item(i);
            if (field.getParentNode() == criteria.getDocumentElement()) {
                String value = field.getAttribute("value").trim().toLowerCase();
                if (field.getAttribute("name").equals("trefwoord")) {
                    matches.removeIf(v -> !keywordMatches(v.get("functienaam"), value.replaceAll("\\*$", "")));
                } else if (field.getAttribute("name").equals("postcodeGemeenteText") && !value.isEmpty()) {
                    matches.removeIf(v -> !value.equals(v.get("gemeente").toLowerCase()) && !value.equals(v.get("postcode")));
                }
            }
        }
        NodeList groups = criteria.getElementsByTagNameNS(ELIS, "zoekVeldGroep");
        for (int i = 0; i < groups.getLength(); i++) {
            Element group = (Element) groups.item(i);
            if (group.getAttribute("name").equals("afstand")) {
                double km = Double.parseDouble(group.getAttribute("value"));
                double lat = Double.parseDouble(groupValue(group, "lat"));
                double lon = Double.parseDouble(groupValue(group, "lon"));
                matches.removeIf(v -> v.get("latitude").isEmpty() || distance(v, lat, lon) > km);
            }
        }

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elis:zoekResultaten xmlns:elis=\"")
                .append(ELIS).append("\" totaalAantal=\"").append(matches.size()).append("\">\n");
        NodeList returnFields = criteria.getElementsByTagNameNS(ELIS, "returnVeld");
        for (Map<String, String> vacancy : matches.subList(Math.min(offset, matches.size()), Math.min(offset + count, matches.size()))) {
            xml.append("  <elis:zoekResultaat id=\"").append(vacancy.get("vacatureid")).append("\" score=\"1.0\">\n");
            for (int i = 0; i < returnFields.getLength(); i++) {
                String name = ((Element) returnFields.item(i)).getAttribute("name");
                xml.append("    <elis:property name=\"").append(name).append("\" value=\"")
                        .append(escapeXml(vacancy.containsKey(name) ? vacancy.get(name) : "")).append("\"/>\n");
            }
            xml.append("  </elis:zoekResultaat>\n");
        }
        answer(exchange, 200, "application/xml", xml.append("</elis:zoekResultaten>\n").toString());
    }

    /**
     * GET /vacaturedetail/{id}: every field of that vacancy as JSON.
     */
    private void vacancy(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/vacaturedetail/".length());
        for (Map<String, String> vacancy : vacancies) {
            if (vacancy.get("vacatureid").equals(id)) {
                StringBuilder json = new StringBuilder("{");
                for (Map.Entry<String, String> field : vacancy.entrySet()) {
                    json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(":").append(quote(field.getValue()));
                }
                answer(exchange, 200, "application/json", json.append("}").toString());
                return;
            }
        }
        answer(exchange, 404, "text/plain", "No vacancy " + id);
    }

    /**
     * GET /maps/api/geocode/json?latlng=LAT,LNG: the municipality of the vacancy nearest to that
     * point, as the locality of the one result.
     */
    private void geocode(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        // Only latlng is read and key or language are ignored, whereas the Geocoding API requires
        // a key and honours language.
        String[] latlng = query.replaceAll(".*latlng=([^&]*).*", "$1").split(",");
        double lat = Double.parseDouble(latlng[0]);
        double lon = Double.parseDouble(latlng[1]);
        Map<String, String> nearest = null;
        for (Map<String, String> vacancy : vacancies) {
            if (!vacancy.get("latitude").isEmpty() && (nearest == null || distance(vacancy, lat, lon) < distance(nearest, lat, lon))) {
                nearest = vacancy;
            }
        }
        // One result with just a locality and a postal code, unlike the Geocoding API, which also
        // gives formatted_address, geometry and place_id and usually several results.
        answer(exchange, 200, "application/json", "{\"results\":[{\"address_components\":["
                + "{\"long_name\":" + quote(nearest.get("gemeente")) + ",\"types\":[\"locality\",\"political\"]},"
                + "{\"long_name\":" + quote(nearest.get("postcode")) + ",\"types\":[\"postal_code\"]}]}],\"status\":\"OK\"}");
    }

    /**
     * Each word of the keyword starts a word of the function; an empty keyword matches all.
     */
    private static boolean keywordMatches(String function, String keyword) {
        for (String part : keyword.split("\\s+")) {
            if (!part.isEmpty() && !(" " + function.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ")).contains(" " + part)) {
                return false;
            }
        }
        return true;
    }

    private static String groupValue(Element group, String name) {
        NodeList fields = group.getElementsByTagNameNS(ELIS, "zoekVeld");
        for (int i = 0; i < fields.getLength(); i++) {
            if (((Element) fields.item(i)).getAttribute("name").equals(name)) {
                return ((Element) fields.item(i)).getAttribute("value");
            }
        }
        throw new IllegalArgumentException("afstand without " + name);
    }

    /**
     * Great-circle distance in km.
     */
    private static double distance(Map<String, String> vacancy, double lat, double lon) {
        double lat1 = Math.toRadians(Double.parseDouble(vacancy.get("latitude")));
        double lat2 = Math.toRadians(lat);
        double dLon = Math.toRadians(lon - Double.parseDouble(vacancy.get("longitude")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/stubserver/vacancies.tsv");
        System.out.println("Stub services on http://localhost:" + stub.getPort());
    }
}
