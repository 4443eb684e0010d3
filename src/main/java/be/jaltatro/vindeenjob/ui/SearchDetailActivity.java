/*
 * Pages through the jobs of the last search, one SearchDetailFragment per page, with
 * SearchQueryService.lastJobs as the static list behind the pager. The first page shown comes from
 * saved state, or else from the intent extra; the prev and next menu items move one page at a time
 * within bounds.
 */
package be.jaltatro.vindeenjob.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.googleanalytics.GoogleAnalytics;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SearchDetailActivity extends SherlockFragmentActivity {
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager)findViewById(R.id.result_pager);
		// A FragmentStatePagerAdapter, as the Android support library documents, keeps live
		// fragments only for pages near the current one and saves the state of the others.
		mPagerAdapter = new VacancyPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		  
		// Handle intent
		Bundle extras = getIntent().getExtras();
		// A saved position wins over the intent extra: with a saved 4 and an extra of 2, page 4 is
		// shown.
		if(savedInstanceState != null && savedInstanceState.containsKey(Constants.EXTRA_JOB_POSITION)) {
			mPager.setCurrentItem(savedInstanceState.getInt(Constants.EXTRA_JOB_POSITION));
		}else if(extras != null && extras.containsKey(Constants.EXTRA_JOB_POSITION)) {
			mPager.setCurrentItem(extras.getInt(Constants.EXTRA_JOB_POSITION));
		}
		
		// Track Google Analytics
	    GoogleAnalytics.trackGoogleAnalytics(this, "Detail");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current page so onCreate can restore it after a configuration change.
		outState.putInt(Constants.EXTRA_JOB_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	
	private class VacancyPagerAdapter extends FragmentStatePagerAdapter {
	    public VacancyPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    
	    @Override
		public Fragment getItem(int position) {
	    	SearchDetailFragment detail =  new SearchDetailFragment();
	    	if(SearchQueryService.lastJobs != null) {
	    		Bundle args = new Bundle();
				args.putSerializable(Constants.EXTRA_JOB, SearchQueryService.lastJobs.get(position));
				detail.setArguments(args);
			}
			return detail;
		}
	
	    @Override
	    public int getCount() {
	        // Zero pages when there is no list of search results.
	        return SearchQueryService.lastJobs == null ? 0 : SearchQueryService.lastJobs.size();
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.search_detail, menu);
	    return true;
	}
	
	/**
	 * Ignores pages out of range: with 10 jobs and the last page (9) shown, next asks for 10 and
	 * nothing happens.
	 */
	private void gotoPage(int page) {
		if(page<mPagerAdapter.getCount() && page>=0)
			mPager.setCurrentItem(page,true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// page is a local copy, so the pre-increment and pre-decrement below change only the
		// requested page, not the pager.
		int page = mPager.getCurrentItem();
	    // Handle item selection
	    switch (item.getItemId()) {	        
	    case R.id.action_prev:
	    	gotoPage(--page);
	    	return true;
	    case R.id.action_next:
	    	gotoPage(++page);
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
}
