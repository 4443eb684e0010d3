/*
 * Shows a vacancy detail as a dialog: the dialog has no title and the layout's button bar with a
 * close button is made visible. Each lifecycle call is passed on to the SearchDetail instance
 * before the superclass runs.
 */
package be.jaltatro.vindeenjob.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.model.Job;

public class SearchDetailDialogFragment extends DialogFragment {
	private SearchDetail searchDetail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window feature has to be requested before the dialog's content is set, so this comes
		// first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		searchDetail = new SearchDetail(this);
		View view = searchDetail.onCreateView(inflater, container, savedInstanceState);
		View buttonBar = view.findViewById(R.id.buttonBar);
		// The button bar and close button are optional in the layout; if either is missing the
		// dialog is shown without a close button.
		if(buttonBar != null) {
			buttonBar.setVisibility(View.VISIBLE);
			Button closeButton = (Button)buttonBar.findViewById(R.id.close);
			if(closeButton != null) {
				closeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Lets SearchDetail save its job and vacancy into the same bundle it will read back in
		// onCreateView.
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
		// Valid only after onCreateView has created searchDetail.
		searchDetail.loadVacancy(job);
	}	
}
