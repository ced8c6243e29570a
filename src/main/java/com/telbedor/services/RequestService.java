/*
 * Runs requests on AsyncTask threads and can chain them. The array overload records the list and
 * its count and starts index 0, and each non-null result's onPostExecute starts the next index.
 * Handlers receive the response, the current index and this service, whose suspendRequest stops
 * the chain. The counter, count, last response and extraInfo are instance fields shared by every
 * task this instance starts.
 */
package com.telbedor.services;

import android.os.AsyncTask;
import android.util.Log;

import com.telbedor.constants.Constants;
import com.telbedor.interfaces.IResponseHandler;
import com.telbedor.interfaces.IResponseSaved;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class RequestService implements IResponseSaved {
    @Bean
    ServiceClient serviceClient;
    private RequestFormat requestFormats[];
    String response;
    private int count;
    private RequestService requestService;
    private Object extraInfo;
    private int counter;
    private boolean suspend;
    /**
     * Indexes of chained responses not yet reported as saved; only the array overload creates this
     * list.
     */
    private List<Integer> responseIds;

    public RequestService() {
        super();
    }

    public void makeRequest(RequestFormat requestFormat) {
        // Each call overwrites extraInfo, so handlers see the extra info of the request started
        // most recently.
        this.extraInfo = requestFormat.getExtraInfo();
        new GetResponse().execute(requestFormat);
    }

    public void makeRequest(RequestFormat reqFormats[]) {
        // Resets the chain state; for three formats, count becomes 3, responseIds becomes [0, 1,
        // 2], and index 0 starts at once.
        count = 0;
        counter = 0;
        suspend = false;
        requestService = this;
        requestFormats = reqFormats;
        responseIds = new ArrayList<>();
        count = reqFormats.length;
        for (int i = 0; i < count; i++)
            responseIds.add(i);
        makeRequest(requestFormats[counter]);
    }

    public void suspendRequest() {
        // Setting counter to count makes the next onPostExecute skip chaining, and suspend makes
        // the next doInBackground cancel itself before any network call.
        counter = count;
        suspend = true;
    }


    @Override
    public void onResponseSaved(int messageNo) {
        // Integer.valueOf selects List.remove(Object), which removes by value; an int argument
        // would remove by index instead. An unknown number leaves the list unchanged.
        responseIds.remove(Integer.valueOf(messageNo));
        Log.d(Constants.LOG_TAG, "Ids left " + responseIds.size());
    }

    private class GetResponse extends AsyncTask<RequestFormat, String, IResponseHandler> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected IResponseHandler doInBackground(RequestFormat... requestFormat) {
            // Clears the flag so that only one task is cancelled; a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so no handler runs.
            if (suspend) {
                suspend = false;
                cancel(true);
                return null;
            }
            ServiceClient serviceClient = new ServiceClient();
            // Writes the shared response field on the background thread; onPostExecute reads it on
            // the main thread.
            response = serviceClient.requestService(requestFormat[0].getType(), requestFormat[0].getRequestHeaders(), requestFormat[0].getUrlEncodedRequest(), requestFormat[0].getUrlExtra());

            return requestFormat[0].getIResponseHandler();
        }

        @Override
        protected void onPostExecute(IResponseHandler iResponseHandler) {
            super.onPostExecute(iResponseHandler);
            Log.v(Constants.LOG_TAG, "Response " + response);
            // A null response means ServiceClient failed: the handler gets null with the index
            // unchanged, and the chain stops.
            if (response != null) {
                // extraInfo has static type Object, so the varargs call wraps it and a stored
                // Object[]{x} arrives as extraInfo[0]. Only the array overload sets
                // requestService, so a lone request on a fresh instance passes null here.
                iResponseHandler.handleResponse(response, counter, requestService, extraInfo);
                // With count 3, counter becomes 3 after index 2 succeeds and the chain ends. A
                // single request on a fresh instance leaves count at 0, so nothing chains.
                counter++;
                if (counter < count)
                    makeRequest(requestFormats[counter]);
            } else
                iResponseHandler.handleResponse(null, counter, requestService, extraInfo);
        }
    }
}
