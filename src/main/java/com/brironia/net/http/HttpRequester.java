/*
 * Starts GET requests: each get call packs the URL and parameters into an HttpRequestConfig with
 * 15-second timeouts. It then starts a new HttpWorker, which reports back through the listener
 * given to the constructor.
 */
package com.brironia.net.http;

import android.content.Context;

import com.brironia.net.listener.HttpListener;

import java.util.HashMap;

public class HttpRequester extends HttpRequestBase
{
  private Context context;
  private HttpListener listener;
  private HttpTask task;
  
  public HttpRequester(Context context, HttpListener listener)
  {
    this.listener = listener;
    this.context = context;
  }
  
  public void get(String url, HashMap<String, String> params)
  {
    try
    {
      HttpRequestConfig config = new HttpRequestConfig(url, params);
      config.setConnectTimeout(15000);
      config.setReadTimeout(15000);
      config.setMethod("GET");
      // Each call replaces the previous task; the earlier worker keeps running on its own thread.
      this.task = new HttpWorker(this.context, config, this.listener);
      this.task.start();
      return;
    }
    catch (Exception e)
    {
      // Setup failures are only logged, and the listener hears nothing in that case.
      e.printStackTrace();
    }
  }
}
