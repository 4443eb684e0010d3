/*
 * Lists search queries from SearchQueryService, either history or saved queries, newest first, and
 * tells the host activity which query was clicked. Each show call copies the service's list,
 * reverses it and binds a new adapter over that copy. The click handler and the adapter index the
 * same list. setEditMode shows or hides a trash icon on every row. Clicking that icon removes the
 * row's query through the service and then reloads the saved queries.
 */
package be.jaltatro.vindeenjob.ui;

import android.content.Context;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.model.SearchQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchQueriesFragment extends ListFragment {
    
    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    interface SearchQueriesCallback {
        /**
         * Method called when the user clicks a list item.
         * 
         * @param query
         *            the clicked search query
         */
        void onClickedSearchQuery(SearchQuery query);
    }

    /**
     * The reversed copy that the current adapter shows; list positions index straight into it.
     */
    private List<SearchQuery> queries;
    private SearchQueryAdapter mSearchQueryAdapter;
    private SearchQueriesCallback mSearchQueriesCallback;
    /**
     * A field of the fragment rather than of the adapter, so it carries over when a show call
     * replaces the adapter.
     */
    private boolean editMode = false;
    
    
    public void setSearchResultCallback(SearchQueriesCallback searchResultCallback) {
        mSearchQueriesCallback = searchResultCallback;
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (mSearchQueriesCallback != null) {
            // This assumes a show method has already run; otherwise queries is null.
            mSearchQueriesCallback.onClickedSearchQuery(queries.get(position));
        }
    }
    
    public void showHistory() {
        
        // A new list on each call, so an adapter built earlier never sees the new contents.
        queries = new ArrayList<SearchQuery>();
        
        List<SearchQuery> qs = SearchQueryService.getInstance(getActivity()).getHistory();
        for (SearchQuery q : qs) {
            queries.add(q);
        }
        
        // For example, stored A, B, C is listed as C, B, A, so the most recently stored entry
        // comes first.
        Collections.reverse(queries); // Reverse the stored order
        
        mSearchQueryAdapter = new SearchQueryAdapter(getActivity(), queries);
        setListAdapter(mSearchQueryAdapter);
    }
    
    public void showSavedQueries() {

        queries = new ArrayList<SearchQuery>();
        
        List<SearchQuery> qs = SearchQueryService.getInstance(getActivity()).getSavedQueries();
        for (SearchQuery q : qs) {
            queries.add(q);
        }
        
        Collections.reverse(queries); // Reverse the stored order
        
        mSearchQueryAdapter = new SearchQueryAdapter(getActivity(), queries);
        setListAdapter(mSearchQueryAdapter);
    }
    
    /**
     * Before any list has been shown, the call does nothing and the flag keeps its old value.
     */
    public void setEditMode(boolean editMode) {
        if (mSearchQueryAdapter != null) {
            this.editMode = editMode;
            mSearchQueryAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Binds queries to rows and also listens for trash clicks on every row it inflates.
     */
    private class SearchQueryAdapter extends ArrayAdapter<SearchQuery> implements View.OnClickListener {

        private final List<SearchQuery> queries;
        private final LayoutInflater inflater;
        private static final int layoutViewId = R.layout.list_item_searchquery;

        public SearchQueryAdapter(Context context, List<SearchQuery> queries) {
            super(context, layoutViewId, queries);
            this.queries = queries;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Views are recycled through the ViewHolder kept in the tag, so findViewById and
            // setOnClickListener run only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(layoutViewId, null);

                holder = new ViewHolder();

                holder.line1 = (TextView) convertView.findViewById(R.id.line1);
                holder.line2 = (TextView) convertView.findViewById(R.id.line2);
                holder.trash = (ImageView) convertView.findViewById(R.id.trash);
                holder.trash.setOnClickListener(this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SearchQuery q = queries.get(position);
            
            // The first line shows the name when there is one, otherwise the keyword.
            if (!StringUtils.isEmpty(q.getName())) {
                holder.line1.setText(q.getName());
            } else {
                holder.line1.setText(q.getKeyword());
            }
            
            String location; 
            // The stored Constants.MY_LOCATION value is shown as localized text instead of literally.
            if (q.getLocation() == null || q.getLocation().equals("")) {
                location = getString(R.string.history_no_location); 
            } else if (q.getLocation().equals(Constants.MY_LOCATION)) {
                location = getString(R.string.history_my_location);
            } else {
                location = q.getLocation();
            }
            
            String term;
            
            if (!StringUtils.isEmpty(q.getKeyword())) {
                term = q.getKeyword();
            } else {
                term = getString(R.string.history_no_term);
            }
            
            // Without a name, the keyword is already on the first line, so only the location is
            // shown here. For example, name "Mine", keyword "" and location "Gent" give the
            // history_no_term text followed by ", Gent".
            if (StringUtils.isEmpty(q.getName())) {
                holder.line2.setText(String.format("%s", location));
            } else {
                holder.line2.setText(String.format("%s, %s", term, location));
            }
            // The tag is reset on every bind, so a recycled row's trash icon always refers to the
            // query now shown in that row.
            holder.trash.setTag(queries.get(position));
            holder.trash.setVisibility(editMode ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView line1;
            TextView line2;
            ImageView trash;
        }

        @Override
        public void onClick(View v) {
            // After removing the query, the saved queries are always reloaded, whichever list was
            // on screen before.
            if (v.getId() == R.id.trash) {
                    SearchQuery query = (SearchQuery) v.getTag();
                    SearchQueryService.getInstance(getActivity()).removeQuery(getContext(), query);
                    showSavedQueries();
            }
        }
    }
}
