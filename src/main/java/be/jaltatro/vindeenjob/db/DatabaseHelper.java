/*
 * OrmLite SQLite helper for the app's two tables, favorite jobs and saved search queries; it
 * creates both tables on first open and hands out one DAO per entity.
 */
package be.jaltatro.vindeenjob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.model.SearchQuery;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Holds the favorite jobs and the search queries. Created through OpenHelperManager.getHelper.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "vindeenjob.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<Job, Integer> jobDao = null;
    private Dao<SearchQuery, Integer> searchQueryDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failed table creation is logged and rethrown unchecked, because onCreate can't
            // throw SQLException.
            TableUtils.createTable(connectionSource, Job.class);
            TableUtils.createTable(connectionSource, SearchQuery.class);
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty, so a change of DATABASE_VERSION leaves the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAO is looked up on the first call and the same instance is returned after that; the
     * Integer key matches Job's int id.
     */
    public Dao<Job, Integer> getJobDao() throws SQLException {
        if (jobDao == null) {
            jobDao = getDao(Job.class);
        }
        return jobDao;
    }

    /**
     * Same lazy lookup as getJobDao; the key is the generated id of SearchQuery.
     */
    public Dao<SearchQuery, Integer> getSearchQueryDao() throws SQLException {
        if (searchQueryDao == null) {
            searchQueryDao = getDao(SearchQuery.class);
        }
        return searchQueryDao;
    }
}
