/*
 * Stores favourite jobs in the local database through ORMLite's job DAO. Each method borrows the
 * shared helper from OpenHelperManager, runs one DAO call and releases the helper. SQLExceptions
 * are logged and swallowed, so every method returns a fallback value instead of throwing.
 */
package be.jaltatro.vindeenjob;

import android.content.Context;
import android.util.Log;

import be.jaltatro.vindeenjob.db.DatabaseHelper;
import be.jaltatro.vindeenjob.model.Job;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteService {

    /**
     * Single shared instance, built on the first getInstance call and reused after that.
     */
    private static FavoriteService favoriteService = null;

    private List<Job> mFavorites = null;

    private FavoriteService() {

    }

    public static FavoriteService getInstance() {
        if (favoriteService == null) {
            favoriteService = new FavoriteService();
        }
        return favoriteService;
    }

    /**
     * On a database error this returns an empty list, not null, so callers can always iterate the
     * result.
     */
    public List<Job> getAll(Context context) {

        List<Job> jobs = null;
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<Job, Integer> dao = dbHelper.getJobDao();
            jobs = dao.queryForAll();
            // Each getHelper call is paired with a releaseHelper call so OpenHelperManager's usage
            // count goes back down after one query.
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
            jobs = new ArrayList<Job>();
        }
        return jobs;
    }

    public void addFavorite(Context context, Job job) {
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<Job, Integer> dao = dbHelper.getJobDao();
            // Inserts a row for the job; isFavorite later finds it by the same integer id.
            dao.create(job);
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public void removeFavorite(Context context, Job job) {
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<Job, Integer> dao = dbHelper.getJobDao();
            // ORMLite deletes by the job's id, so a different Job object with the same id also
            // removes the favourite.
            dao.delete(job);
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isFavorite(Context context, Job job) {
        return isFavorite(context, job.getId());
    }

    /**
     * A job counts as a favourite exactly when a row with this id exists; a database error gives
     * false.
     */
    public boolean isFavorite(Context context, int jobId) {

        boolean result = false;
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<Job, Integer> dao = dbHelper.getJobDao();
            Job favorite = dao.queryForId(jobId);
            OpenHelperManager.releaseHelper();

            if (favorite != null) {
                result = true;
            }
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
