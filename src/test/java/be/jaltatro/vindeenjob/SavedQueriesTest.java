/*
 * Tests for storing queries, either as named saved searches or as history, and for the screen that
 * lists them. store() writes queries straight through SearchQueryService.addToHistory, and a name
 * makes a query a saved one. openQueries reaches the list screen through a home-screen button.
 * Some tests set the static searchQueryService field to null so that getInstance builds a fresh
 * service, which proves the data was written to storage and not only kept in memory.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchQueriesActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SavedQueriesTest extends AppTestCase {

    @Test
    public void saveMenuItemStoresTheQueryUnderItsNameAndShowsItSaved() throws Exception {
        SearchResultActivity result = search(launch(), "kok", "gent");
        shadowOf(result).clickMenuItem(R.id.action_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The save dialog's custom view is a FrameLayout whose first child is the name field.
        EditText name = (EditText) ((FrameLayout) shadowOf(dialog).getView()).getChildAt(0);
        name.setText("Koks in Gent en omstreken");
        clickYes(dialog);

        MenuItem item = field(result, "mSaveMenuItem");
        assertEquals(R.drawable.ic_saved, shadowOf(item.getIcon()).getCreatedFromResId());
        setStatic(SearchQueryService.class, "searchQueryService", null);
        SearchQuery stored = SearchQueryService.getInstance(app).getSavedQueries().get(0);
        assertEquals("kok", stored.getKeyword());
        // The typed name has 25 characters and is stored as its first 15, which shows names are
        // shortened on save.
        assertEquals("Koks in Gent en", stored.getName());
    }

    @Test
    public void savedSearchesAreListedNewestFirstAndRemovedInEditMode() throws Exception {
        // The second query has no name, so it is history only and must not show in the saved list.
        store("kok", "gent", "Koks Gent");
        store("boekhouder", "", null);
        store("", "Brugge", "Brugge");
        SearchQueriesActivity saved = openQueries(R.id.saved_queries);
        ListView list = queryList(saved);
        // Rows read "name | keyword, location", newest first, and an empty keyword shows
        // placeholder text.
        assertEquals(Arrays.asList("Brugge | Geen trefwoord, Brugge", "Koks Gent | kok, gent"), rows(list));
        assertEquals(View.GONE, trash(list, 0).getVisibility());

        // The edit item starts an action mode that reveals the trash icon on every row; clicking
        // row 0 removes the newest entry.
        shadowOf(saved).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, trash(list, 0).getVisibility());
        trash(list, 0).performClick();
        list = queryList(saved);
        assertEquals(Arrays.asList("Koks Gent | kok, gent"), rows(list));
        ((ActionMode) field(saved, "mode")).finish();
        assertEquals(View.GONE, trash(list, 0).getVisibility());
    }

    @Test
    public void historyListsEverySearchNewestFirstAndTrashClearsItAfterConfirmation() throws Exception {
        store("kok", "gent", "Koks Gent");
        store("boekhouder", "", null);
        SearchQueriesActivity history = openQueries(R.id.search_history);
        // A query with no name uses its keyword as the first part of the row, and an empty
        // location shows placeholder text.
        assertEquals(Arrays.asList("boekhouder | Geen plaats", "Koks Gent | kok, gent"), rows(queryList(history)));

        // Clearing history needs the confirmation dialog; the list and the service's history are
        // both empty only after yes is clicked.
        shadowOf(history).clickMenuItem(R.id.action_trash);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.history_dialog_remove), shadowOf(dialog).getMessage());
        clickYes(dialog);
        assertEquals(Collections.emptyList(), rows(queryList(history)));
        assertEquals(Collections.emptyList(), SearchQueryService.getInstance(app).getHistory());
    }

    @Test
    public void savedSearchRunsAgainFromItsListAndStaysStoredOnce() throws Exception {
        store("kok", "gent", "Koks Gent");
        store("boekhouder", "", null);
        SearchQueriesActivity saved = openQueries(R.id.saved_queries);
        // Row 0 is the only saved search, the kok query; the click starts a result activity that
        // openSearchResult then runs.
        queryList(saved).performItemClick(null, 0, 0);
        SearchResultActivity result = openSearchResult(shadowOf(saved).getNextStartedActivity());
        assertEquals(Arrays.asList("Kok | Brasserie De Graslei, Gent | Horeca - Voltijds"), rows(SearchTest.resultList(result)));

        setStatic(SearchQueryService.class, "searchQueryService", null);
        // History is ordered oldest first, so running the search again moved kok from index 0 to
        // index 1 instead of adding a third entry, and it kept its saved flag and name.
        List<SearchQuery> stored = SearchQueryService.getInstance(app).getHistory();
        assertEquals(2, stored.size());
        SearchQuery rerun = stored.get(1);
        assertEquals("kok", rerun.getKeyword());
        assertTrue(rerun.isSavedQuery());
        assertEquals("Koks Gent", rerun.getName());
    }

    @Test
    public void aSearchRunAgainFromHistoryAfterLoadMoreStartsAtTheFirstPage() throws Exception {
        // The history entry was stored after a page had been added, yet running it again gives the
        // first 20 rows and the load-more footer, so the paging state does not carry over.
        loadMore(SearchTest.resultList(search(launch(), "", "")));
        SearchQueriesActivity history = openQueries(R.id.search_history);
        queryList(history).performItemClick(null, 0, 0);
        ListView list = SearchTest.resultList(openSearchResult(shadowOf(history).getNextStartedActivity()));
        assertEquals(20, rows(list).size());
        assertEquals(1, list.getFooterViewsCount());
    }

    private void store(String keyword, String location, String name) {
        SearchQuery query = new SearchQuery();
        query.setKeyword(keyword);
        query.setLocation(location);
        // Saved and unsaved queries both go through addToHistory, so every stored query also
        // appears in the history.
        query.setSavedQuery(name != null);
        query.setName(name);
        SearchQueryService.getInstance(app).addToHistory(app, query);
    }

    private SearchQueriesActivity openQueries(int homeButton) {
        SearchHomeActivity home = launch();
        home.findViewById(homeButton).performClick();
        // setup() takes the new activity through creation to resumed, so its list fragment exists
        // when queryList looks for it.
        return Robolectric.buildActivity(SearchQueriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static ListView queryList(SearchQueriesActivity activity) {
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search_queries)).getListView();
    }

    private static View trash(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of using an on-screen child, so it
        // shows the adapter's current edit state; clicks on it reach the listener the adapter
        // attaches.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.trash);
    }
}
