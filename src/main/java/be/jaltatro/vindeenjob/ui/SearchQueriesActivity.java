/*
 * Shows either the saved search queries or the search history in a SearchQueriesFragment,
 * depending on an intent extra, and opens SearchResultActivity when a query is clicked. onCreate
 * picks the mode and wires itself in as the fragment's callback. The menu and the delete dialog
 * follow that mode. In saved mode, deleting starts an action mode that puts the fragment into edit
 * mode. In history mode, deleting clears the history at once through SearchQueryService and
 * reloads the list.
 */
package be.jaltatro.vindeenjob.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.googleanalytics.GoogleAnalytics;
import be.jaltatro.vindeenjob.model.SearchQuery;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class SearchQueriesActivity extends SherlockFragmentActivity implements SearchQueriesFragment.SearchQueriesCallback {

    protected SearchQueriesFragment searchQueriesFragment;
    /**
     * Set only in onCreate; it then chooses the menu, the dialog message and what trashQueries
     * does.
     */
    protected boolean onlySavedQueries = false;
    /**
     * Holds the action mode started by trashQueries in saved mode; it is not read anywhere in this
     * class.
     */
    protected ActionMode mode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_queries);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        searchQueriesFragment = (SearchQueriesFragment) fragmentManager.findFragmentById(R.id.fragment_search_queries);
        
        // If the fragment is not in the layout, no list is loaded and onlySavedQueries stays
        // false, so the history menu is used.
        if (searchQueriesFragment != null) {
            searchQueriesFragment.setSearchResultCallback(this);
            
            Bundle bundle = getIntent().getExtras();
            // Only the presence of the key counts; its value is never read.
            if (bundle != null && bundle.containsKey(Constants.EXTRA_ONLY_SAVED_QUERIES)) {
                onlySavedQueries = true;
                setTitle(R.string.title_saved_queries);
                searchQueriesFragment.showSavedQueries();
                GoogleAnalytics.trackGoogleAnalytics(SearchQueriesActivity.this, "Saved searches");
            } else {
                setTitle(R.string.title_history);
                searchQueriesFragment.showHistory();
                GoogleAnalytics.trackGoogleAnalytics(SearchQueriesActivity.this, "Recent searches");
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This relies on onlySavedQueries already having been set in onCreate.
        if (onlySavedQueries) {
            getSupportMenuInflater().inflate(R.menu.search_query_edit, menu);
        } else {
            getSupportMenuInflater().inflate(R.menu.history, menu);
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit item calls trashQueries directly, while the trash item asks for confirmation
        // first; true is returned for any item.
        if (item.getItemId() == R.id.action_edit) {
            trashQueries();
        } else if (item.getItemId() == R.id.action_trash) {
            showTrashDialog();
        }
        return true; 

    }
    
    private void showTrashDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchQueriesActivity.this);
        builder.setMessage(onlySavedQueries ? R.string.saved_queries_dialog_remove : R.string.history_dialog_remove)
            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    trashQueries();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.dialog_nee, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        builder.create();
        builder.show();
    }
    
    /**
     * In saved mode nothing is removed here; rows are deleted one by one through the trash icons
     * that the fragment shows while in edit mode. In history mode the list is reloaded right after
     * clearing, so the removed entries disappear.
     */
    public void trashQueries() {
        if (onlySavedQueries) {
            mode = startActionMode(new EditActionModeCallback());
        } else {
            SearchQueryService.getInstance(this).clearQueries(this, false);
            searchQueriesFragment.showHistory();
        }
    }

    /**
     * Keeps the fragment in edit mode for exactly as long as the action mode is alive.
     */
    private final class EditActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            searchQueriesFragment.setEditMode(true);
            return true;
        }
        
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Clearing the menu leaves the action mode with no items, so onActionItemClicked has
            // nothing to handle.
            menu.clear();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Hides the trash icons again when the user closes the action mode.
            searchQueriesFragment.setEditMode(false);
        }
    }

    @Override
    public void onClickedSearchQuery(SearchQuery query) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(Constants.EXTRA_SEARCH_QUERY, query);
        startActivity(intent);
    }
}
