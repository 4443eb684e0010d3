/*
 * Drives the job-search form. It binds the keyword field, the location field and two buttons,
 * switches the location field between typed text and "my location" mode, and on search hands a
 * SearchQuery to the caller's callback. The mode lives only in the location EditText's tag
 * (MY_LOCATION or null), and each switch starts or stops LocationService. A my-location search
 * goes ahead only when GPS is enabled and LocationService has a last location. Otherwise a dialog
 * pointing to the system location settings is shown. Typing into the location field leaves
 * my-location mode.
 */
package be.jaltatro.vindeenjob;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.model.SearchQuery;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class SearchFormLogic implements View.OnClickListener {

    protected Context mContext;
    protected EditText mKeywordText;
    protected EditText mLocationText;
    protected View mLocationButton;
    protected View mSearchButton;
    protected SearchFormCallback mSearchFormCallback;

    /**
     * As soon as the user types non-empty text while in my-location mode, this switches back to
     * typed-location mode and keeps the typed text.
     */
    private TextWatcher mLocationTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Empty text, for example after the field is cleared, leaves the mode unchanged.
            if (!s.toString().isEmpty()) {

                if (Constants.MY_LOCATION.equals(mLocationText.getTag())) {
                    setLocationType(false, false);
                }
            }
        }
    };

    public interface SearchFormCallback {
        public void onClickedSearch(SearchQuery searchQuery);
    }

    /**
     * Views are bound at once, so the given view must contain whatText, whereText, locationButton
     * and searchButton, because listeners are attached to them directly.
     */
    public SearchFormLogic(Context context, View view, SearchFormCallback searchFormCallback) {
        mContext = context;
        mSearchFormCallback = searchFormCallback;

        initForm(context, view);
    }

    public void initForm(Context context, View view) {

        mKeywordText = (EditText) view.findViewById(R.id.whatText);
        mLocationText = (EditText) view.findViewById(R.id.whereText);
        mLocationText.addTextChangedListener(mLocationTextWatcher);
        mLocationButton = view.findViewById(R.id.locationButton);
        mLocationButton.setOnClickListener(this);
        mSearchButton = view.findViewById(R.id.searchButton);
        mSearchButton.setOnClickListener(this);
    }

    /**
     * Restores a stored query into the form. In my-location mode the stored location text is not
     * shown, and setLocationType starts LocationService again.
     */
    public void updateForm(SearchQuery searchQuery) {

        mKeywordText.setText(searchQuery.getKeyword());

        if (searchQuery.isUseMyLocation()) {
            mLocationText.setTag(Constants.MY_LOCATION);
            setLocationType(true, false);
        } else {
            mLocationText.setText(searchQuery.getLocation());
        }
    }

    /**
     * useMyLocation picks the mode; resetFields only matters when entering my-location mode, where
     * it clears the typed location.
     */
    public void setLocationType(boolean useMyLocation, boolean resetFields) {

        // The watcher is detached while the field is changed here and reattached at the end, so
        // these edits never feed back into mode switching.
        mLocationText.removeTextChangedListener(mLocationTextWatcher);
        if (useMyLocation) {
            mContext.startService(new Intent(mContext, LocationService.class));
            mLocationText.setHint(R.string.hint_where_my_location);
            if (resetFields) {
                mLocationText.setText("");
            }
            mLocationText.setTag(Constants.MY_LOCATION);
            mLocationButton.setBackgroundResource(R.drawable.ic_location);
        } else {
            mContext.stopService(new Intent(mContext, LocationService.class));
            mLocationText.setHint(R.string.hint_where);
            mLocationText.setTag(null);
            mLocationButton.setBackgroundResource(R.drawable.ic_no_location);
        }
        mLocationText.addTextChangedListener(mLocationTextWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchButton) {

            // The analytics event is sent on every search click, before the location checks below.
            EasyTracker.getInstance(mContext).send(MapBuilder.createEvent("Search actions", // Event category (required)
                    "Savequerybutton clicked", // Event action (required)
                    "Savequerybutton", // Event label
                    null).build());

            boolean useMyLocation = Constants.MY_LOCATION.equals(mLocationText.getTag());

            // Typed-location searches always proceed; a my-location search needs both GPS enabled
            // and a known location.
            if (!useMyLocation || (useMyLocation && isGPSenabled() && hasLocation())){
                clickSearch();
            }else{
                // GPS is checked first, so when both checks fail only the GPS dialog appears.
                if (!isGPSenabled()) {
                    buildAlertMessageNoGps();
                } else if (!hasLocation()) {
                    buildAlertMessageNoLocation();
                }
            }
        } else if (v.getId() == R.id.locationButton) {

            EasyTracker.getInstance(mContext).send(MapBuilder.createEvent("Search actions", // Event category (required)
                    "Locationbutton clicked", // Event action (required)
                    "Locationbutton", // Event label
                    null).build());
            // Toggles the mode: tag MY_LOCATION goes to typed mode, anything else goes to
            // my-location mode. For example, with "Gent" typed and no tag, one click sets the tag,
            // starts LocationService and clears the text.
            setLocationType(!Constants.MY_LOCATION.equals(mLocationText.getTag()), true);
        }
    }

    /**
     * Builds the query from whatever the fields hold now; calling this directly skips the GPS and
     * location checks made in onClick, and nothing happens without a callback.
     */
    public void clickSearch() {
        SearchQuery searchQuery = new SearchQuery();
        searchQuery.setKeyword(mKeywordText.getText().toString());
        searchQuery.setLocation(mLocationText.getText().toString());
        searchQuery.setUseMyLocation(Constants.MY_LOCATION.equals(mLocationText.getTag()));

        if (mSearchFormCallback != null) {
            mSearchFormCallback.onClickedSearch(searchQuery);
        }
    }

    private boolean isGPSenabled() {
        // Only the GPS provider is checked; other location providers do not count.
        final LocationManager manager = (LocationManager) mContext.getSystemService(android.content.Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return false;
        else
            return true;
    }

    private boolean hasLocation() {
        // Reads LocationService's static lastLocation; null counts as no location.
        if (LocationService.lastLocation == null)
            return false;
        else
            return true;
    }

    private void buildAlertMessageNoGps() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the user must choose: Yes opens the system location settings, No
        // closes the dialog.
        builder.setMessage(R.string.alert_no_location_services).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void  buildAlertMessageNoLocation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The only button, Ok, also opens the location settings rather than just closing the
        // dialog.
        builder.setMessage(R.string.alert_location_not_found).setCancelable(false).setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
