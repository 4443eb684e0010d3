/*
 * Runs one page of a job search against the search web service and merges it with the pages
 * already loaded. execute picks the path offset and builds an XML criteria document, then POSTs
 * it. The document uses the typed location, or the last known coordinates within a distance group
 * when "use my location" is on and a fix exists. A 200 response is deserialized into Job objects,
 * appended after the previously loaded jobs and wrapped in a JobSearchResult stored in the
 * inherited taskResult; failures set only a status.
 */
package be.jaltatro.vindeenjob.task;

import android.content.Context;
import android.location.Address;
import android.util.Base64;
import android.util.Log;

import be.jaltatro.eliseservices.model.zoek.ZoekResultaat;
import be.jaltatro.eliseservices.model.zoek.ZoekResultaten;
import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.GeocodingUtil;
import be.jaltatro.vindeenjob.SearchQueryService;
import be.jaltatro.vindeenjob.location.LocationService;
import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.model.JobSearchResult;
import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.webservice.Webservice;

import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SearchTask extends Task<JobSearchResult> {

	/**
	 * The query is read for keyword, location and offset, and its location may be overwritten
	 * during execute.
	 */
	private SearchQuery searchQuery;
	/**
	 * Null marks a new search; otherwise these jobs are placed before the newly fetched page in
	 * the result.
	 */
	private List<Job> loadedJobs;

	public SearchTask(SearchQuery searchQuery, List<Job> loadedJobs) {
		this.searchQuery = searchQuery;
		this.loadedJobs = loadedJobs;
	}

	@Override
	public void execute(Context context) {

		// Page size is fixed at 20; the offset comes from the query, but a new search (no jobs loaded
		// yet) always asks for the first page.
		String path = String.format(Webservice.ROUTE_JOB_SEARCH, loadedJobs == null ? 0 : searchQuery.getOffset(), Constants.RESULT_PAGE_SIZE);

		// A fresh client is built on each run, with a connection timeout and up to five retries.
		AndroidHttpClient httpClient = new AndroidHttpClient(Webservice.ELISE_BASE_URL);
		httpClient.setConnectionTimeout(Constants.NETWORK_CONNECTION_TIMEOUT);
		httpClient.setMaxRetries(5);
		
		// The Basic authorization header is sent only when a service user is configured; NO_WRAP
		// keeps the Base64 text on one line, as a header value must be.
		if (StringUtils.isNotEmpty(Webservice.VDAB_SERVICE_USER)) {
			String authHeader = Webservice.VDAB_SERVICE_USER + ":" + Webservice.VDAB_SERVICE_PASSWORD;
			httpClient.addHeader("Authorization", "Basic " + Base64.encodeToString(authHeader.getBytes(), Base64.NO_WRAP));
		}
		
        // Text search template: the first %s takes the escaped keyword with a trailing wildcard,
        // the second the location text, and only open vacancies are asked for.
        String searchNormalQueryXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
          "<elis:zoekCriteria xmlns:elis=\"http://jaltatro.be/elise-zoek\"> " +
			  "<elis:zoekVeld not=\"false\" name=\"trefwoord\" value=\"%s*\"/> " +
			  "<elis:zoekVeld not=\"false\" name=\"postcodeGemeenteText\" value=\"%s\"/> " +
			  "<elis:zoekVeld not=\"false\" name=\"Open\" value=\"true\"/> " +
				"<elis:returnVeld name=\"vacatureid\"/> " +
				"<elis:returnVeld name=\"xvacancy_id\"/> " +
				"<elis:returnVeld name=\"functienaam\"/> " +
				"<elis:returnVeld name=\"dat_wijzig\"/> " +
				"<elis:returnVeld name=\"naam_vestiging\"/> " +
				"<elis:returnVeld name=\"gemeente\"/> " +
				"<elis:returnVeld name=\"regio_naam\"/> " +
				"<elis:returnVeld name=\"tijdregeling\"/> " +
				"<elis:returnVeld name=\"circuit_catwz\"/>"+
			    "<elis:returnVeld name=\"latitude\"/> "+
			    "<elis:returnVeld name=\"longitude\"/> "+
          "</elis:zoekCriteria> ";

		  // Distance search template: the keyword slot is followed by longitude then latitude,
		  // grouped under "afstand" with value 10.
		  String searchLocationQueryXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> " +
				  "<elis:zoekCriteria xmlns:elis=\"http://jaltatro.be/elise-zoek\"> " +
				  "<elis:zoekVeld not=\"false\" name=\"trefwoord\" value=\"%s*\"/> " +
				  "<elis:zoekVeldGroep name=\"afstand\" value=\"10\">"+
				  "<elis:zoekVeld not=\"false\" name=\"lon\" value=\"%s\"/>"+
				  "<elis:zoekVeld not=\"false\" name=\"lat\" value=\"%s\"/>"+
				  "<elis:zoekVeld not=\"false\" name=\"Open\" value=\"true\"/> "+
				  "</elis:zoekVeldGroep>"+
				  "<elis:returnVeld name=\"vacatureid\"/> " +
				  "<elis:returnVeld name=\"xvacancy_id\"/> " +
				  "<elis:returnVeld name=\"functienaam\"/> " +
				  "<elis:returnVeld name=\"dat_wijzig\"/> " +
				  "<elis:returnVeld name=\"naam_vestiging\"/> " +
				  "<elis:returnVeld name=\"gemeente\"/> " +
				  "<elis:returnVeld name=\"regio_naam\"/> " +
				  "<elis:returnVeld name=\"tijdregeling\"/> " +
				  "<elis:returnVeld name=\"circuit_catwz\"/>"+
				  "<elis:returnVeld name=\"latitude\"/> "+
				  "<elis:returnVeld name=\"longitude\"/> "+
				  "</elis:zoekCriteria> ";

		  
        String searchQueryXml;

		// The coordinate query is used on every page while "use my location" is on and a last fix
		// exists. Otherwise the typed location is sent, possibly empty.
		if (searchQuery.isUseMyLocation() && LocationService.lastLocation != null) {
			double longitude = LocationService.lastLocation.getLongitude();
			double latitude = LocationService.lastLocation.getLatitude();
			try {
				List<Address> addresses = GeocodingUtil.getFromLocation(latitude, longitude);
				if(addresses.size() > 0){
					// The query's location is replaced by the locality of the first geocoded
					// address, so the query later saved to history shows a place name rather than
					// coordinates.
					searchQuery.setLocation(addresses.get(0).getLocality());
				}
			} catch (Exception e) {
				// A geocoding failure is only logged; the search still goes ahead with the raw
				// coordinates.
				Log.d(Constants.TAG, e.getMessage());
			}
			// Arguments follow the template order keyword, longitude, latitude; a null keyword
			// becomes "" and so matches "*", and escaping turns e.g. "a&b" into "a&amp;b" so it
			// cannot break the attribute.
			searchQueryXml = String.format(searchLocationQueryXml, StringEscapeUtils.escapeXml(StringUtils.defaultString(searchQuery.getKeyword())), longitude, latitude);
		} else {
			  searchQueryXml = String.format(searchNormalQueryXml, StringEscapeUtils.escapeXml(StringUtils.defaultString(searchQuery.getKeyword())), StringEscapeUtils.escapeXml(StringUtils.defaultString(searchQuery.getLocation())));
		}


    Log.d(Constants.TAG, searchQueryXml);

        
		HttpResponse httpResponse = httpClient.post(path, "application/xml", searchQueryXml.getBytes());

		List<Job> jobs = null;
		if (httpResponse != null && httpResponse.getStatus() == 200) {
			try {
        Serializer serializer = new Persister();
        ZoekResultaten zr = serializer.read(ZoekResultaten.class, httpResponse.getBodyAsString());
        jobs = new ArrayList<Job>();
        for (ZoekResultaat r : zr.getZoekResultaat()) {
          Job job = new Job();
          // A missing or non-numeric id throws here, which the catch below turns into a parsing
          // error for the whole page.
          job.setId(Integer.parseInt(r.getPropertyValue("vacatureid")));
          job.setFunction(r.getPropertyValue("functienaam"));
          job.setCompany(r.getPropertyValue("naam_vestiging"));
          String gemeente = r.getPropertyValue("gemeente");
          // When the municipality is empty, the region name is used instead, and a null region
          // becomes "".
          if(StringUtils.isEmpty(gemeente)) {
            gemeente = StringUtils.defaultString(r.getPropertyValue("regio_naam"));
          }
          job.setGemeente(gemeente);
          job.setRegime(r.getPropertyValue("tijdregeling"));
          job.setCircuit(r.getPropertyValue("circuit_catwz"));
          // The date is null when the text does not match the expected pattern.
          job.setDate(parseDateString(r.getPropertyValue("dat_wijzig")));
			  job.setLatitude(r.getPropertyValue("latitude"));
			  job.setLongitude(r.getPropertyValue("longitude"));
          jobs.add(job);
        }

				// The query is added to history only after the response was parsed, and only with
				// its first page.
				if (loadedJobs == null) {
					SearchQueryService sqs = SearchQueryService.getInstance(context);
					sqs.addToHistory(context, searchQuery);
				}
				
				//Add jobs already loaded previously to new loaded jobs
				List<Job> combinedResults = new ArrayList<Job>();
				if(loadedJobs != null){
					combinedResults.addAll(loadedJobs);
				}
				combinedResults.addAll(jobs);
				
				JobSearchResult jobSearchResult = new JobSearchResult(combinedResults, searchQuery);
				// For example, 20 jobs already loaded plus 15 new ones gives 35; if the server's
				// total is 35 the result is marked complete.
				jobSearchResult.setHasAllResults(combinedResults.size() == zr.getTotaalAantal());
								
				taskResult.setStatus(TaskStatus.SUCCES);
				taskResult.setResult(jobSearchResult);
				
				Log.d(Constants.TAG, "Deserializing succeeded!");
			} catch (Exception e) {
        e.printStackTrace();
				Log.d(Constants.TAG, e.getMessage());
				// Any exception raised while parsing, saving history or combining the lists leaves
				// the result unset and reports a parsing error.
				taskResult.setStatus(TaskStatus.WEBSERVICE_PARSING_ERROR);
			}
		} else {
			// Covers both a null response and any status other than 200.
			taskResult.setStatus(TaskStatus.WEBSERVICE_UNAVAILABLE);
		}
	}
		
	/**
	 * The pattern "d-M-yyyy" accepts one- or two-digit day and month, e.g. "3-11-2013" gives 3
	 * November 2013; on ParseException the trace is printed and null is returned.
	 */
	private Date parseDateString(String date){
	    SimpleDateFormat formatter = new SimpleDateFormat("d-M-yyyy", Locale.getDefault());
		Date converted = null;
		try {
		    converted = formatter.parse(date);
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		return converted;
	}
}
