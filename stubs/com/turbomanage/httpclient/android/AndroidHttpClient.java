/*
 * Stand-in for AndroidHttpClient of http-client-android, which no registry here serves: the served
 * BasicHttpClient, retrying a request that got no response.
 */
package com.turbomanage.httpclient.android;

import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.HttpRequest;
import com.turbomanage.httpclient.HttpResponse;

public class AndroidHttpClient extends BasicHttpClient {

    private int maxRetries = 0;

    public AndroidHttpClient(String baseUrl) {
        super(baseUrl);
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Sends the request again, up to maxRetries times, while it got no response at all.
     */
    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        HttpResponse httpResponse = super.execute(httpRequest);
        for (int retry = 0; httpResponse == null && retry < maxRetries; retry++) {
            httpResponse = super.execute(httpRequest);
        }
        return httpResponse;
    }
}
