/*
 * Plain fragment wrapper around SearchDetail, used by the pager for each page, that passes on
 * lifecycle calls, loadVacancy and clear.
 */
package be.jaltatro.vindeenjob.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.jaltatro.vindeenjob.model.Job;

public class SearchDetailFragment extends Fragment {
	private SearchDetail searchDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new SearchDetail is built each time the view is created, so its readiness flags start
		// over.
		searchDetail = new SearchDetail(this);
		View view = searchDetail.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		searchDetail.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		searchDetail.onResume();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		searchDetail.onPause();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		searchDetail.onDestroy();
		super.onDestroy();
	}

	public void loadVacancy(Job job) {
		searchDetail.loadVacancy(job);
	}
	
	public void clear() {
		// Like loadVacancy, this needs onCreateView to have run first.
		searchDetail.clear();
	}
}
