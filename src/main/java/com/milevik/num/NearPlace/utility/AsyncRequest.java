package com.milevik.num.NearPlace.utility;

import android.app.Activity;
import android.os.AsyncTask;

import com.milevik.num.NearPlace.jsonparser.JSONParser;

/**
 * Runs one web request off the main thread and hands the response body (null on failure) back to
 * the caller on the main thread.
 */
@SuppressWarnings("deprecation")
public class AsyncRequest extends AsyncTask<String, Integer, String> {

	public interface OnAsyncRequestComplete {
		void asyncResponse(String response);
	}

	String method;
	OnAsyncRequestComplete listener;

	public AsyncRequest(Activity caller, String method, OnAsyncRequestComplete listener) {
		this.method = method;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			return new JSONParser().makeServiceCall(urls[0], method);
		} catch (IllegalArgumentException e) {
			// JSONParser handles I/O failures; a URL that HttpGet cannot parse ends here.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		listener.asyncResponse(response);
	}
}
