/*
 * Keeps every stored search query in an in-memory list, loaded once from the database when the
 * singleton is built, and mirrors each add and removal to the database through the ORMLite DAO.
 * History and saved-query views read from that list. getSearchQuery and updateSavedQuery go
 * straight to the database and leave the list alone. Each DAO call borrows and releases the
 * OpenHelperManager helper, and SQLExceptions are logged and swallowed.
 */
package be.jaltatro.vindeenjob;

import android.content.Context;
import android.util.Log;

import be.jaltatro.vindeenjob.db.DatabaseHelper;
import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.model.SearchQuery;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchQueryService {

    private static SearchQueryService searchQueryService = null;

    public static SearchQuery lastSearchQuery = null;
    public static List<Job> lastJobs = null;

    private List<SearchQuery> mSearchQueries = null;

    private SearchQueryService(Context context) {

        init(context);
    }

    /**
     * Only the first call's context is used to load the queries; later contexts are ignored.
     */
    public static SearchQueryService getInstance(Context context) {
        if (searchQueryService == null) {
            searchQueryService = new SearchQueryService(context);
        }
        return searchQueryService;
    }

    private void init(Context context) {

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            mSearchQueries = dao.queryForAll();
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list itself, so holders see later additions and removals.
     */
    public List<SearchQuery> getHistory() {
        return mSearchQueries;
    }

    /**
     * Builds a new filtered list on each call; changes to it do not affect the stored queries.
     */
    public List<SearchQuery> getSavedQueries() {

        List<SearchQuery> savedQueries = new ArrayList<SearchQuery>();

        for (SearchQuery sq : mSearchQueries) {
            if (sq.isSavedQuery()) {
                savedQueries.add(sq);
            }
        }
        return savedQueries;
    }

    /**
     * Reads from the database, not the in-memory list; returns null when no row has this id or the
     * query fails.
     */
    public SearchQuery getSearchQuery(Context context, int id) {

        SearchQuery searchQuery = null;

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            searchQuery = dao.queryForId(id);
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
        return searchQuery;
    }

    /**
     * Returns the DAO's create result, or -1 when a SQLException occurs. A saved query first has
     * its equal entries deleted, so the re-added query sits at the end of the list instead of
     * beside an older copy.
     */
    public int addToHistory(Context context, SearchQuery searchQuery) {

        int resultCode = -1;

        try {
            if (searchQuery.isSavedQuery()) {
                removeQuery(context, searchQuery);
            }

            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            resultCode = dao.create(searchQuery);
            // Appended only after create returns, since a failed insert throws before reaching
            // this line.
            mSearchQueries.add(searchQuery);
            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Deletes the saved queries when onlySavedQueries is true, otherwise every query. With [saved
     * S, plain P], true deletes S and keeps P, while false deletes both.
     */
    public void clearQueries(Context context, boolean onlySavedQueries) {
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            List<SearchQuery> searchQueriesToRemove = new ArrayList<SearchQuery>();
            List<SearchQuery> searchQueriesToKeep = new ArrayList<SearchQuery>();

            for (SearchQuery sq : mSearchQueries) {
                if (!onlySavedQueries || (onlySavedQueries && sq.isSavedQuery())) {
                    searchQueriesToRemove.add(sq);
                } else {
                    searchQueriesToKeep.add(sq);
                }
            }

            // The database delete runs before the list is touched, so if it throws the list is
            // left unchanged.
            dao.delete(searchQueriesToRemove);
            OpenHelperManager.releaseHelper();
            // The list is cleared and refilled in place rather than replaced, so a reference from
            // getHistory stays current.
            mSearchQueries.clear();

            for (SearchQuery sq : searchQueriesToKeep) {
                mSearchQueries.add(sq);
            }
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public void removeQuery(Context context, SearchQuery searchQueryToBeRemoved) {
        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            List<SearchQuery> searchQueriesToRemove = new ArrayList<SearchQuery>();
            List<SearchQuery> searchQueriesToKeep = new ArrayList<SearchQuery>();

            for (SearchQuery sq : mSearchQueries) {
                // Matching uses SearchQuery.equals, so every equal entry is removed, not only the
                // same instance.
                if (sq.equals(searchQueryToBeRemoved)) {
                    searchQueriesToRemove.add(sq);
                } else {
                    searchQueriesToKeep.add(sq);
                }
            }

            dao.delete(searchQueriesToRemove);
            OpenHelperManager.releaseHelper();
            mSearchQueries.clear();

            for (SearchQuery sq : searchQueriesToKeep) {
                mSearchQueries.add(sq);
            }
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Updates only the database row; the in-memory list reflects the change only if it holds this
     * same object.
     */
    public void updateSavedQuery(Context context, SearchQuery searchQuery) {

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Dao<SearchQuery, Integer> dao = dbHelper.getSearchQueryDao();
            dao.update(searchQuery);

            OpenHelperManager.releaseHelper();
        } catch (SQLException e) {
            Log.d(Constants.TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
