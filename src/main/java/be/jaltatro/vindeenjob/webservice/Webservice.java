/*
 * Picks one environment's service login, base URLs and route templates from parallel arrays
 * indexed by ENVIRONMENT and exposes them as single constants. JVM system properties can replace
 * the two base URLs, but not the routes or the login.
 */
package be.jaltatro.vindeenjob.webservice;

public class Webservice {

    /**
     * Values 0 to 4 are positions in every array below, so each array needs five entries in this
     * order.
     */
    public static final int PROD = 0;
    public static final int MLB1LDV = 1;
    public static final int REL1ABT = 2;
    public static final int REL1BIT = 3;
    public static final int REL1CBT = 4;
    // Index into the per-environment arrays below
    public static final int ENVIRONMENT = PROD;

    public static final String [] VDAB_SERVICE_USERS = new String[]{"SERVICE_USER","TEST_USER","","TEST_USER",""};
    public static final String [] VDAB_SERVICE_PASSWORDS = new String[]{"<SERVICE_PASSWORD>","<TEST_PASSWORD>","","<TEST_PASSWORD>",""};
    public static final String [] ELISE_BASE_URLS = new String[]{
            "https://api.example",
            "http://search-dev1.internal.example:8080",
            "http://api-test1.internal.example",
            "http://api-test2.internal.example",
            "https://apps-test3.example"};
    /**
     * For REL1CBT this entry is empty, as is its detail route.
     */
    public static final String [] VAC_BASE_URLS = new String[]{
            "https://api.example",
            "http://vacancies-dev1.internal.example:15090",
            "http://api-test1.internal.example",
            "http://api-test2.internal.example",""};
    /**
     * Search templates carry two %s placeholders; detail templates carry one.
     */
    public static final String [] ROUTES_JOB_SEARCH = new String[]{
            "/vindeenjob/%s/%s",
            "/eliseservices/services/elisezoek/mobile/job/zoek/exact/%s/%s",
            "/vindeenjob/%s/%s",
            "/vindeenjob/%s/%s",
            "/elisezoek/mobile/job/zoek/exact/%s/%s"};
    public static final String [] ROUTES_JOB_DETAIL = new String[]{
            "/vacaturedetail/%s",
            "/vac/rest/vacaturedetail/%s",
            "/vacaturedetail/%s",
            "/vacaturedetail/%s", ""};

    /**
     * These are fixed once, when the class is first initialized.
     */
    public static final String VDAB_SERVICE_USER = VDAB_SERVICE_USERS[ENVIRONMENT];
    public static final String VDAB_SERVICE_PASSWORD = VDAB_SERVICE_PASSWORDS[ENVIRONMENT];
    /**
     * The property is read only at class initialization, so setting it later has no effect.
     */
    public static final String ELISE_BASE_URL = System.getProperty("vindeenjob.elise.url", ELISE_BASE_URLS[ENVIRONMENT]);
    public static final String VAC_BASE_URL = System.getProperty("vindeenjob.vac.url", VAC_BASE_URLS[ENVIRONMENT]);
    public static final String ROUTE_JOB_SEARCH = ROUTES_JOB_SEARCH[ENVIRONMENT];
    public static final String ROUTE_JOB_DETAIL = ROUTES_JOB_DETAIL[ENVIRONMENT];

}
