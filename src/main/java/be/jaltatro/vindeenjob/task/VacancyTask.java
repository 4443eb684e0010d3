/*
 * Fetches one vacancy's detail by id with an HTTP GET to the detail route, sending Basic
 * authorization when a service user is configured. On status 200 the raw response body is stored
 * unparsed in a Vacancy as its detail data, with status SUCCES. A null response or any other
 * status gives WEBSERVICE_UNAVAILABLE and no result.
 */
package be.jaltatro.vindeenjob.task;

import android.content.Context;
import android.util.Base64;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.model.Vacancy;
import be.jaltatro.vindeenjob.webservice.Webservice;

import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.apache.commons.lang3.StringUtils;

public class VacancyTask extends Task<Vacancy> {

	private long vacatureId;
	
	public VacancyTask(long vacatureId) {
    this.vacatureId = vacatureId;
  }
	
	@Override
	public void execute(Context context) {
		// The vacancy id fills the route's format placeholder.
		String path = String.format(Webservice.ROUTE_JOB_DETAIL, vacatureId);

		AndroidHttpClient httpClient = new AndroidHttpClient(Webservice.VAC_BASE_URL);
		httpClient.setConnectionTimeout(Constants.NETWORK_CONNECTION_TIMEOUT);
		httpClient.setMaxRetries(5);
		
		if (StringUtils.isNotEmpty(Webservice.VDAB_SERVICE_USER)) {
			String authHeader = Webservice.VDAB_SERVICE_USER + ":" + Webservice.VDAB_SERVICE_PASSWORD;
			httpClient.addHeader("Authorization", "Basic " + Base64.encodeToString(authHeader.getBytes(), Base64.NO_WRAP));
		}

		HttpResponse httpResponse = httpClient.get(path, null);

		if (httpResponse != null && httpResponse.getStatus() == 200) {
			Vacancy vacancy = new Vacancy();
			vacancy.setId(vacatureId);
			vacancy.setDetailData(httpResponse.getBodyAsString());
			taskResult.setResult(vacancy);
			taskResult.setStatus(TaskStatus.SUCCES);
		} else {
			this.taskResult.setStatus(TaskStatus.WEBSERVICE_UNAVAILABLE);
		}
	}
}
