/*
 * Performs one blocking HTTP call with Apache HttpClient and returns the response body as a
 * string, or null when a caught I/O exception occurs. Four short overloads set the missing
 * headers, single header or URL suffix to null and delegate to the five-argument version. Each
 * call creates its own client and shuts down its connection manager, so calls share no connection
 * state.
 */
package com.telbedor.services;

import android.content.Context;
import android.util.Log;

import com.telbedor.constants.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@EBean
public class ServiceClient {
    @RootContext
    Context context;

    public String requestService(Constants.ServiceConstants.REQUEST_TYPE requestType, String urlEncodedMsg) {
        // The message goes into the body slot and urlExtra is null, so GET and POST go to the bare
        // server URL.
        return requestService(requestType, null, null, urlEncodedMsg, null);
    }

    public String requestService(Constants.ServiceConstants.REQUEST_TYPE requestType, String urlEncodedMsg, String urlExtra) {
        return requestService(requestType, null, null, urlEncodedMsg, urlExtra);
    }

    /**
     * RequestService calls this overload, passing a header array, no single header, the body and
     * the URL suffix.
     */
    public String requestService(Constants.ServiceConstants.REQUEST_TYPE type, Header[] headers, String msg, String urlExtra) {
        return requestService(type, headers, null, msg, urlExtra);
    }

    public String requestService(Constants.ServiceConstants.REQUEST_TYPE type, Header[] headers, Header singleHeader, String urlEncodedMsg) {
        return requestService(type, headers, singleHeader, urlEncodedMsg, null);
    }

    public String requestService(Constants.ServiceConstants.REQUEST_TYPE requestType, Header headers[], Header singleHeader, String urlEncodedMsg, String urlExtra) {
        HttpResponse response = null;
        HttpPost httpPost;
        HttpGet httpGet;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        // The connection must open within 10000 ms, and each read waits at most 30000 ms; a
        // timeout throws, and the method returns null.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        try {

            switch (requestType) {
                case GET:
                    // A null suffix appends nothing, so the request goes to SERVER_URL alone; a
                    // suffix is joined exactly as given, with no slash inserted.
                    httpGet = new HttpGet(Constants.ServiceConstants.SERVER_URL + (urlExtra != null ? urlExtra : ""));
                    if (headers != null)
                        httpGet.setHeaders(headers);
                    if (singleHeader != null)
                        httpGet.addHeader(singleHeader);
                    response = client.execute(httpGet);
                    break;
                case GET_SPL:
                    // GET_SPL treats urlExtra as the full URL and does not use SERVER_URL.
                    httpGet = new HttpGet(urlExtra);
                    if (headers != null)
                        httpGet.setHeaders(headers);
                    if (singleHeader != null)
                        httpGet.addHeader(singleHeader);
                    response = client.execute(httpGet);
                    break;
                case POST:
                    httpPost = new HttpPost(Constants.ServiceConstants.SERVER_URL + (urlExtra != null ? urlExtra : ""));
                    if (headers != null)
                        httpPost.setHeaders(headers);
                    if (singleHeader != null)
                        httpPost.addHeader(singleHeader);
                    if (urlEncodedMsg != null)
                        httpPost.setEntity(new StringEntity(urlEncodedMsg, "UTF-8"));
                    Log.v(Constants.LOG_TAG, httpPost.toString());
                    response = client.execute(httpPost);
                    Log.d(Constants.LOG_TAG, response.toString());
                    break;
            }

            // The body is read here, before the finally block shuts down the connection manager,
            // so the returned string is complete.
            return EntityUtils.toString(response.getEntity());


        } catch (SocketTimeoutException ste) {
            // The timeout, protocol and encoding exceptions are all IOExceptions, so their catches
            // must come before the IOException catch; each one only logs and then falls through to
            // return null.
            ste.printStackTrace();
            Log.d(Constants.LOG_TAG, "Socket Exception ");
        } catch (ConnectTimeoutException cte) {
            Log.d(Constants.LOG_TAG, "Connection Exception ");
            cte.printStackTrace();
        } catch (ClientProtocolException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the connections of this per-call client.
            client.getConnectionManager().shutdown();
        }
        // Reached only after a caught exception.
        return null;
    }
}
