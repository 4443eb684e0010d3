/*
 * Shows job search results, or the stored favorite jobs, as a list that can be swapped for a map;
 * larger layouts also get a search form and a detail pane. A search runs as a SearchTask queued in
 * TaskService. The id kept in lastSearchTaskId lets TaskReceiver pick out that task's result,
 * either from the done broadcast or in onResume if the task finished while the activity was
 * paused. Results go to both the list and the map fragment, and into SearchQueryService's static
 * fields, which the load-more path reads back to ask for the next page. The current query survives
 * recreation through saved state, and the save button and menu item follow its saved flag and the
 * favorites mode.
 */
package be.jaltatro.vindeenjob.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.FavoriteService;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchFormLogic;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.googleanalytics.GoogleAnalytics;
import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.model.JobSearchResult;
import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.task.SearchTask;
import be.jaltatro.vindeenjob.task.Task;
import be.jaltatro.vindeenjob.task.TaskService;
import be.jaltatro.vindeenjob.task.TaskStatus;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public class SearchResultActivity extends SherlockFragmentActivity implements SearchFormLogic.SearchFormCallback, SearchResultFragment.SearchResultCallback, View.OnClickListener {

    protected MenuItem mListMapMenuItem;
    protected MenuItem mSaveMenuItem;

    protected SearchMapFragment mapFragment;

    protected SearchDetailFragment detailFragment;
    protected SearchDetailDialogFragment detailDialogFragment;

    protected SearchResultTopFragment topFragment;
    protected SearchResultFragment resultFragment;

    protected View mapView;
    protected View detailView;
    protected View resultView;

    protected ImageView mSaveButton;
    protected ImageView mListMapButton;
    /**
     * True when the layout holds the top search fragment. It is set once in onCreate and picks
     * every tablet-only path in this class.
     */
    protected boolean mIsLargeDevice;

    protected BroadcastReceiver refreshReceiver;

    /**
     * Id of the most recently started search. TaskReceiver ignores every other task id, so a newer
     * search replaces an older one that is still running.
     */
    protected int lastSearchTaskId = Constants.NO_TASK_ID;

    private SearchQuery mSearchQuery;
    private SearchFormLogic mSearchFormLogic;
    private boolean mIsMapVisible = false;

    /**
     * -1 means no row has been clicked since the last reset. Together with mShowOnlyResults it
     * decides whether a row click opens or closes the detail pane.
     */
    private int mLastClickedPosition = -1;
    private boolean mShowOnlyResults = true;
    private boolean mShowFavorites = false;

    protected BroadcastReceiver taskReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        //Layout
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Only the tablet layout contains the top fragment, so its presence identifies the large
        // layout.
        mIsLargeDevice = (getSupportFragmentManager().findFragmentById(R.id.fragment_search_top) != null);

        // Set up the list fragment.
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search_result);
        // Retained fragments keep their job lists across a configuration change, while this
        // activity is rebuilt around them.
        resultFragment.setRetainInstance(true);
        resultFragment.setSearchResultCallback(this);
        resultView = findViewById(R.id.fragment_search_result);

        // Set up the map fragment.
        mapFragment = (SearchMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search_map);
        mapFragment.setRetainInstance(true);
        mapFragment.setSearchResultCallback(this);
        mapView = findViewById(R.id.fragment_search_map);
        // The list is shown first, which matches mIsMapVisible starting as false.
        mapView.setVisibility(View.GONE);

        //Get current search query
        Bundle extras = getIntent().getExtras();
        // The order of checks matters. The favorites extra wins over the intent query, but not
        // over a query in saved state, which a search from the tablet form leaves. A query in saved
        // state wins over the intent query, so saved-flag changes survive recreation; its search
        // starts again at the first page.
        // The intent query is read only on a fresh start.
        if (extras != null && extras.containsKey(Constants.EXTRA_SHOW_FAVORITES)
                && (savedInstanceState == null || savedInstanceState.getParcelable(Constants.EXTRA_SEARCH_QUERY) == null)) {
            mShowFavorites = true;
            // Send an event
            GoogleAnalytics.trackGoogleAnalytics(this, "Favorites");
        } else if (savedInstanceState != null && savedInstanceState.containsKey(Constants.EXTRA_SEARCH_QUERY)) {
            mSearchQuery = savedInstanceState.getParcelable(Constants.EXTRA_SEARCH_QUERY);
            // Send an event
            GoogleAnalytics.trackGoogleAnalytics(this, "Search Results");
        } else if (savedInstanceState == null && extras != null && extras.containsKey(Constants.EXTRA_SEARCH_QUERY)) {
            mSearchQuery = extras.getParcelable(Constants.EXTRA_SEARCH_QUERY);
            // Send an event
            GoogleAnalytics.trackGoogleAnalytics(this, "Search Results");
        } else {
            //No extras found, this activity is useless -> finish
            finish();
            // finish() does not end onCreate. Without this return, the code below would run with
            // no query.
            return;
        }


        // Favorites mode starts no search; its list is filled in onResume. On a phone,
        // initForTablet is skipped, so mSearchFormLogic, mSaveButton and topFragment stay null.
        if (mShowFavorites) {
            if (mIsLargeDevice) {
                initForTablet(savedInstanceState);
            }
        } else {
            if (mIsLargeDevice) {
                // Init stuff for Tablet layout
                initForTablet(savedInstanceState);
                //This will update the top form fragment
                mSearchFormLogic.updateForm(mSearchQuery);
                //Start searching!
                performSearch(mSearchQuery, null);
            } else {
                //Start searching!
                performSearch(mSearchQuery, null);
            }
        }
        // On a phone the buttons are still null and the menu does not exist yet, so this does
        // little here; onCreateOptionsMenu calls it again once the menu items exist.
        updateSavedQueryState();
    }


    /**
     * Single choice mode keeps the clicked row highlighted next to the detail pane. findViews runs
     * last because it binds the form and buttons that only the tablet layout has.
     */
    private void initForTablet(Bundle savedInstanceState) {
        // Set up the full search top fragment.
        resultFragment.setActivateOnItemClick(true);
        topFragment = (SearchResultTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search_top);

        //Set up the detail fragment
        detailFragment = (SearchDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search_detail);
        detailFragment.setRetainInstance(true);
        findViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In favorites mode this stores null. The favorites check in onCreate treats a null saved
        // query as absent, so favorites mode comes back after recreation.
        outState.putParcelable(Constants.EXTRA_SEARCH_QUERY, mSearchQuery);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.search_result, menu);
        mSaveMenuItem = menu.findItem(R.id.action_save);
        mListMapMenuItem = menu.findItem(R.id.action_list_map);
        //If favorites are shown, no 'save this search' should show
        if (mShowFavorites || mIsLargeDevice) {
            mSaveMenuItem.setVisible(false);
        }
        if (mIsLargeDevice) {
            mListMapMenuItem.setVisible(false);
        }
        // Update the save and list map buttons
        updateListMapButtons(true);
        updateSavedQueryState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            EasyTracker.getInstance(this).send(MapBuilder.createEvent(
                    "Results actions",
                    "Savequerybutton clicked",
                    "Savequerybutton",
                    null)
                    .build()
            );
            saveQuery();
        } else if (item.getItemId() == R.id.action_list_map) {
            // A single action flips between the two views, and mIsMapVisible records which one is
            // showing.
            if (!mIsMapVisible) {
                showMap();
            } else {
                showList();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void findViews() {
        // The form logic gets the whole window as its root and this activity as its callback, so a
        // submitted form reaches onClickedSearch.
        mSearchFormLogic = new SearchFormLogic(this, getWindow().getDecorView().getRootView(), this);
        mSaveButton = (ImageView) findViewById(R.id.saveButton);
        mSaveButton.setOnClickListener(this);

        // May be absent from the layout
        mListMapButton = (ImageView) findViewById(R.id.listMapButton);
        // Layouts without the list/map button fall back to the menu item, which
        // updateListMapButtons also handles.
        if (mListMapButton != null) {
            mListMapButton.setOnClickListener(this);
        }
    }

    /**
     * Receivers are registered here and unregistered in onPause, so broadcasts sent while paused
     * are not handled; a search that finished meanwhile is handled here instead. Favorites are
     * reread on every resume so the list matches what is stored now.
     */
    @Override
    protected void onResume() {
        //Any results yet?
        initTaskReceiver();
        // Broadcasts sent while the activity was paused were missed. If TaskService still returns
        // the last search task, its done broadcast is replayed directly through the new receiver.
        if (lastSearchTaskId > Constants.NO_TASK_ID && TaskService.getTask(lastSearchTaskId, false) != null) {
            taskReceiver.onReceive(this, new Intent(Constants.ACTION_TASKS_DONE).putExtra(Constants.EXTRA_TASK_ID, lastSearchTaskId));
        }
        initRefreshReceiver();
        if (mShowFavorites) {
            FavoriteService favService = FavoriteService.getInstance();
            setTitle(R.string.title_favorite_jobs);
            List<Job> jobs = favService.getAll(this);
            resultFragment.setJobs(jobs, false, mShowFavorites);
            if (mapFragment != null) {
                mapFragment.setJobs(jobs);
            }
        }
        // super.onResume is called last, after the receivers are registered and favorites are
        // reloaded.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onResume creates and registers new receiver instances each time, so both must be
        // unregistered on every pause to keep the pairs matched.
        unregisterReceiver(taskReceiver);
        unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    protected void initTaskReceiver() {
        IntentFilter taskFilter = new IntentFilter();
        taskFilter.addAction(Constants.ACTION_TASKS_DONE);
        taskReceiver = new TaskReceiver();
        registerReceiver(taskReceiver, taskFilter);
    }

    protected void initRefreshReceiver() {
        IntentFilter taskFilter = new IntentFilter();
        taskFilter.addAction(Constants.ACTION_REFRESH_FAVORITES);
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, taskFilter);
    }

    private class TaskReceiver extends BroadcastReceiver {

        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.ACTION_TASKS_DONE)) {

                // A broadcast without a task id falls back to NO_TASK_ID, which the check below
                // rejects.
                int doneTaskId = intent.getIntExtra(Constants.EXTRA_TASK_ID, Constants.NO_TASK_ID);
                if (doneTaskId > Constants.NO_TASK_ID) {
                    // Only the latest search counts. Results of a search that was superseded by a
                    // newer one are dropped.
                    if (doneTaskId == lastSearchTaskId) {
                        Task<JobSearchResult> task = (Task<JobSearchResult>) TaskService.getTask(lastSearchTaskId);
                        // On success the query is replaced by the one carried in the result. The
                        // load-more footer is shown only while hasAllResults is false.
                        if (task.getResult().getStatus().equals(TaskStatus.SUCCES)) {
                            //Update the Search Query
                            mSearchQuery = task.getResult().getResult().getSearchQuery();
                            //Update the job list
                            resultFragment.setJobs(task.getResult().getResult().getJobs(), !task.getResult().getResult().hasAllResults(), mShowFavorites);
                            //Update the map too
                            mapFragment.setJobs(task.getResult().getResult().getJobs());
                            // These static fields are read later: lastJobs supplies the next
                            // offset and the list handed to a load-more search.
                            SearchQueryService.lastSearchQuery = mSearchQuery;
                            SearchQueryService.lastJobs = task.getResult().getResult().getJobs();
                        } else {
                            //Error?
                            Toast.makeText(SearchResultActivity.this, R.string.search_error, Toast.LENGTH_LONG).show();
                            Log.d(Constants.TAG, getString(R.string.search_error));
                            // topFragment is set only on tablets, where the form stays on screen
                            // for another try, so the list is simply shown. On a phone the
                            // activity closes.
                            if (topFragment != null) {
                                resultFragment.setListShownNoAnimation(true);
                            } else {
                                finish();
                            }
                        }
                    }
                }
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Search results stay; only a favorites list is reloaded.
            if (mShowFavorites && intent.getAction().equals(Constants.ACTION_REFRESH_FAVORITES)) {
                // This resets the same state that a new tablet search resets: no clicked row, list
                // only, empty list and map.
                mLastClickedPosition = -1;
                resultFragment.clearResults();
                mapFragment.clearResults();
                mShowOnlyResults = true;
                toggleResultsAndDetailFragmentVisibility(mShowOnlyResults);
                List<Job> jobs = FavoriteService.getInstance().getAll(context);
                resultFragment.setJobs(jobs, false, mShowFavorites);
                mapFragment.setJobs(jobs);
            }
        }
    }

    /**
     * jobs is null for a new search and the loaded list for load-more. The task id is recorded
     * before the task is queued, and starting the service with ACTION_TASKS_EXECUTE makes it run
     * the queue.
     */
    private void performSearch(SearchQuery searchQuery, List<Job> jobs) {
        SearchTask searchTask = new SearchTask(searchQuery, jobs);
        lastSearchTaskId = searchTask.getTaskId();
        TaskService.addTask(searchTask);
        Intent intent = new Intent(this, TaskService.class);
        intent.setAction(Constants.ACTION_TASKS_EXECUTE);
        startService(intent);
    }

    @Override
    public void onClickedSearch(SearchQuery searchQuery) {
        // Only the large layout clears the old results and the detail pane here, and it leaves
        // favorites mode because the new results replace the favorites on the same screen.
        if (mIsLargeDevice) {
            mLastClickedPosition = -1;
            resultFragment.clearResults();
            mapFragment.clearResults();
            mShowOnlyResults = true;
            mShowFavorites = false;
            updateSavedQueryState();
            toggleResultsAndDetailFragmentVisibility(mShowOnlyResults);
        }
        mSearchQuery = searchQuery;
        //Start searching!
        performSearch(mSearchQuery, null);
    }

    @Override
    public void onClickedSearchResult(int position, Job job) {
        if (job != null) {
            if (!mIsLargeDevice) {
                // Only the position is passed; the detail activity gets no Job object.
                Intent detailIntent = new Intent(this, SearchDetailActivity.class);
                detailIntent.putExtra(Constants.EXTRA_JOB_POSITION, position);
                startActivity(detailIntent);
            } else {
                //Check if map fragment is visible
                if (mapFragment != null && mapFragment.isVisible()) {
                    //Show detail dialog
                    Bundle args = new Bundle();
                    args.putSerializable(Constants.EXTRA_JOB, job);
                    SearchDetailDialogFragment df = new SearchDetailDialogFragment();
                    df.setArguments(args);
                    df.show(getSupportFragmentManager(), SearchDetailDialogFragment.class.getName());
                } else {
                    //Load the vacancy in the detail fragment
                    if (mLastClickedPosition == position || mLastClickedPosition == -1) {
                        mShowOnlyResults = !mShowOnlyResults;
                        toggleResultsAndDetailFragmentVisibility(mShowOnlyResults);
                    }
                    detailFragment.loadVacancy(job);

                }
            }
            mLastClickedPosition = position;
        }
    }

    /**
     * Each weight pair adds up to 1: 1.0 and 0.0 in list-only mode, 0.3 and 0.7 when the detail
     * pane is open. On layouts without both views this does nothing.
     */
    private void toggleResultsAndDetailFragmentVisibility(boolean showOnlyResults) {
        View result = findViewById(R.id.fragment_search_result);
        View detail = findViewById(R.id.fragment_search_detail);

        if (result != null && detail != null) {
            float resultWeight = showOnlyResults ? 1.0f : 0.3f;
            float detailWeight = showOnlyResults ? 0.0f : 0.7f;

            LinearLayout.LayoutParams resultParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, resultWeight);
            LinearLayout.LayoutParams detailParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, detailWeight);

            result.setLayoutParams(detailParam);
            detail.setLayoutParams(resultParam);
        }

    }

    @Override
    public void onClickedLoadMore(int offset) {
        // The offset is the number of jobs already loaded, e.g. 20 after one page. The query is
        // changed in place, so saved state keeps the offset, and the loaded jobs are handed to the
        // new task.
        mSearchQuery.setOffset(offset);
        //Start searching!
        performSearch(mSearchQuery, SearchQueryService.lastJobs);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveButton) {
            saveQuery();
        } else if (v.getId() == R.id.listMapButton) {
            if (!mIsMapVisible) {
                showMap();
            } else {
                showList();
            }
        }
    }

    private boolean isPlayServiceAvailable() {
        int gpsStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        //Unavailable when Play Services are missing or disabled
        return gpsStatus != ConnectionResult.SERVICE_MISSING && gpsStatus != ConnectionResult.SERVICE_DISABLED;
    }

    private void showMap() {
        // Without Play Services the map stays hidden and mIsMapVisible is left unchanged.
        if (!isPlayServiceAvailable()) {
            Toast.makeText(this, R.string.google_play_unavailable, Toast.LENGTH_LONG).show();
        } else {
            if (mapFragment != null) {
                if (mIsLargeDevice) {
                    // On tablets the detail pane hides with the list, so the map gets the whole
                    // area.
                    findViewById(R.id.fragment_search_detail).setVisibility(View.GONE);
                }
                findViewById(R.id.fragment_search_result).setVisibility(View.GONE);
                findViewById(R.id.fragment_search_map).setVisibility(View.VISIBLE);
                mapFragment.showPossibleMessages();
            }
            mIsMapVisible = true;
            updateListMapButtons(false);
        }
    }

    private void showList() {
        if (mIsLargeDevice) {
            // This restores the detail pane that showMap hid. Its weight is left as it was before.
            findViewById(R.id.fragment_search_detail).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.fragment_search_result).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_search_map).setVisibility(View.GONE);
        mIsMapVisible = false;
        updateListMapButtons(true);
    }

    /**
     * Update the buttons for Listmap on both phones and tablets
     *
     * @param isListShown -> list shown or map shown?
     */
    private void updateListMapButtons(boolean isListShown) {
        if (mListMapButton != null) {
            mListMapButton.setImageResource(isListShown ? R.drawable.ic_map : R.drawable.ic_list);
        }
        if (mListMapMenuItem != null) {
            mListMapMenuItem.setIcon(isListShown ? R.drawable.ic_map : R.drawable.ic_list);
        }
    }

    /**
     * The name field sits in a padded frame because the dialog would otherwise place it against
     * its edges. Its length is capped by Constants.MAX_CHARS_SEARCH_QUERY_NAME.
     */
    private void saveQuery() {
        // Add a FrameLayout to the dialog box
        // Puts the EditText inside of the frame layout.
        FrameLayout textWrapper = new FrameLayout(this);
        // Puts padding outside of this layout.
        textWrapper.setPadding(20, 0, 20, 20);
        //Create a text fields
        final EditText nameEditText = new EditText(this);
        //Limit the input to 15 characters
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(Constants.MAX_CHARS_SEARCH_QUERY_NAME);
        nameEditText.setFilters(FilterArray);
        textWrapper.addView(nameEditText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.search_save_title))
                .setMessage(getString(R.string.search_save_label))
                .setView(textWrapper) //Add a edittext/text combination to the view
                .setPositiveButton(getString(R.string.search_save_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SearchQueryService sqs = SearchQueryService.getInstance(SearchResultActivity.this);
                        //Add this query to the search property
                        mSearchQuery.setSavedQuery(!mSearchQuery.isSavedQuery());
                        mSearchQuery.setName(nameEditText.getText().toString());

                        //Save the query
                        sqs.updateSavedQuery(SearchResultActivity.this, mSearchQuery);
                        //Update the saved query
                        updateSavedQueryState();
                    }
                })
                .setNegativeButton(getString(R.string.search_save_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Visibility depends only on favorites mode and layout, while the icon follows the query's
     * saved flag. With no query, as in favorites mode, the icons are left as they are.
     */
    private void updateSavedQueryState() {
        if (mSaveButton != null) {
            mSaveButton.setVisibility(mShowFavorites ? View.GONE : View.VISIBLE);
        }
        if (mSaveMenuItem != null) {
            mSaveMenuItem.setVisible(!mShowFavorites && !mIsLargeDevice);
        }
        if (mSearchQuery != null) {
            //Update the images on phones
            if (mSearchQuery.isSavedQuery()) {
                if (mSaveButton != null) {
                    mSaveButton.setImageResource(R.drawable.ic_saved);
                }
                if (mSaveMenuItem != null) {
                    mSaveMenuItem.setIcon(R.drawable.ic_saved);
                }
            } else {
                if (mSaveButton != null) {
                    mSaveButton.setImageResource(R.drawable.ic_save);
                }
                if (mSaveMenuItem != null) {
                    mSaveMenuItem.setIcon(R.drawable.ic_save);
                }
            }
        }
    }
}
