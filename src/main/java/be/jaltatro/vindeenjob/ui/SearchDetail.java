/*
 * Shows the detail of one vacancy inside a WebView page loaded from the app's assets, on behalf of
 * the fragment that owns it and forwards its lifecycle calls. loadVacancy queues a VacancyTask
 * with TaskService and starts that service, and a broadcast receiver, registered from onResume
 * until onPause, picks up the done broadcast that carries lastVacancyTaskId. Rendering needs two
 * things, each marked by a flag: the asset page has finished loading (isWebViewReady) and the
 * vacancy has arrived (isVacancyReady). Whichever comes second calls showVacancy, which hands the
 * vacancy JSON to the page's renderJob script. Links in the page go to the dialer, an email
 * chooser or the browser, and a star icon toggles the job as a favorite through FavoriteService.
 */
package be.jaltatro.vindeenjob.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.FavoriteService;
import be.jaltatro.vindeenjob.R;
import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.model.Vacancy;
import be.jaltatro.vindeenjob.task.Task;
import be.jaltatro.vindeenjob.task.TaskService;
import be.jaltatro.vindeenjob.task.TaskStatus;
import be.jaltatro.vindeenjob.task.VacancyTask;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint suppression for enabling JavaScript, which the page needs because it is driven through
 * javascript: URLs calling hideDetail and renderJob.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SearchDetail implements View.OnClickListener {
	/**
	 * Combined with hashCode in log lines, so messages from different instances can be told apart.
	 */
	private static String PREFIX = "SearchDetail";
	private WebView mWebView;
	private View mRoot, mLoader, mError;
	private ImageView mFavorite;
	/**
	 * Set by loadVacancy or by a restore; the favorite logic and the email subject read it, and
	 * showVacancy reaches getId on it through updateFavoriteState.
	 */
	private Job job;
	private Vacancy vacancy;
	/**
	 * Both flags start false, and the vacancy is only rendered once both are true.
	 */
	private boolean isWebViewReady = false, isVacancyReady=false;
	private Fragment fragment;
	/**
	 * Only a done broadcast carrying this id is handled, so the result of an earlier request that
	 * a newer loadVacancy replaced is ignored.
	 */
	protected int lastVacancyTaskId = Constants.NO_TASK_ID;
	protected BroadcastReceiver taskReceiver;
	
	/**
	 * setState treats NOTHING and LOADED alike: both show the WebView and hide the loader and the
	 * error view.
	 */
	public enum State {
		NOTHING,LOADING,LOADED,ERROR
	}
	
	public SearchDetail(Fragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Must run before any other method, because they all use the views and the WebView assigned
	 * here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) { 
		Log.d(Constants.TAG,PREFIX + hashCode() + " onCreateView ");
		mRoot = inflater.inflate(R.layout.fragment_search_detail, null);
		mFavorite = (ImageView)mRoot.findViewById(R.id.favorite);
		mFavorite.setOnClickListener(this);
		mLoader = mRoot.findViewById(R.id.loader);
		mError = mRoot.findViewById(R.id.error);
		mWebView = (WebView)mRoot.findViewById(R.id.webview);
		mWebView.setWebViewClient(new WebViewClient() { 
			// Returns true for every URL, so a link with any scheme other than tel, mailto, http
			// or https is simply not opened.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//if a link starts with tel: intercept it and open the dialer
				if(url.startsWith("tel:")){
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					try {
						fragment.startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(fragment.getActivity(), "There is no phone app installed.", Toast.LENGTH_SHORT).show();
					}
				}
				// if a link starts with mailto: intercept it and open sending emails.
				else if(url.startsWith("mailto:")) { 
					// MailTo.parse pulls the recipient out of the link; only that address is
					// passed on, as a one-element EXTRA_EMAIL array.
					final MailTo mt = MailTo.parse(url);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
					// trimToEmpty turns a null function into an empty string, so the subject never
					// contains the text null.
					i.putExtra(Intent.EXTRA_SUBJECT, fragment.getActivity().getString(R.string.vacancy_email_subject,StringUtils.trimToEmpty(job.getFunction())));
					try {
						fragment.startActivity(Intent.createChooser(i, fragment.getActivity().getString(R.string.vacancy_send_email)));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(fragment.getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				}
				// if a link starts with http or https, open the link in a browser.
				else if(url.startsWith("http:") || url.startsWith("https:")) { 
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					fragment.startActivity(browserIntent);
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override 
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Marks the asset page as loaded; if the vacancy came in first, it is rendered
				// now.
				isWebViewReady = true;
				if(isVacancyReady)
					showVacancy();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, 
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// The asset page must define the hideDetail and renderJob script functions that setState,
		// clear and showVacancy call.
		mWebView.loadUrl("file:///android_asset/vacaturedetail.html");
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.getSettings().setAllowFileAccess(true);
		// Start with the WebView shown and the loader and error view hidden until a load begins.
		setState(State.NOTHING);
		// Each owning fragment creates a new SearchDetail before calling this, so isWebViewReady
		// is still false here. A restore therefore requests the vacancy for the saved job again,
		// if one was saved.
		if ( savedInstanceState != null ) {
			if(savedInstanceState.containsKey(Constants.EXTRA_JOB))
				job = (Job)savedInstanceState.getSerializable(Constants.EXTRA_JOB);
			if(savedInstanceState.containsKey(Constants.EXTRA_VACANCY))
				vacancy = (Vacancy)savedInstanceState.getSerializable(Constants.EXTRA_VACANCY);
			if(vacancy != null)
				isVacancyReady = true;
			if(isWebViewReady)
				showVacancy();
			else if(job != null)
				loadVacancy(job);
		}else {
			// Check if the fragment was opened with a job
			Bundle args = fragment.getArguments();
			// On a first creation the job comes from the fragment arguments, for example the one
			// the pager adapter puts in for each page.
			if(args != null && args.containsKey(Constants.EXTRA_JOB)) {
				job = (Job)args.getSerializable(Constants.EXTRA_JOB);
				loadVacancy(job);
			}
		}
		return mRoot;
	}
	
	public void onSaveInstanceState(Bundle outState) {
		Log.d(Constants.TAG,PREFIX + hashCode() + " onSaveInstanceState ");
		// Keys match those read back in onCreateView; a null job or vacancy is left out of the
		// bundle.
		if(job != null) outState.putSerializable(Constants.EXTRA_JOB, job);
		if(vacancy != null) outState.putSerializable(Constants.EXTRA_VACANCY, vacancy);
	}
	
	public void setState(State state) {
		switch(state) {
			case LOADING:
				// Hides the previous vacancy inside the page as well, so it does not flash when
				// the WebView becomes visible again.
				mWebView.loadUrl("javascript:hideDetail()");
				mWebView.setVisibility(View.GONE);
				mLoader.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				break;
			case ERROR:
				mWebView.setVisibility(View.GONE);
				mLoader.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				break;
			default:
				mError.setVisibility(View.GONE);
				mLoader.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * The receiver is registered here and unregistered in onPause, so task results broadcast while
	 * paused are not delivered; a vacancy task that finished meanwhile is handled here instead.
	 */
	public void onResume() {
		Log.d(Constants.TAG,PREFIX + hashCode() + " onResume ");
		initTaskReceiver();
		// Runs the same handling as a real broadcast by building the done intent by hand for the
		// last task id, as long as TaskService still returns that task.
		if(lastVacancyTaskId > Constants.NO_TASK_ID && TaskService.getTask(lastVacancyTaskId, false) != null)
			taskReceiver.onReceive(fragment.getActivity(), new Intent(Constants.ACTION_TASKS_DONE).putExtra(Constants.EXTRA_TASK_ID, lastVacancyTaskId));
	}
	
	public void onPause() {
		Log.d(Constants.TAG,PREFIX + hashCode() + " onPause ");
		// Pairs with the registration done in onResume; Android's unregisterReceiver throws
		// IllegalArgumentException if this receiver was never registered.
		fragment.getActivity().unregisterReceiver(taskReceiver);
	}
	
	public void onDestroy() {
		Log.d(Constants.TAG,PREFIX + hashCode() + " onDestroy ");
		// Frees the WebView; it must not be used after this.
		mWebView.destroy();
	}
	
	private class TaskReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constants.ACTION_TASKS_DONE)) {
				int doneTaskId = intent.getIntExtra(Constants.EXTRA_TASK_ID, Constants.NO_TASK_ID);
				// Done broadcasts that carry no task id, or the id of some other task, fall
				// through without any change.
				if(doneTaskId > Constants.NO_TASK_ID) {
					if(doneTaskId == lastVacancyTaskId){
						Task<Vacancy> task = TaskService.getTask(lastVacancyTaskId);
						if(task.getResult().getStatus().equals(TaskStatus.SUCCES)) {
							if(task.getResult() != null) vacancy = task.getResult().getResult();
							// The vacancy is marked ready; it is drawn now only if the asset page
							// has already loaded, otherwise onPageFinished draws it.
							isVacancyReady = true;
							if(isWebViewReady)
								showVacancy();
							setState(State.LOADED);
						}else {
							// On a failed load of a job that is a favorite, the user is asked
							// whether to remove it from the favorites.
							if(FavoriteService.getInstance().isFavorite(context,job))
								showRemoveFavoriteDialog();
							setState(State.ERROR);
							Log.d(Constants.TAG,context.getString(R.string.vacancy_error));
						}
					}
				}
			}
		}
	}
	
	protected void initTaskReceiver() {
		IntentFilter taskFilter = new IntentFilter();
		taskFilter.addAction(Constants.ACTION_TASKS_DONE);
		// A new receiver is created on every resume, and taskReceiver always points to the one
		// that onPause unregisters.
		taskReceiver = new TaskReceiver();
		fragment.getActivity().registerReceiver(taskReceiver, taskFilter);
	}
	
	public void loadVacancy(Job job) {
		this.job = job;
		loadVacancy(job.getId());
	}
	
	/**
	 * Hides the star until showVacancy shows it again, records the new task id before queueing the
	 * task, then asks TaskService to run its queued tasks with ACTION_TASKS_EXECUTE.
	 */
	private void loadVacancy(long vacancyId) {
		setState(State.LOADING);
		mFavorite.setVisibility(View.GONE);
		VacancyTask vacancyTask = new VacancyTask(vacancyId);
		lastVacancyTaskId = vacancyTask.getTaskId();
		TaskService.addTask(vacancyTask);
		Intent intent = new Intent(fragment.getActivity(), TaskService.class);
		intent.setAction(Constants.ACTION_TASKS_EXECUTE);
		fragment.getActivity().startService(intent);
	}
	
	private void showVacancy() {
		updateFavoriteState();
		try {
			// Copies the detail data into a new JSONObject and adds the vacancy id as
			// vdabVacatureId, then passes the whole object as a script literal to renderJob.
			JSONObject jobJson = new JSONObject(vacancy.getDetailData().toString());
			jobJson.put("vdabVacatureId", vacancy.getId());
			mWebView.loadUrl("javascript:renderJob(" + jobJson.toString() + ")");
			// Reached only if the JSON steps succeed; after a JSONException the star stays hidden.
			mFavorite.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			Log.d(Constants.TAG,e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Toggles the favorite for the current job; the analytics event is sent only when a job is
		// added, not when one is removed.
		if(v.getId() == R.id.favorite) {
			FavoriteService favService = FavoriteService.getInstance();
			if(favService.isFavorite(fragment.getActivity(), job)) {
				favService.removeFavorite(fragment.getActivity(), job);					
			} else {
				// Send event to Google Analytics
				EasyTracker tracker = EasyTracker.getInstance(fragment.getActivity());
				tracker.send(MapBuilder.
				     createEvent("Detail actions",     // Event category (required)
				                 "Favoritebutton clicked",  // Event action (required)
				                 "Favoritebutton",   // Event label
				                 null)            // Event value
				      .build());
				favService.addFavorite(fragment.getActivity(), job);
			}
			// Refreshes the star so it shows the new favorite state at once.
			updateFavoriteState();			
		}

	}
	
	private void updateFavoriteState() {
		Log.d(Constants.TAG, "Check favortite state for job with id " + job.getId());
		FavoriteService favService = FavoriteService.getInstance();
		// Looks up the favorite by job id and picks the colored star for a favorite, otherwise the
		// gray one.
		if(favService.isFavorite(fragment.getActivity(), job.getId()))
			mFavorite.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ico_star_big));
		else 
			mFavorite.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ico_star_big_gray));
	}

	/**
	 * Shows the WebView again with the detail hidden inside the page, without starting a new load.
	 */
	public void clear() {
		setState(State.NOTHING);
		mWebView.loadUrl("javascript:hideDetail()");
	}
	
	private void showRemoveFavoriteDialog() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		
		builder.setMessage(R.string.favorite_not_available)
		       .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Context ctx = fragment.getActivity();
		        	   // Removes the favorite, then broadcasts ACTION_REFRESH_FAVORITES so any
		        	   // receiver for it can update its list.
		        	   FavoriteService.getInstance().removeFavorite(ctx, job);
		   			   dialog.dismiss();
					   Intent intent = new Intent(Constants.ACTION_REFRESH_FAVORITES);
					   ctx.sendBroadcast(intent);
		           }
		       })
		       .setNegativeButton(R.string.dialog_nee, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               dialog.dismiss();
		           }
		       });
		// Create the AlertDialog object and show it
		builder.create();
		builder.show();
	}
}
