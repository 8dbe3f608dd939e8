package org.op.tools.web;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.op.tools.app.JavaApplication;

/**
 * Builds and sends the app's HTTP requests.
 */
public class HttpRequestHelper {
	/**
	 * Used both for connecting and for waiting for data.
	 */
	private static final int TIMEOUT_MILLIS = 15000;

	/** An HttpPost, or an HttpGet when post is false. */
	public HttpRequestBase GetRequest(String url, boolean post) {
		return post ? new HttpPost(url) : new HttpGet(url);
	}

	/** Sets the parameters as the form fields of the post, UTF-8 encoded. */
	public void setPostParams(HttpPost post, HashMap<String, String> params) {
		// Fields follow the HashMap's iteration order, which is not fixed.
		List<NameValuePair> fields = new ArrayList<>();
		for (Map.Entry<String, String> e : params.entrySet())
			fields.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		// The charset is also named in the content type.
		post.setEntity(new UrlEncodedFormEntity(fields, StandardCharsets.UTF_8));
	}

	public CloseableHttpClient getClient() {
		// Builds a new client on each call; the caller must close it.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MILLIS).setSocketTimeout(TIMEOUT_MILLIS).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build();
	}

	/** The body of the answer; a failure is logged and answered as its text. */
	public String executeRequest(CloseableHttpClient client, HttpRequestBase request) {
		// Closing the response after reading the body frees its connection.
		try (CloseableHttpResponse response = client.execute(request)) {
			// No body gives ""; the status is not checked, so an error page comes back as the
			// body.
			return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			JavaApplication.log(e);
			// The exception itself is found only in the log.
			return "ERROR: " + e;
		}
	}
}
