/*
 * Reads two facts about the running Android package through the Context's PackageManager,
 * returning a fallback instead of throwing on failure.
 */
package be.talvino.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Info {
    /**
     * Returns the package's versionName; when the package is not found, prints the stack trace and
     * returns an empty string.
     */
    public static String getVersion(Context context) {
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }
    /**
     * Takes the modification time of the classes.dex entry in the installed package file as the
     * build date; any exception yields the current time instead.
     */
    public static Date getBuildDate(Context context) {
        Date date;
        
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            // getEntry returns null when the entry is absent; the NullPointerException from
            // getTime is caught below.
            ZipEntry ze = zf.getEntry("classes.dex");
            zf.close();
            date = new Date(ze.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        
        return date;
    }
}
