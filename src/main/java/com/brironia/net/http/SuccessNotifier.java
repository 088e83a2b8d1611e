/*
 * Main-thread runnable that delivers a response body and its connection to the worker's listener.
 * It rereads the listener when it runs, so a cleared listener is skipped.
 */
package com.brironia.net.http;

import java.net.HttpURLConnection;

class SuccessNotifier implements Runnable
{
  final HttpURLConnection connection;
  final String response;
  final HttpWorker worker;
  
  SuccessNotifier(HttpWorker worker, String response, HttpURLConnection connection)
  {
    this.worker = worker;
    this.response = response;
    this.connection = connection;
  }
  
  public void run()
  {
    if (this.worker.listener != null) {
      this.worker.listener.onSuccess(this.response, this.connection);
    }
  }
}
