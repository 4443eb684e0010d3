/*
 * Robolectric tests of the search results map and how it is switched on and off. Clicking the
 * list/map item only shows a toast until a Play Services package is registered; after that it
 * swaps the result list for the map fragment and swaps the item's icon. The tests then check the
 * markers, the camera bounds, the notice that hides itself after a delay, and that an info-window
 * click opens that job's detail. TabletTest reuses the static helpers at the end.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import be.jaltatro.vindeenjob.ui.SearchDetailActivity;
import be.jaltatro.vindeenjob.ui.SearchMapFragment;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestCase {

    @Test
    public void listMapItemShowsAMarkerPerJobWithCoordinatesOnlyWithPlayServices() throws Exception {
        SearchResultActivity result = search(launch(), "", "gent");
        // The five rows here meet only four markers below, so one job without coordinates gets no
        // marker.
        assertEquals(5, rows(SearchTest.resultList(result)).size());
        // No Play Services package is registered yet, so this click only toasts and leaves the map
        // fragment gone.
        shadowOf(result).clickMenuItem(R.id.action_list_map);
        assertEquals(app.getString(R.string.google_play_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.findViewById(R.id.fragment_search_map).getVisibility());

        // The same activity is reused, which shows the availability check runs again at each click
        // and not once at creation.
        installPlayServices();
        shadowOf(result).clickMenuItem(R.id.action_list_map);
        assertEquals(View.VISIBLE, result.findViewById(R.id.fragment_search_map).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.fragment_search_result).getVisibility());
        MenuItem listMap = field(result, "mListMapMenuItem");
        assertEquals(R.drawable.ic_list, shadowOf(listMap.getIcon()).getCreatedFromResId());
        List<Marker> markers = field(map(result), "markers");
        assertEquals(4, markers.size());
        assertEquals("Restaurant Het Pand", field(markers.get(1), "title"));
        assertEquals("Hulpkok", field(markers.get(1), "snippet"));
        // The camera's private bounds must enclose the four markers; the 1e-9 tolerance makes the
        // corners exact to the given decimals.
        LatLngBounds bounds = field(field(map(result), "camera"), "bounds");
        assertEquals(51.0311, bounds.southwest.latitude, 1e-9);
        assertEquals(3.7100, bounds.southwest.longitude, 1e-9);
        assertEquals(51.0700, bounds.northeast.latitude, 1e-9);
        assertEquals(3.7385, bounds.northeast.longitude, 1e-9);

        View notAll = field(mapFragment(result), "notAllTextView");
        assertEquals(View.VISIBLE, notAll.getVisibility());
        // The notice is hidden by a delayed task on the main looper, so it stays visible unless
        // the looper is advanced past that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, notAll.getVisibility());

        // A third click toggles back to the list and restores the map icon.
        shadowOf(result).clickMenuItem(R.id.action_list_map);
        assertEquals(View.VISIBLE, result.findViewById(R.id.fragment_search_result).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.fragment_search_map).getVisibility());
        assertEquals(R.drawable.ic_map, shadowOf(listMap.getIcon()).getCreatedFromResId());
    }

    @Test
    public void infoWindowClickOpensThatJobsDetail() throws Exception {
        // Installed before the search, so the first click already opens the map.
        installPlayServices();
        SearchResultActivity result = search(launch(), "", "gent");
        shadowOf(result).clickMenuItem(R.id.action_list_map);
        List<Marker> markers = field(map(result), "markers");

        ((GoogleMap.OnInfoWindowClickListener) field(map(result), "onInfoWindowClickListener")).onInfoWindowClick(markers.get(3));
        // The fourth marker (index 3) opens position 4, the last of the five rows, because the job
        // skipped for lack of coordinates shifts marker indexes against list positions.
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra(Constants.EXTRA_JOB_POSITION, -1));
    }

    static void installPlayServices() {
        // Only the package name is set; registering it with Robolectric's shadow package manager
        // is what lets the app find Play Services.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static SearchMapFragment mapFragment(SearchResultActivity result) {
        // Looks the fragment up by its container id; the cast fails if another fragment type sits
        // there.
        return (SearchMapFragment) result.getSupportFragmentManager().findFragmentById(R.id.fragment_search_map);
    }

    static GoogleMap map(SearchResultActivity result) {
        return mapFragment(result).getMap();
    }
}
