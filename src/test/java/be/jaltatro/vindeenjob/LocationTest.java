/*
 * Robolectric tests of searching near the device's location: the location toggle on the home
 * screen, prompts when GPS is off or no location is known, radius searches around a simulated
 * location with the place named by reverse geocoding, loading more near that point, stopping
 * LocationService along with the home screen, and Play services error messages. Locations reach
 * the app through LocationService.lastLocation, so launchWithFixAt starts that service by hand and
 * simulates a GPS location on the shadow LocationManager. One test replaces the shared stub server
 * with a Leuven data set on the same port and always restores the default one, because later tests
 * in the JVM reuse it.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.location.LocationServiceErrorMessages;
import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class LocationTest extends AppTestCase {

    @Test
    public void locationButtonSwitchesThePlaceFieldToDeviceLocationAndBack() {
        SearchHomeActivity home = launch();
        EditText where = (EditText) home.findViewById(R.id.whereText);
        View button = home.findViewById(R.id.locationButton);
        where.setText("Gent");

        // Switching to device location starts LocationService, empties the place field and swaps
        // the hint and the icon.
        button.performClick();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.hint_where_my_location), where.getHint());
        assertEquals("", where.getText().toString());
        assertEquals(R.drawable.ic_location, shadowOf(button.getBackground()).getCreatedFromResId());

        // A second click returns to typed-place mode, which stops the service.
        button.performClick();
        assertTypedPlaceMode(home);
        // After switching on again, typing a place leaves device-location mode by itself: it stops
        // the service and keeps the typed text.
        button.performClick();
        where.setText("Brugge");
        assertTypedPlaceMode(home);
        assertEquals("Brugge", where.getText().toString());
    }

    @Test
    public void searchNearMeAsksForLocationServicesThenWaitsForAFix() {
        SearchHomeActivity home = launch();
        home.findViewById(R.id.locationButton).performClick();
        // With GPS reported off, searching shows the location services dialog, and yes opens the
        // system location settings.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.findViewById(R.id.searchButton).performClick();
        AlertDialog noGps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_no_location_services), shadowOf(noGps).getMessage());
        clickYes(noGps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // With GPS on but no location received yet, searching only shows the not-found alert and
        // opens no result screen.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.findViewById(R.id.searchButton).performClick();
        assertEquals(app.getString(R.string.alert_location_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void searchNearTheFixFindsTheVacanciesWithinTenKmAndNamesThePlace() throws Exception {
        // Keyword and place are empty, so the search rests only on the simulated location near
        // Gent.
        SearchResultActivity result = search(launchWithFixAt(51.0543, 3.7174), "", "");
        List<String> rows = rows(SearchTest.resultList(result));
        // Seven stub vacancies lie within ten km of this point, all in Gent or one of its two
        // neighbouring towns.
        assertEquals(7, rows.size());
        for (String row : rows) {
            // The town has to follow the company's comma and precede the next separator of the
            // row.
            assertTrue(row, row.matches(".*, (Gent|Merelbeke|Destelbergen) \\|.*"));
        }
        List<SearchQuery> history = SearchQueryService.getInstance(app).getHistory();
        // The history keeps the place name the geocoder returned for the location, together with
        // the useMyLocation flag.
        assertEquals("Gent", history.get(history.size() - 1).getLocation());
        assertTrue(history.get(history.size() - 1).isUseMyLocation());
    }

    @Test
    public void loadMoreNearTheFixStaysNearTheFix() throws Exception {
        int port = stub.getPort();
        // The default stub is stopped and a Leuven one is started on the same port, because the
        // app's service URLs hold that port.
        stub.stop();
        StubServer leuven = StubServer.start(port, "src/test/data/leuven.tsv");
        try {
            ListView list = SearchTest.resultList(search(launchWithFixAt(50.8878, 4.708), "", ""));
            // The first page has 20 rows; loading more adds one, and since all 21 are distinct,
            // the next page started at the right offset near the same point.
            assertEquals(20, rows(list).size());
            loadMore(list);
            assertEquals(21, new HashSet<String>(rows(list)).size());
            assertEquals(21, rows(list).size());
            // Once every hit is shown, the load-more footer is gone.
            assertEquals(0, list.getFooterViewsCount());
            // Here the geocoder names the point Leuven, and the query is stored under that name.
            assertEquals("Leuven", SearchQueryService.getInstance(app).getHistory().get(0).getLocation());
        } finally {
            leuven.stop();
            // Restarted on the same port and kept in the shared field, so later tests keep working
            // service URLs.
            stub = StubServer.start(port, "stubs/stubserver/vacancies.tsv");
        }
    }

    @Test
    public void homeScreenLeavesDeviceLocationWhenPausedAndStopsTheServiceWhenDestroyed() {
        ActivityController<SearchHomeActivity> controller = Robolectric.buildActivity(SearchHomeActivity.class).setup();
        controller.get().findViewById(R.id.locationButton).performClick();
        // Robolectric's ActivityManager lists no running services by itself, so LocationService is
        // registered as running for the home screen to see when it is destroyed.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // Pausing alone returns to typed-place mode and stops the service once.
        controller.pause();
        assertTypedPlaceMode(controller.get());
        controller.stop().destroy();
        // Destroying stops the service again, seen as a further stop intent.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void playServicesErrorCodesGetTheirMessages() {
        // Each pair is a ConnectionResult code and the string it has to map to; SUCCESS and the
        // unlisted code 99 both fall back to the unknown message.
        int[][] messages = {
                {ConnectionResult.SERVICE_MISSING, R.string.connection_error_missing},
                {ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, R.string.connection_error_outdated},
                {ConnectionResult.SERVICE_DISABLED, R.string.connection_error_disabled},
                {ConnectionResult.SIGN_IN_REQUIRED, R.string.connection_error_sign_in_required},
                {ConnectionResult.INVALID_ACCOUNT, R.string.connection_error_invalid_account},
                {ConnectionResult.RESOLUTION_REQUIRED, R.string.connection_error_needs_resolution},
                {ConnectionResult.NETWORK_ERROR, R.string.connection_error_network},
                {ConnectionResult.INTERNAL_ERROR, R.string.connection_error_internal},
                {ConnectionResult.SERVICE_INVALID, R.string.connection_error_invalid},
                {ConnectionResult.DEVELOPER_ERROR, R.string.connection_error_misconfigured},
                {ConnectionResult.LICENSE_CHECK_FAILED, R.string.connection_error_license_check_failed},
                {ConnectionResult.SUCCESS, R.string.connection_error_unknown},
                {99, R.string.connection_error_unknown}};
        for (int[] message : messages) {
            assertEquals(app.getString(message[1]), LocationServiceErrorMessages.getErrorString(app, message[0]));
        }
    }

    private void assertTypedPlaceMode(SearchHomeActivity home) {
        // Consumes the next stopped-service intent, so each call expects exactly one new stop of
        // LocationService.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(app.getString(R.string.hint_where), ((EditText) home.findViewById(R.id.whereText)).getHint());
        assertEquals(R.drawable.ic_no_location, shadowOf(home.findViewById(R.id.locationButton).getBackground()).getCreatedFromResId());
    }

    /**
     * Opens the home screen in device-location mode, with LocationService given a fix at that point.
     */
    private SearchHomeActivity launchWithFixAt(double latitude, double longitude) {
        SearchHomeActivity home = launch();
        home.findViewById(R.id.locationButton).performClick();
        // The started intent is run through a real LocationService so it registers with the shadow
        // LocationManager; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The simulated location goes to the registered listener, the service, which stores it in
        // lastLocation.
        shadowOf(locationManager()).simulateLocation(fix);
        // Idling the main looper makes sure the delivery and any UI work it posts have run before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }
}
