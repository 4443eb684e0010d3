/*
 * Robolectric base class that resets the app's static state before each test, starts one stub HTTP
 * server for all backend services per JVM and offers helpers that drive the UI the way a user
 * would: launch the home screen, search, open results and favorites, load more and confirm
 * dialogs. Robolectric only records started services, so runStartedTasks runs TaskService by hand
 * and then drains the main looper; the helpers that open a searching screen call it, so results
 * are in place when they return. rows flattens list rows into text so tests can compare them as
 * strings.
 */
package be.jaltatro.vindeenjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.task.TaskService;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: each test starts with the app's process-wide state as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The search, vacancy and geocoding services, started once; the app is pointed at it before
     * its first request.
     */
    protected static StubServer stub;

    protected android.app.Application app;

    @Before
    public void freshProcess() throws Exception {
        // The server lives in a static field, so it starts once and later tests reuse it;
        // LocationTest swaps it out and puts a new one back in the same field.
        if (stub == null) {
            // The port chosen here is read back with getPort and written into each service URL.
            stub = StubServer.start(0, "stubs/stubserver/vacancies.tsv");
            for (String service : new String[] {"elise", "vac", "geocoding"}) {
                // These must be set before a class such as GeocodingUtil reads its URL, because
                // that value is fixed when the class loads.
                System.setProperty("vindeenjob." + service + ".url", "http://localhost:" + stub.getPort());
            }
        }
        app = RuntimeEnvironment.getApplication();
        // The private singleton is cleared through reflection so the next getInstance builds a new
        // one.
        setStatic(SearchQueryService.class, "searchQueryService", null);
        SearchQueryService.lastJobs = null;
        SearchQueryService.lastSearchQuery = null;
        LocationService.lastLocation = null;
        // Runs after the statics are cleared, so whatever onCreate sets up starts from null, as in
        // a fresh process.
        app.onCreate();
    }

    /**
     * Only for static fields: Field.set ignores the null target for statics and throws a
     * NullPointerException for instance fields.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A field of the app's own that no method hands out.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Plays Android's part for the services the app started: runs TaskService on each recorded
     * intent, then delivers the broadcasts it sent.
     */
    protected void runStartedTasks() throws Exception {
        // onHandleIntent can't be called directly from here, so it is looked up and made
        // accessible through reflection.
        Method onHandleIntent = TaskService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        Intent intent;
        // Loops until no recorded start is left, so tasks started while a task runs are handled in
        // the same call; intents for other services, such as LocationService, are consumed and
        // dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(TaskService.class.getName())) {
                // Each intent gets a newly built service whose create() has run, and its handler
                // runs on the test thread.
                onHandleIntent.invoke(Robolectric.buildService(TaskService.class, intent).create().get(), intent);
            }
        }
        // Idling the main looper delivers the broadcasts and posted UI work that the tasks left
        // behind.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SearchHomeActivity launch() {
        // Uses the package's launcher intent so the home screen starts the way a launcher would
        // start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SearchHomeActivity.class, launch).setup().get();
    }

    /**
     * Types the search on the home screen, presses search and opens the result screen it asks for,
     * with the search run.
     */
    protected SearchResultActivity search(SearchHomeActivity home, String keyword, String place) throws Exception {
        ((EditText) home.findViewById(R.id.whatText)).setText(keyword);
        ((EditText) home.findViewById(R.id.whereText)).setText(place);
        home.findViewById(R.id.searchButton).performClick();
        // The result screen is built from the intent that the search button click started.
        return openSearchResult(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Clicks the load-more footer of a result list and runs the search it starts.
     */
    protected void loadMore(ListView list) throws Exception {
        // The last adapter position is taken to be the load-more footer; getView with a null
        // convertView builds a fresh view of it to click.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        runStartedTasks();
    }

    protected static SearchResultActivity openFavorites(SearchHomeActivity home) {
        home.findViewById(R.id.favorite_jobs).performClick();
        // Unlike openSearchResult, this doesn't call runStartedTasks, so any task the favorites
        // screen starts stays queued.
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    protected SearchResultActivity openSearchResult(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so tasks it starts on the
        // way are queued before runStartedTasks runs them.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        runStartedTasks();
        return result;
    }

    protected static void clickYes(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click run before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The rows of a list as its adapter shows them, each row's text views joined by " | ".
     */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows that aren't view groups, such as a lone TextView, are left out of the result.
            if (row instanceof ViewGroup) {
                rows.add(texts((ViewGroup) row));
            }
        }
        return rows;
    }

    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups are flattened depth-first, and views that aren't TextViews add
            // nothing.
            String text = child instanceof ViewGroup ? texts((ViewGroup) child)
                    : child instanceof TextView ? ((TextView) child).getText().toString() : "";
            // Empty texts are skipped so separators never double; children "Kok", "" and "Gent"
            // give "Kok | Gent".
            if (!text.isEmpty()) {
                texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        return texts.toString();
    }
}
