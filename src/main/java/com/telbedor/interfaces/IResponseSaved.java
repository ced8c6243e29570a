/*
 * Callback that RequestService implements to drop a saved response's number from its pending list.
 */
package com.telbedor.interfaces;

public interface IResponseSaved {
  void onResponseSaved(int messageNo);
}
