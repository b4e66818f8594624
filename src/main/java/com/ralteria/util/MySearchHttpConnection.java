/*
 * Sends GET, DELETE and form POST requests with Apache HttpClient and packs the UTF-8 body and the
 * status code into a MySearchResponse. Each request method builds its own client with connect and
 * read timeouts and passes it through getHttpsClient to add an https scheme on port 443. It then
 * runs the request once, reads the whole entity and shuts down the connection manager. Failures
 * are not thrown: the response data is set to an AppConstants marker string and the code stays 0.
 * DELETE puts its parameters into the address as a query string, while POST sends them as a form
 * body.
 */
package com.ralteria.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MySearchHttpConnection {

	private String TAG = "MySearchHttpConnection";
	
	/**
	 * Performs a GET with 20-second connect and read timeouts. It returns a response with body and
	 * status when the server sends an entity, and one holding only an error marker when the
	 * protocol or I/O fails. It returns null when the response has no entity, so callers must
	 * check for null.
	 */
	public MySearchResponse getReponseFromServer(String url) {
		MySearchResponse mySearchResponse = new MySearchResponse();
		AppSettings.printLogs(TAG, "url  = " + url);
		HttpGet httpget = new HttpGet(url);

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// The client is replaced by one that shares the same connection manager and params, so the
		// timeouts set above still apply.
		httpclient = getHttpsClient(httpclient);
		StringBuilder stringBuilder = new StringBuilder();
		
		try {

			HttpResponse response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream instream = response.getEntity().getContent();
				// The body is UTF-8 text, so bytes are decoded into characters, not cast one by one.
				InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
				int l;
				while ((l = reader.read()) != -1) {
					stringBuilder.append((char) l);
				}
				reader.close();
				// The client is not used after this, because shutting down the manager releases
				// its connections.
				httpclient.getConnectionManager().shutdown();
				String str = stringBuilder.toString();
				// The status line comes from the response object already in memory, so it can
				// still be read after the shutdown above.
				int responseCode = response.getStatusLine().getStatusCode();
				AppSettings.printLogs(TAG,
						"str == " + str);
				AppSettings.printLogs(TAG,
						"responseCode == " + responseCode);

				mySearchResponse.setMsearchResponseData(str);
				mySearchResponse.setMsearchResponseCode(responseCode);
				return mySearchResponse;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			// The code field keeps its default of 0, so callers tell a failure apart from a real
			// reply by the marker string in the data field.
			mySearchResponse.setMsearchResponseData(AppConstants.CLIENT_PROTOCOL_EXCEPTION);
			return mySearchResponse;

		} catch (IOException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.IO_EXCEPTION);
			return mySearchResponse;
		}

		AppSettings.printLogs(TAG,
				"search response null without error");
		
		return null;
	}
	

	/**
	 * Sends a DELETE with the map's entries as a query string and 10-second timeouts. Unlike the
	 * GET variant it always returns a response object, which stays empty (null data, code 0) when
	 * the server sends no entity.
	 */
	public MySearchResponse deleteReponseFromServer(String url,
			HashMap<String, String> hashmap) {

		MySearchResponse mySearchResponse = new MySearchResponse();

		try {
			AppSettings.printLogs(TAG,
					"url == " + url);
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			httpclient = getHttpsClient(httpclient);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			StringBuilder stringBuilder = new StringBuilder();
			if (hashmap != null && hashmap.size() > 0) {
				ArrayList<String> hashmapKeySet = new ArrayList<String>(
						hashmap.keySet());
				AppSettings.printLogs(TAG,"hashmapKeySet size "
						+ hashmapKeySet.size());
				// Keys are copied to a list so they can be indexed, which means HashMap order
				// decides the parameter order. For example, {id=7, u=a b} can give id=7&u=a+b,
				// because URLEncoder encodes each name and value and turns a space into a plus.
				for (int i = 0; i < hashmap.size(); i++) {
					AppSettings.printLogs(TAG,"hashmapKeySet.get(i)  == "
							+ hashmapKeySet.get(i));
					AppSettings.printLogs(
							TAG,
							"hashmapKeySet.get(i)  == "
									+ hashmap.get(hashmapKeySet.get(i)));
					stringBuilder.append(URLEncoder.encode(hashmapKeySet.get(i), "UTF-8"));
					stringBuilder.append("=");
					stringBuilder.append(URLEncoder.encode(hashmap
							.get(hashmapKeySet.get(i)), "UTF-8"));
					
					// The separator goes only between pairs, so the last pair has no trailing
					// ampersand.
					if ((i + 1) < hashmap.size()) {
						stringBuilder.append("&");
					}
					nameValuePairs.add(new BasicNameValuePair(hashmapKeySet
							.get(i), hashmap.get(hashmapKeySet.get(i))));
				}

			}

			// With a null or empty map the address still ends in a bare question mark.
			String formedUrl = url + "?" + stringBuilder.toString();
			
			AppSettings.printLogs(TAG,
					"formedUrl   == " + formedUrl);

			HttpDelete httpDelete = new HttpDelete(formedUrl);

			httpDelete
					.addHeader("Content-Type", "application/x-www-form-urlencoded");
			httpDelete.addHeader("Cache-Control", "no-cache");

			// The builder is reset so that the body read below does not follow the query text.
			stringBuilder = new StringBuilder();

			HttpResponse response = httpclient.execute(httpDelete);

			HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream instream = response.getEntity().getContent();
				InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
				int l;
				while ((l = reader.read()) != -1) {
					stringBuilder.append((char) l);
				}
				reader.close();
				httpclient.getConnectionManager().shutdown();
				String str = stringBuilder.toString();
				int responseCode = response.getStatusLine().getStatusCode();
				AppSettings.printLogs(TAG,
						"str == " + str);
				AppSettings.printLogs(TAG,
						"responseCode == " + responseCode);

				mySearchResponse.setMsearchResponseData(str);
				mySearchResponse.setMsearchResponseCode(responseCode);
				
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			// Raised by URLEncoder.encode or the reader when the charset name is not recognised.
			mySearchResponse.setMsearchResponseData(AppConstants.UNSUPPORTED_CODING_EXCEPTION);

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.CLIENT_PROTOCOL_EXCEPTION);

		} catch (IOException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.IO_EXCEPTION);
		}
		return mySearchResponse;
	}

	/**
	 * Registers the platform default SSL socket factory for https on port 443 in the given
	 * client's scheme registry, then wraps that same connection manager and params in a new
	 * DefaultHttpClient. Any exception makes it return null.
	 */
	public HttpClient getHttpsClient(HttpClient client) {
		try {
			// Server certificates and host names are checked by the platform defaults
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

			ClientConnectionManager ccm = client.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			sr.register(new Scheme("https", sslSocketFactory, 443));
			// Because the new client shares ccm, the scheme registration and the original timeouts
			// both apply to it.
			return new DefaultHttpClient(ccm, client.getParams());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Overload of the GET method that sends a POST instead, with the map encoded as a UTF-8 form
	 * body and 10-second timeouts. Like the DELETE method, it always returns a response object.
	 */
	public MySearchResponse getReponseFromServer(String url,
			HashMap<String, String> hashmap) {
		MySearchResponse mySearchResponse = new MySearchResponse();
		try {

			AppSettings.printLogs(TAG,
					"url == " + url);
			HttpPost post = new HttpPost(url);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			httpclient = getHttpsClient(httpclient);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			if (hashmap != null && hashmap.size() > 0) {
				ArrayList<String> hashmapKeySet = new ArrayList<String>(
						hashmap.keySet());
				AppSettings.printLogs(TAG,"hashmapKeySet size "
						+ hashmapKeySet.size());
				// Each map entry becomes one form pair; a null or empty map gives an empty form.
				for (int i = 0; i < hashmap.size(); i++) {
					AppSettings.printLogs(TAG,"hashmapKeySet.get(i)  == "
							+ hashmapKeySet.get(i));
					AppSettings.printLogs(
							TAG,
							"hashmapKeySet.get(i)  == "
									+ hashmap.get(hashmapKeySet.get(i)));
					nameValuePairs.add(new BasicNameValuePair(hashmapKeySet
							.get(i), hashmap.get(hashmapKeySet.get(i))));
				}

			}

			// The form entity is always set, so the POST carries a body even when it has zero
			// length.
			if (nameValuePairs != null)
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			StringBuilder stringBuilder = new StringBuilder();

			HttpResponse response = httpclient.execute(post);

			HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream instream = response.getEntity().getContent();
				InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
				int l;
				while ((l = reader.read()) != -1) {
					stringBuilder.append((char) l);
				}
				reader.close();
				httpclient.getConnectionManager().shutdown();
				String str = stringBuilder.toString();
				int responseCode = response.getStatusLine().getStatusCode();
				AppSettings.printLogs(TAG,
						"str == " + str);
				AppSettings.printLogs(TAG,
						"responseCode == " + responseCode);

				mySearchResponse.setMsearchResponseData(str);
				mySearchResponse.setMsearchResponseCode(responseCode);
				
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.UNSUPPORTED_CODING_EXCEPTION);

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.CLIENT_PROTOCOL_EXCEPTION);

		} catch (IOException e) {
			e.printStackTrace();

			mySearchResponse.setMsearchResponseData(AppConstants.IO_EXCEPTION);
		}
		return mySearchResponse;
	}

}
