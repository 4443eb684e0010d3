package be.jaltatro.vindeenjob;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.task.TaskService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: each test starts with the app's process-wide state as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected android.app.Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(SearchQueryService.class, "searchQueryService", null);
        SearchQueryService.lastJobs = null;
        SearchQueryService.lastSearchQuery = null;
        LocationService.lastLocation = null;
        app.onCreate();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Plays Android's part for the services the app started: runs TaskService on each recorded
     * intent, then delivers the broadcasts it sent.
     */
    protected void runStartedTasks() throws Exception {
        Method onHandleIntent = TaskService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(TaskService.class.getName())) {
                onHandleIntent.invoke(Robolectric.buildService(TaskService.class, intent).create().get(), intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
