/*
 * Checks Info against the test application. The version must be the manifest's version name, 1.0.
 * The build date is bounded by clock readings taken just before and after the call, so here it
 * must be the current time and not a fixed date.
 */
package be.talvino.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void versionIsTheManifestsVersionNameAndTheBuildDateFallsBackToNow() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1.0", Info.getVersion(context));

        long before = System.currentTimeMillis();
        Date buildDate = Info.getBuildDate(context);
        assertTrue(buildDate.getTime() >= before && buildDate.getTime() <= System.currentTimeMillis());
    }
}
