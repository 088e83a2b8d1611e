/*
 * Callbacks from HttpWorker, invoked on the main thread; the connection may be null on errors.
 */
package com.brironia.net.listener;

import java.net.HttpURLConnection;

public abstract interface HttpListener
{
  public abstract void onError(HttpURLConnection connection, Throwable error);
  
  public abstract void onSuccess(String response, HttpURLConnection connection);
}
