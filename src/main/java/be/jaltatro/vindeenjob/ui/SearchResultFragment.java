/*
 * A list fragment that shows jobs as three-line rows, reports row clicks and load-more clicks to a
 * SearchResultCallback, and adds a text view shown when the list is empty. setJobs either builds a
 * new adapter around the given list or refreshes the current list in place. In both cases
 * SearchQueryService.lastJobs ends up pointing at the displayed list, whose size becomes the next
 * page offset. clearResults empties the list but keeps the adapter, so the next setJobs takes the
 * first-fill path again.
 */
package be.jaltatro.vindeenjob.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.model.Job;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchResultFragment extends ListFragment {

    private List<Job> mJobs;

    private JobAdapter mJobAdapter;

    Button loadMoreButton;
    private TextView emptyView;

    private SearchResultCallback mSearchResultCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Set the list background color
        view.setBackgroundColor(getResources().getColor(R.color.result_background));
        super.onViewCreated(view, savedInstanceState);
    }

    public void setSearchResultCallback(SearchResultCallback searchResultCallback) {
        this.mSearchResultCallback = searchResultCallback;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        //Call the callback to ask for a detail
        if (mSearchResultCallback != null) {
            // position indexes mJobs, the same list the adapter shows.
            mSearchResultCallback.onClickedSearchResult(position, mJobs.get(position));
        }
    }

    public void loadFirstItem() {
        if (mJobs.size() > 0) {
            // This clicks the first row through the ListView, so it goes through onListItemClick
            // like a user tap. It does nothing when the list is empty and needs setJobs to have
            // run first.
            getListView().performItemClick(getListView().getChildAt(0), 0, getListView().getFirstVisiblePosition());
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will take care of
        // setting the activated state on the currently selected item.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    public void setJobs(List<Job> jobs, boolean showLoadMore, boolean areFavorites) {
        // The first-fill branch runs when the fragment has never been filled, or when its list was
        // emptied, for example by clearResults. Otherwise the existing list is updated in place.
        if ((mJobs == null && mJobAdapter == null) || (mJobs != null && mJobs.size() == 0)) {
            // The given list object itself backs the adapter; later refills change its contents
            // instead of replacing it.
            mJobs = jobs;
            mJobAdapter = new JobAdapter(getActivity(), jobs);
            // The custom selector is applied only on API levels above GINGERBREAD_MR1.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getListView().setSelector(R.drawable.list_selector);
            }
            //Create the empty view, in place of the one an earlier fill added
            if (emptyView != null) {
                ((ViewGroup) getListView().getParent()).removeView(emptyView);
            }
            emptyView = new TextView(getActivity());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(10, 10, 10, 10);
            emptyView.setText(areFavorites ? R.string.favorites_empty : R.string.search_empty);
            //Add the view to the listfragment
            ((ViewGroup) getListView().getParent()).addView(emptyView);
            getListView().setEmptyView(emptyView);

            if (showLoadMore) {
                loadMoreButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null);
                loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSearchResultCallback != null) {
                            // The offset is the count already loaded: with 20 jobs, the next
                            // search starts at 20.
                            mSearchResultCallback.onClickedLoadMore(SearchQueryService.lastJobs.size());
                        }
                    }
                });
                // The footer is added with no adapter set, and setListAdapter follows. Older
                // ListView versions accept footers only before an adapter is set.
                setListAdapter(null);
                getListView().addFooterView(loadMoreButton);
            }
            setListAdapter(mJobAdapter);
        } else {
            // The footer is always removed first and added back only when more results remain, so
            // it never appears twice.
            if (loadMoreButton != null) {
                getListView().removeFooterView(loadMoreButton);
                if (showLoadMore) {
                    getListView().addFooterView(loadMoreButton);
                }
            }
            // Refilling from the list itself would empty it.
            if (mJobs != jobs) {
                mJobs.clear();
                mJobs.addAll(jobs);
            }
            mJobAdapter.notifyDataSetChanged();
        }
        // Because of this, the activity's static lastJobs is the same list object the adapter
        // shows.
        SearchQueryService.lastJobs = mJobs;
    }

    public void clearResults() {
        if (emptyView != null) {
            ((ViewGroup) getListView().getParent()).removeView(emptyView);
        }

        getListView().setEmptyView(null);

        // Checking position -1 clears the highlighted row in single choice mode.
        getListView().setItemChecked(-1, true);
        if (mJobs != null) {
            // The list is cleared rather than replaced, so the adapter stays bound to it and the
            // next setJobs sees a size of 0.
            mJobs.clear();
        }
        if (mJobAdapter != null) {
            mJobAdapter.notifyDataSetChanged();
        }

        if (loadMoreButton != null) {
            getListView().removeFooterView(loadMoreButton);
        }
    }

    private class JobAdapter extends ArrayAdapter<Job> {

        private final LayoutInflater inflater;
        private final List<Job> jobs;
        private static final int layoutViewId = R.layout.list_item_job;

        public JobAdapter(Context context, List<Job> jobs) {
            super(context, layoutViewId, jobs);
            this.jobs = jobs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the three TextViews are
            // looked up only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(layoutViewId, null);
                holder = new ViewHolder();
                holder.line1 = (TextView) convertView.findViewById(R.id.job_line1);
                holder.line2 = (TextView) convertView.findViewById(R.id.job_line2);
                holder.line3 = (TextView) convertView.findViewById(R.id.job_line3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Job j = jobs.get(position);
            //Line 1
            holder.line1.setText(StringUtils.defaultString(j.getFunction()).trim());

            //Line2: company and municipality
            String line2 = getString(R.string.list_job_line2,
                    StringUtils.defaultString(j.getCompany()),
                    StringUtils.defaultString(j.getGemeente()));
            //Line3: circuit and regime
            String line3 = getString(R.string.list_job_line3,
                    StringUtils.defaultString(j.getCircuit()),
                    StringUtils.defaultString(j.getRegime()));

            holder.line2.setText(line2);
            holder.line3.setText(line3);

            return convertView;
        }

        class ViewHolder {
            TextView line1;
            TextView line2;
            TextView line3;
        }
    }

    /**
     * Implemented by SearchResultActivity. The load-more offset passed in is the number of jobs
     * already loaded.
     */
    interface SearchResultCallback {

        public void onClickedSearchResult(int position, Job job);

        public void onClickedLoadMore(int offset);
    }

    public List<Job> getJobs() {
        return mJobs;
    }
}
