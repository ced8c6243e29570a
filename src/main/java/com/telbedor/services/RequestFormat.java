/*
 * Bundles everything one HTTP call needs: request type, body string, header list, URL suffix,
 * response callback and extra info. RequestService reads these through the getters when it runs
 * the call.
 */
package com.telbedor.services;

import android.support.annotation.Nullable;

import com.telbedor.constants.Constants;
import com.telbedor.interfaces.IResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class RequestFormat {
    private Constants.ServiceConstants.REQUEST_TYPE type;
    private String urlEncodedRequest;
    private Header[] requestHeaders;
    private String urlExtra;
    private Object extraInfo;
    List<Header> requestHeaderList;
    IResponseHandler IResponseHandler;

    public IResponseHandler getIResponseHandler() {
        return IResponseHandler;
    }

    public Constants.ServiceConstants.REQUEST_TYPE getType() {
        return type;
    }

    public String getUrlEncodedRequest() {
        return urlEncodedRequest;
    }

    public String getUrlExtra() {
        return urlExtra;
    }

    /**
     * Builds a new array from the header list on each call and overwrites requestHeaders; returns
     * null when no list was given, and ServiceClient treats null as no headers.
     */
    public Header[] getRequestHeaders() {
        if (requestHeaderList == null)
            return null;
        requestHeaders = new Header[requestHeaderList.size()];
        return requestHeaderList.toArray(requestHeaders);
    }

    public Object getExtraInfo() {
        return extraInfo;
    }



    /**
     * extraInfo is varargs, so the stored value is the Object[] itself: passing one object x
     * stores new Object[]{x}, and passing none stores an empty array.
     */
    public RequestFormat(String urlEncodedRequest, List<Header> requestHeaders, Constants.ServiceConstants.REQUEST_TYPE type, String urlExtra, IResponseHandler callback, @Nullable Object... extraInfo) {
        this.urlEncodedRequest = urlEncodedRequest;
        this.requestHeaderList = requestHeaders;
        this.type = type;
        this.urlExtra = urlExtra;
        this.IResponseHandler = callback;
        this.extraInfo = extraInfo;
    }
}
