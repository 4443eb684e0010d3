/*
 * Tablet-layout tests, run with the large resource qualifier. The result screen then has its own
 * top search bar, save button and list/map button. It shows a job's detail in a side pane, or in a
 * dialog when chosen from the map. searchFromTopBar runs a new search in place, and layOut
 * measures the screen so pane widths can be compared.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import be.jaltatro.vindeenjob.ui.SearchDetailDialogFragment;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The large qualifier selects the tablet resources for every test in this class.
 */
@Config(qualifiers = "large")
public class TabletTest extends AppTestCase {

    @Test
    public void topBarCarriesTheQueryAndSearchesAgainInPlace() throws Exception {
        SearchResultActivity result = search(launch(), "kok", "gent");
        EditText what = (EditText) result.findViewById(R.id.whatText);
        EditText where = (EditText) result.findViewById(R.id.whereText);
        assertEquals("kok", what.getText().toString());
        assertEquals("gent", where.getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.saveButton).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.listMapButton).getVisibility());
        ListView list = SearchTest.resultList(result);
        // The same ListView is kept across the searches below, which shows that the top-bar search
        // reuses this screen.
        assertEquals(1, rows(list).size());

        searchFromTopBar(result, "", "");
        assertEquals(20, rows(list).size());
        assertEquals(1, list.getFooterViewsCount());
        searchFromTopBar(result, "kok", "");
        // Three kok matches fit on the first page, so no load-more footer is added.
        assertEquals(3, rows(list).size());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void resultClickOpensTheDetailPaneAndASecondClickClosesIt() throws Exception {
        SearchResultActivity result = search(launch(), "kok", "");
        ListView list = SearchTest.resultList(result);
        View detail = result.findViewById(R.id.fragment_search_detail);
        // Before any selection the detail pane gets no width.
        assertEquals(0, layOut(result, detail));

        list.performItemClick(null, 1, 1);
        // Out of the 1000 pixels layOut gives the screen, the pane takes 700 once a row is
        // selected.
        assertEquals(700, layOut(result, detail));
        runStartedTasks();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
        // after it, the last loaded URL must carry the row-1 job's data as JSON, checked by its id
        // field.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/vacaturedetail.html");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"vdabVacatureId\":5012307"));

        // Clicking the selected row again collapses the pane back to zero width.
        list.performItemClick(null, 1, 1);
        assertEquals(0, layOut(result, detail));
    }

    @Test
    public void infoWindowClickOnTheMapOpensTheDetailDialogThatCloseDismisses() throws Exception {
        MapTest.installPlayServices();
        SearchResultActivity result = search(launch(), "kok", "");
        // On a tablet the map is opened by a button instead of a menu item.
        result.findViewById(R.id.listMapButton).performClick();
        assertEquals(View.VISIBLE, result.findViewById(R.id.fragment_search_map).getVisibility());
        List<Marker> markers = field(MapTest.map(result), "markers");

        ((GoogleMap.OnInfoWindowClickListener) field(MapTest.map(result), "onInfoWindowClickListener")).onInfoWindowClick(markers.get(0));
        // DialogFragment.show only commits a transaction, so the lookup by tag finds nothing until
        // pending transactions run.
        result.getSupportFragmentManager().executePendingTransactions();
        String tag = SearchDetailDialogFragment.class.getName();
        DialogFragment dialog = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.close).performClick();
        result.getSupportFragmentManager().executePendingTransactions();
        // The close button dismisses the dialog, which removes the fragment once its transaction
        // runs.
        assertNull(result.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void mapNoticeTellsOnlyOfTheResultsNowOnTheMap() throws Exception {
        MapTest.installPlayServices();
        SearchResultActivity result = search(launch(), "", "gent");
        // The first search, gent, has a job with no marker and so would show the notice; after
        // searching again, the notice reflects only the new results and stays hidden.
        searchFromTopBar(result, "kok", "");
        result.findViewById(R.id.listMapButton).performClick();
        assertEquals(View.VISIBLE, result.findViewById(R.id.fragment_search_map).getVisibility());
        View notAll = field(MapTest.mapFragment(result), "notAllTextView");
        assertEquals(View.GONE, notAll.getVisibility());
    }

    @Test
    public void aSearchFromTheTopBarLeavesFavoritesForGood() throws Exception {
        SearchHomeActivity home = launch();
        home.findViewById(R.id.favorite_jobs).performClick();
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Opens the favorites screen and cycles it through pause and resume before searching from
        // its top bar.
        screen.pause().resume();
        searchFromTopBar(screen.get(), "kok", "");
        ViewGroup parent = (ViewGroup) SearchTest.resultList(screen.get()).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // No visible sibling of the list may still show the empty-favorites text.
            assertFalse(child.isShown() && child instanceof TextView && ((TextView) child).getText().equals(app.getString(R.string.favorites_empty)));
        }

        screen.get().sendBroadcast(new Intent("be.jaltatro.vindeenjob.action.ACTION_REFRESH_FAVORITES"));
        // Idling the main looper delivers the favorites refresh; afterwards the three search rows
        // are still shown, so the screen no longer follows favorites.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(SearchTest.resultList(screen.get())).size());

        Bundle state = new Bundle();
        screen.pause().saveInstanceState(state).stop().destroy();
        // The screen is rebuilt from the favorites intent plus the saved state, and it must come
        // back as the search with its save button, so the saved state wins over the intent.
        screen = Robolectric.buildActivity(SearchResultActivity.class, screen.getIntent()).setup(state);
        runStartedTasks();
        assertEquals(3, rows(SearchTest.resultList(screen.get())).size());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void favoritesHideTheSaveButton() {
        SearchResultActivity favorites = openFavorites(launch());
        assertEquals(View.GONE, favorites.findViewById(R.id.saveButton).getVisibility());
    }

    private void searchFromTopBar(SearchResultActivity result, String keyword, String place) throws Exception {
        ((EditText) result.findViewById(R.id.whatText)).setText(keyword);
        ((EditText) result.findViewById(R.id.whereText)).setText(place);
        result.findViewById(R.id.searchButton).performClick();
        // Lets the search started by the click finish before the caller checks the list.
        runStartedTasks();
    }

    /**
     * Lays the screen out 1000 pixels wide and gives the width the view gets.
     */
    private static int layOut(SearchResultActivity result, View view) {
        View root = result.getWindow().getDecorView();
        // Until the views are measured and laid out, getWidth is zero for every view, so measuring
        // with exact specs fixes the screen at 1000 by 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 800);
        return view.getWidth();
    }
}
