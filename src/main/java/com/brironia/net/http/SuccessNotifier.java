package com.brironia.net.http;

import java.net.HttpURLConnection;

/**
 * Delivers onSuccess on the handler's thread, and skips it if the worker's listener is null when
 * it runs.
 */
class SuccessNotifier implements Runnable
{
  final HttpURLConnection connection;
  final String response;
  final HttpWorker worker;
  
  SuccessNotifier(HttpWorker paramHttpWorker, String paramString, HttpURLConnection paramHttpURLConnection)
  {
    this.worker = paramHttpWorker;
    this.response = paramString;
    this.connection = paramHttpURLConnection;
  }
  
  public void run()
  {
    if (this.worker.listener != null) {
      this.worker.listener.onSuccess(this.response, this.connection);
    }
  }
}
