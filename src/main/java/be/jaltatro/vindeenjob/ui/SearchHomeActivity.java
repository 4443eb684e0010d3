/*
 * Start screen: SearchFormLogic runs the search form and calls back onClickedSearch with the built
 * query, and three buttons open favorites, saved queries or the search history. It also manages
 * LocationService: leaving the screen through a button, or pausing while the service runs, turns
 * the form's location option off, and destroying the activity stops the service.
 */
package be.jaltatro.vindeenjob.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchFormLogic;
import be.jaltatro.vindeenjob.googleanalytics.GoogleAnalytics;
import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.model.SearchQuery;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class SearchHomeActivity extends SherlockFragmentActivity implements View.OnClickListener, SearchFormLogic.SearchFormCallback{

	
	private TextView mSlogan;
	private Button mSavedQueriesButton;
	private Button mFavoriteJobsButton;
	private Button mHistoryButton;
	
	private SearchFormLogic searchFormLogic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_search_home);
		
		findViews();
		
		// Track Google Analytics
	    GoogleAnalytics.trackGoogleAnalytics(this, "Home");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location service together with the home screen.
		stopService(new Intent(this, LocationService.class));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so LocationService is found however
		// many are running.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		    if (LocationService.class.getName().equals(service.service.getClassName())) {
		    	// Only while LocationService is running is the form's location option reset on
		    	// pause.
		    	searchFormLogic.setLocationType(false, false);
		    	
		    }
		}
	}
	
	private void findViews() {
		mSlogan = (TextView) findViewById(R.id.slogan);
		// Html.fromHtml renders the markup in the string resource, which gives the slogan its
		// colors.
		mSlogan.setText(Html.fromHtml(getString(R.string.title_find_a_job_colored)));
		
		// Gets the root view, so SearchFormLogic can find the form's views itself, and this
		// activity as the callback for searches.
		searchFormLogic = new SearchFormLogic(this, getWindow().getDecorView().getRootView(), this);
		
		mFavoriteJobsButton = (Button) findViewById(R.id.favorite_jobs);
		mFavoriteJobsButton.setOnClickListener(this);
		
		mSavedQueriesButton = (Button) findViewById(R.id.saved_queries);
		mSavedQueriesButton.setOnClickListener(this);
		
		mHistoryButton = (Button) findViewById(R.id.search_history);
		mHistoryButton.setOnClickListener(this);
	}
	
	private void disableLocation() {
		// Guards against a call before findViews has created the form logic.
		if(searchFormLogic != null) {
			 searchFormLogic.setLocationType(false, false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each button opens its screen first and then turns the location option off.
		if(v.getId()==R.id.favorite_jobs) {
			onClickedFavoriteJobs();
			disableLocation();
		}else if(v.getId()==R.id.saved_queries) {
			onClickedSavedQueries();
			disableLocation();
		}else if(v.getId()==R.id.search_history) {
			onClickedHistory();
			disableLocation();
		}
	}	
	
	public void onClickedFavoriteJobs() {
		// Open the result activity showing the favorites
		Intent intent = new Intent(this, SearchResultActivity.class);
		// Favorites are shown in the result screen, with this flag telling it to list favorites.
		intent.putExtra(Constants.EXTRA_SHOW_FAVORITES, true);
		startActivity(intent);
	}
	
	public void onClickedSavedQueries() {
		Intent savedQueriesIntent = new Intent(this, SearchQueriesActivity.class);
		// Saved queries and history share one activity; only this flag tells them apart, and
		// without it the history is shown.
		savedQueriesIntent.putExtra(Constants.EXTRA_ONLY_SAVED_QUERIES, true);
		startActivity(savedQueriesIntent);
	}
	
	public void onClickedHistory() {
		Intent historyIntent = new Intent(this, SearchQueriesActivity.class);
		startActivity(historyIntent);
	}

	@Override
	public void onClickedSearch(SearchQuery searchQuery) {
		// The query builds its own intent, so the home screen does not need to know which screen
		// shows the results.
		startActivity(searchQuery.getIntent(this));
	}
	
}
