/*
 * Turns a latitude/longitude pair into Android Address objects with one blocking HTTP GET to the
 * geocode JSON endpoint, copying only each result's locality into its Address.
 */
package be.jaltatro.vindeenjob;

import android.location.Address;

import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reverse geocoding over the geocoding web service's JSON API. The base URL is read from the
 * system property vindeenjob.geocoding.url.
 */
public class GeocodingUtil {

    /**
     * Read once when the class loads, so the property must be set before GeocodingUtil is first
     * used; AppTestCase sets it before the app starts.
     */
    public static final String BASE_URL = System.getProperty("vindeenjob.geocoding.url", "https://maps.googleapis.com");

    /**
     * Returns one Address per result, with the locality of that result set. Throws when the
     * service can't be reached or answers something else than the expected JSON.
     */
    public static List<Address> getFromLocation(double lat, double lng) throws Exception {
        BasicHttpClient httpClient = new BasicHttpClient(BASE_URL);
        httpClient.setConnectionTimeout(Constants.NETWORK_CONNECTION_TIMEOUT);
        // Both values use default Java double formatting, e.g. 51.0543 and 3.7174 give
        // "51.0543,3.7174".
        ParameterMap params = httpClient.newParams().add("latlng", lat + "," + lng);
        HttpResponse httpResponse = httpClient.get("/maps/api/geocode/json", params);
        // A null response or any status other than 200 fails the whole lookup.
        if (httpResponse == null || httpResponse.getStatus() != 200) {
            throw new Exception("Geocoding service unavailable");
        }

        List<Address> addresses = new ArrayList<Address>();
        // A body that isn't JSON or has no results array throws a JSONException out of the method.
        JSONArray results = new JSONObject(httpResponse.getBodyAsString()).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            // Every result yields one Address, even one with no locality component, whose locality
            // then stays unset.
            Address address = new Address(Locale.getDefault());
            JSONArray components = results.getJSONObject(i).getJSONArray("address_components");
            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                // The quotes in the search string keep a type such as sublocality from matching;
                // when several components are localities, the last one wins.
                if (component.getJSONArray("types").toString().contains("\"locality\"")) {
                    address.setLocality(component.getString("long_name"));
                }
            }
            addresses.add(address);
        }
        return addresses;
    }
}
