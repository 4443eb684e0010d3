/*
 * Fragment that only inflates its layout and adds no behaviour of its own. attachToRoot is false
 * because the fragment manager adds the returned view to the container itself.
 */
package be.jaltatro.vindeenjob.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.jaltatro.vindeenjob.R;

/**
 * Top bar of the tablet result screen: the search form with the save and list/map buttons.
 * SearchResultActivity wires its views.
 */
public class SearchResultTopFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_result_top, container, false);
	}
}
