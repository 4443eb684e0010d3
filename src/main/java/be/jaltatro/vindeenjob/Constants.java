/*
 * Shared log tag, intent action and extra keys, and numeric settings used across the app.
 */
package be.jaltatro.vindeenjob;

public class Constants {

    /**
     * Tag passed to Log.d by the services when a database call fails.
     */
    public static final String TAG = "VDAB";
    /**
     * Actions and extras get the package prefix, so EXTRA_JOB becomes
     * "be.jaltatro.vindeenjob.extra.job".
     */
    public static final String PACKAGE = "be.jaltatro.vindeenjob.";

    public static final String ACTION = PACKAGE + "action.";
    public static final String EXTRA = PACKAGE + "extra.";

    public static final String EXTRA_JOB = EXTRA + "job";
    public static final String EXTRA_VACANCY = EXTRA + "vacancy";
    public static final String EXTRA_WHAT = EXTRA + "what";
    public static final String EXTRA_WHERE = EXTRA + "where";
    public static final String EXTRA_JOB_POSITION = EXTRA + "jobPosition";
    public static final String EXTRA_SEARCH_QUERY_ID = EXTRA + "searchQueryId";
    public static final String EXTRA_SEARCH_QUERY = EXTRA + "searchQuery";
    public static final String EXTRA_ONLY_SAVED_QUERIES = EXTRA + "onlySavedQueries";
    public static final String EXTRA_SHOW_FAVORITES = EXTRA + "showFavorites";
    public static final String EXTRA_TASK_ID = EXTRA + "taskId";
    public static final String EXTRA_VACANCY_ID = EXTRA + "vacancyId";

    /**
     * Actions follow the same prefix rule, so this becomes
     * "be.jaltatro.vindeenjob.action.ACTION_TASKS_EXECUTE".
     */
    public static final String ACTION_TASKS_EXECUTE = ACTION + "ACTION_TASKS_EXECUTE";
    public static final String ACTION_TASKS_DONE = ACTION + "ACTION_TASKS_DONE";
    public static final String ACTION_REFRESH_FAVORITES = ACTION + "ACTION_REFRESH_FAVORITES";

    /**
     * Put on the location EditText's tag by SearchFormLogic to mark "use my location" mode; the
     * form reads the mode back by comparing the tag with this string.
     */
    public static final String MY_LOCATION = "[[myLocation]]";

    public static final int NO_TASK_ID = -1;
    public static final int RESULT_PAGE_SIZE = 20;
    /**
     * Written as factor times 1000, so this is 6000 and the timeout below is 30000.
     */
    public static final int MESSAGE_DELAY = 1000 * 6;
    public static final int NETWORK_CONNECTION_TIMEOUT = 30 * 1000;
    public static final int MAX_CHARS_SEARCH_QUERY_NAME = 15;
}
