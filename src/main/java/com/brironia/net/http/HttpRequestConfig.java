/*
 * Carries one request's settings from HttpRequester to HttpWorker. The URL and parameters are
 * fixed at construction, and the method and timeouts are set afterwards. HttpWorker stores the
 * live connection back here once connected, so error and success callbacks can pass it on.
 * Timeouts are in milliseconds and default to 15000.
 */
package com.brironia.net.http;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class HttpRequestConfig
{
  private int connectTimeout = 15000;
  /**
   * Null until HttpWorker connects, and it stays null if the request fails before that point.
   */
  private HttpURLConnection connection;
  private String method;
  private HashMap<String, String> params;
  private int readTimeout = 15000;
  private String url;
  
  public HttpRequestConfig(String url, HashMap<String, String> params)
  {
    this.url = url;
    this.params = params;
  }
  
  public int getConnectTimeout()
  {
    return this.connectTimeout;
  }
  
  public HttpURLConnection getConnection()
  {
    return this.connection;
  }
  
  public String getMethod()
  {
    return this.method;
  }
  
  public int getReadTimeout()
  {
    return this.readTimeout;
  }
  
  public HashMap<String, String> getParams()
  {
    return this.params;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setConnectTimeout(int connectTimeout)
  {
    this.connectTimeout = connectTimeout;
  }
  
  public void setConnection(HttpURLConnection connection)
  {
    this.connection = connection;
  }
  
  public void setMethod(String method)
  {
    this.method = method;
  }
  
  public void setReadTimeout(int readTimeout)
  {
    this.readTimeout = readTimeout;
  }
}
