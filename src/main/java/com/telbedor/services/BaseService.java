/*
 * Sends one request: it turns the request object into a string with JsonUtils, wraps that string
 * with the headers, type, URL suffix and callback in a RequestFormat, and hands it to a new
 * RequestService.
 */
package com.telbedor.services;

import com.telbedor.constants.Constants;
import com.telbedor.constants.JsonUtils;
import com.telbedor.interfaces.IResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class BaseService {
    public void sendRequest(Object request, String urlExtra, Constants.ServiceConstants.REQUEST_TYPE type, IResponseHandler callback, List<Header> requestHeaders) {
        String encodedReq = JsonUtils.toString(request);
        // Passes this service as extra info; RequestFormat stores the varargs array, so the
        // handler later receives it nested one level deep.
        RequestFormat requestFormat = new RequestFormat(encodedReq, requestHeaders, type, urlExtra, callback, this);
        RequestService requestService = new RequestService();
        requestService.makeRequest(requestFormat);
    }
}
