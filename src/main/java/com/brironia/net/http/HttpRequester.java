package com.brironia.net.http;

import android.content.Context;

import com.brironia.net.listener.HttpListener;

import java.util.HashMap;

public class HttpRequester extends HttpRequestBase
{
  private Context context;
  private HttpListener listener;
  private HttpTask task;
  
  public HttpRequester(Context paramContext, HttpListener paramHttpListener)
  {
    this.listener = paramHttpListener;
    this.context = paramContext;
  }
  
  /**
   * Starts an asynchronous GET with 15-second connect and read timeouts and returns at once. Setup
   * failures are only logged and never reach the listener.
   */
  public void get(String paramString, HashMap<String, String> paramHashMap)
  {
    try
    {
      HttpRequestConfig localHttpRequestConfig = new HttpRequestConfig(paramString, paramHashMap);
      localHttpRequestConfig.setConnectTimeout(15000);
      localHttpRequestConfig.setReadTimeout(15000);
      localHttpRequestConfig.setMethod("GET");
      // Replaces the previous task without stopping it, so earlier requests keep running and still
      // report to the same listener.
      this.task = new HttpWorker(this.context, localHttpRequestConfig, this.listener);
      this.task.start();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
