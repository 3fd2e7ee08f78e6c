package com.milevik.num.NearPlace.jsonparser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * This class is to get a json string using HTTP GET request
 * 
 * 
 */
public class JSONParser {

	/**
	 * Static, so every instance shares it. Each call clears it first, so a call that fails returns
	 * null.
	 */
	static String response = null;

	public JSONParser() {

	}

	/**
	 * To get json string
	 * 
	 * @param url
	 *            - request url
	 * @param method
	 *            - HTTP method; only GET is handled
	 * @return json string output
	 */
	public String makeServiceCall(String url, String method) {
		return this.makeServiceCall(url, method, null);
	}

	/**
	 * To get json string
	 * 
	 * @param url
	 *            - request url
	 * @param method
	 *            - HTTP method; only GET is handled
	 * @param params
	 *            - required parameters to append with url
	 * @return json string output
	 */
	public String makeServiceCall(String url, String method,
			List<NameValuePair> params) {
		// Encoding, protocol and I/O failures are printed and swallowed, never rethrown, so
		// callers only see the returned string, null after a failure.
		response = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			
			HttpResponse httpResponse = null;

			// Checking http request method type
			if ("GET".equals(method)) {

				// appending params to url
				if (params != null) {
					String paramString = URLEncodedUtils.format(params, "utf-8");
					// Params are form-encoded as UTF-8, so a pair q="a b" appends "?q=a+b". With
					// null params the url is used unchanged.
					url += "?" + paramString;
				}
				System.out.println("this url :  "+url.toString());
				HttpGet httpGet = new HttpGet(url);
				
				httpResponse = httpClient.execute(httpGet);

			
			}

			// writing response to string
			response = EntityUtils.toString(httpResponse.getEntity());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The client serves this one call, so its connections are closed with it.
			httpClient.getConnectionManager().shutdown();
		}
		return response;

	}

}
