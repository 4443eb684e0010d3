/*
 * Checks application startup. A query is written straight to the database through the ORMLite
 * helper, and running the application's onCreate again must load it into a new SearchQueryService.
 * The launcher intent must then resolve to the home screen, whose hints, slogan and buttons are
 * checked against resources.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import be.jaltatro.vindeenjob.db.DatabaseHelper;
import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;

public class SearchHomeActivityTest extends AppTestCase {

    @Test
    public void launcherOpensHomeScreenAfterTheStoredSearchesLoad() throws Exception {
        SearchQuery stored = new SearchQuery();
        stored.setKeyword("kok");
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getSearchQueryDao().create(stored);
        // Releases the helper taken on the line above so its reference count stays balanced.
        OpenHelperManager.releaseHelper();
        // With the singleton cleared, only the onCreate call that follows can rebuild the service;
        // getInstance(null) below works only because that instance already exists.
        setStatic(SearchQueryService.class, "searchQueryService", null);
        app.onCreate();
        assertEquals("kok", SearchQueryService.getInstance(null).getHistory().get(0).getKeyword());

        // The launch intent comes from the manifest's launcher filter, so this checks which
        // activity the filter names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SearchHomeActivity.class.getName(), launcher.getComponent().getClassName());
        SearchHomeActivity home = launch();

        // The slogan is compared with literal text instead of a string resource.
        assertEquals("Vind een job die bij je past", ((TextView) home.findViewById(R.id.slogan)).getText().toString());
        assertEquals(app.getString(R.string.hint_what), ((EditText) home.findViewById(R.id.whatText)).getHint());
        assertEquals(app.getString(R.string.hint_where), ((EditText) home.findViewById(R.id.whereText)).getHint());
        assertEquals(View.VISIBLE, home.findViewById(R.id.locationButton).getVisibility());
        assertEquals(app.getString(R.string.search), ((Button) home.findViewById(R.id.searchButton)).getText());
        assertEquals(app.getString(R.string.title_favorite_jobs), ((Button) home.findViewById(R.id.favorite_jobs)).getText());
        assertEquals(app.getString(R.string.title_saved_queries), ((Button) home.findViewById(R.id.saved_queries)).getText());
        assertEquals(app.getString(R.string.title_history), ((Button) home.findViewById(R.id.search_history)).getText());
    }
}
