/*
 * Callback that RequestService calls with each response body, or null on failure, along with its
 * chain index and extra data.
 */
package com.telbedor.interfaces;

import android.support.annotation.Nullable;

import com.telbedor.services.RequestService;

public interface IResponseHandler {
  void handleResponse(String response, int responseCount, RequestService requestService, @Nullable Object... extraInfo);
}
