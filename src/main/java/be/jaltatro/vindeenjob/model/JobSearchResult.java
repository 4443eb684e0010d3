/*
 * Holds the outcome of a search: the jobs gathered across all pages loaded so far, the query that
 * produced them, and whether that list already covers every match the server reported, so callers
 * can tell if more pages remain.
 */
package be.jaltatro.vindeenjob.model;

import java.util.List;

public class JobSearchResult {
	private List<Job> mJobs;
	private SearchQuery mSearchQuery;
	private boolean mHasAllResults;

	public JobSearchResult() {
		
	}
	
	/**
	 * mHasAllResults stays false here until setHasAllResults is called.
	 */
	public JobSearchResult(List<Job> jobs, SearchQuery searchQuery){
		mJobs = jobs;
		mSearchQuery = searchQuery;
		
	}
	
	public List<Job> getJobs() {
		return mJobs;
	}

	public void setJobs(List<Job> jobs) {
		mJobs = jobs;
	}

	public SearchQuery getSearchQuery() {
		return mSearchQuery;
	}

	public void setSearchQuery(SearchQuery searchQuery) {
		mSearchQuery = searchQuery;
	}

	public boolean hasAllResults() {
		return mHasAllResults;
	}

	public void setHasAllResults(boolean mHasAllResults) {
		this.mHasAllResults = mHasAllResults;
	}

}
