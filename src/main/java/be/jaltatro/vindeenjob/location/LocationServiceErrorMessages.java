package be.jaltatro.vindeenjob.location;

import android.content.Context;
import android.content.res.Resources;

import be.jaltatro.vindeenjob.R;

import com.google.android.gms.common.ConnectionResult;

/**
 * Class that contains the descriptions of the error codes returned by Google
 * Play services.
 */
public class LocationServiceErrorMessages {

	/**
	 * Prevent instantiation
	 */
	private LocationServiceErrorMessages() {
	}

	/**
	 * Returns the error string for a given error code.
	 * 
	 * @param errorCode
	 *            Error code returned when a connection to Location Services
	 *            fails.
	 * @return Error string
	 */
	public static String getErrorString(Context context, int errorCode) {
		// Strings come from the caller's context, so they follow its current locale.
		Resources mResources = context.getResources();

		// Decide which error message to get, based on the error code.
		switch (errorCode) {

		case ConnectionResult.SERVICE_MISSING:
			return mResources.getString(R.string.connection_error_missing);

		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			return mResources.getString(R.string.connection_error_outdated);

		case ConnectionResult.SERVICE_DISABLED:
			return mResources.getString(R.string.connection_error_disabled);

		case ConnectionResult.SIGN_IN_REQUIRED:
			return mResources
					.getString(R.string.connection_error_sign_in_required);

		case ConnectionResult.INVALID_ACCOUNT:
			return mResources.getString(R.string.connection_error_invalid_account);

		// Only a message is returned for this code; nothing here starts the resolution.
		case ConnectionResult.RESOLUTION_REQUIRED:
			return mResources
					.getString(R.string.connection_error_needs_resolution);

		case ConnectionResult.NETWORK_ERROR:
			return mResources.getString(R.string.connection_error_network);

		case ConnectionResult.INTERNAL_ERROR:
			return mResources.getString(R.string.connection_error_internal);

		case ConnectionResult.SERVICE_INVALID:
			return mResources.getString(R.string.connection_error_invalid);

		case ConnectionResult.DEVELOPER_ERROR:
			return mResources.getString(R.string.connection_error_misconfigured);

		case ConnectionResult.LICENSE_CHECK_FAILED:
			return mResources
					.getString(R.string.connection_error_license_check_failed);

		// Every code not listed above, SUCCESS included, falls back to the generic unknown-error
		// text.
		default:
			return mResources.getString(R.string.connection_error_unknown);
		}
	}
}
