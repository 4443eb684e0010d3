package be.jaltatro.vindeenjob.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.model.Job;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Map of job search results with one marker per job that has coordinates. A tap on a marker's info
 * window is passed on through the SearchResultCallback.
 */
public class SearchMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener {

    private Handler handler = new Handler();

    private List<Job> jobs;
    private HashMap<Marker, Job> mJobMarkers;
    private LatLngBounds.Builder boundsBuilder;

    private SearchResultFragment.SearchResultCallback mSearchResultCallback;
    private TextView notAllTextView;
    private boolean showNotAllOnMap = false;
    
    private int padding;

    /**
     * The first call keeps the caller's list itself. Later calls copy into that same list, so the
     * first caller's list is cleared and refilled each time, unless they pass that list itself.
     */
    public void setJobs(List<Job> jobs) {
        if (this.jobs == null) {
            this.jobs = jobs;
        } else if (this.jobs != jobs) {
            this.jobs.clear();
            this.jobs.addAll(jobs);
        }
        updateMarkers();
    }
    
    /**
     * Clears the results in this fragment.
     */
    public void clearResults() {
        if (jobs != null) {
            jobs.clear();
        }
        if (mJobMarkers != null) {
            mJobMarkers.clear();
        }
        getMap().clear();
        // Needs onCreateView to have run, since notAllTextView is only created there.
        notAllTextView.setVisibility(View.GONE);
    }
    
    /**
     * Sets the result callback. When the user clicks an info window, a callback
     * is sent to the activity.
     * 
     * @param searchResultCallback
     *            Activity implementing the SearchResultCallback.
     */
    public void setSearchResultCallback(SearchResultFragment.SearchResultCallback searchResultCallback) {
        mSearchResultCallback = searchResultCallback;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout view = new RelativeLayout(getActivity());
        view.addView(mapView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        

        notAllTextView = new TextView(getActivity());
        notAllTextView.setVisibility(View.GONE);
        notAllTextView.setPadding(10, 10, 10, 10);
        notAllTextView.setText(R.string.search_map_not_all);
        notAllTextView.setTextColor(Color.WHITE);
        notAllTextView.setBackgroundColor(0x99000000);
        notAllTextView.setGravity(Gravity.CENTER);
        view.addView(notAllTextView, params);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getMap().setOnInfoWindowClickListener(this);
        
        // Converts 25dp to pixels, e.g. 50 px at density 2.0. Used as the edge padding when
        // fitting the camera to the markers.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
    }
    
    private void updateMarkers() {
        // A fresh builder, marker map and "not all on map" flag on every update, so bounds,
        // markers and the notice from an earlier result set never remain.
        boundsBuilder = new LatLngBounds.Builder();
        mJobMarkers = new HashMap<Marker, Job>();
        showNotAllOnMap = false;
        getMap().clear();

        for (Job job : jobs) {

            // Jobs missing either coordinate get no marker and raise the "not all on map" flag.
            // The next update or the delayed hide in showPossibleMessages resets that flag. A
            // non-numeric coordinate makes parseDouble throw NumberFormatException out of this method.
            if (!StringUtils.isEmpty(job.getLatitude())
                    && !StringUtils.isEmpty(job.getLongitude())) {

                double latitude = Double.parseDouble(job.getLatitude());
                double longitude = Double.parseDouble(job.getLongitude());

                LatLng position = new LatLng(latitude, longitude);
                boundsBuilder.include(position);

                Marker marker = getMap().addMarker(
                        new MarkerOptions()
                                .position(position)
                                .title(job.getCompany())
                                .snippet(job.getFunction()));

                mJobMarkers.put(marker, job);
            } else {
                showNotAllOnMap = true;
            }
        }
        adjustCamera();
    }

    /**
     * If adjusting the bounds throws an IllegalStateException, create a
     * OnCameraChangeListener that adjusts them on the next camera change.
     */
    private void adjustCamera() {
        try {
            adjustBounds();
        } catch (IllegalStateException e) {
            // The listener removes itself after its first call, so later camera moves by the user
            // are not snapped back to the bounds.
            getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cp) {
                    adjustBounds();
                    if (getMap() != null) {
                        getMap().setOnCameraChangeListener(null);
                    }
                }
            });
        }
    }

    private void adjustBounds() {
        if(mJobMarkers.size() == 0){
            // If there are no markers show Belgium
            LatLng topLeft = new LatLng(51.481383, 2.197266);
            LatLng bottomRight = new LatLng(49.425267, 6.613770);
            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included, so these two points also keep an empty result from failing.
            boundsBuilder.include(topLeft);
            boundsBuilder.include(bottomRight);
        }
        LatLngBounds bounds = boundsBuilder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        if (getMap() != null) {
            getMap().moveCamera(cu);
        }
    }

    /**
     * Call to warn the user when a search result could not be drawn.
     */
    public void showPossibleMessages() {
        // If a message must be displayed, show it for 6 seconds.
        if(showNotAllOnMap){
            // The flag stays true until the delayed runnable runs 6000 ms later, or a new result
            // set arrives. A second call in that window posts another hide.
            notAllTextView.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    showNotAllOnMap = false;
                    notAllTextView.setVisibility(View.GONE);
                }
            }, Constants.MESSAGE_DELAY);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Look up the position of the clicked job in the list.

        Job job = mJobMarkers.get(marker);

        // Falls back to 0 when the list is null or holds no job equal to the clicked one. Matching
        // depends on Job.equals.
        int position = 0;
        if (jobs != null) {
            for (int i = 0; i < jobs.size(); i++) {
                if (jobs.get(i).equals(job)) {
                    position = i;
                    break;
                }
            }
        }

        Log.d(Constants.TAG, "Clicked job with id " + job.getId());

        if (mSearchResultCallback != null) {
            mSearchResultCallback.onClickedSearchResult(position, mJobMarkers.get(marker));
        }
    }
}
