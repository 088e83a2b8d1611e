package com.brironia.net.http;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Settings for one request, passed from HttpRequester to HttpWorker. Timeouts are in milliseconds
 * and default to 15000. Method has no default; HttpWorker opens nothing unless it is GET or POST.
 */
public class HttpRequestConfig
{
  private int connectTimeout = 15000;
  private HttpURLConnection connection;
  private String method;
  private HashMap<String, String> params;
  private int readTimeout = 15000;
  private String url;
  
  public HttpRequestConfig(String paramString, HashMap<String, String> paramHashMap)
  {
    this.url = paramString;
    this.params = paramHashMap;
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
  
  public void setConnectTimeout(int paramInt)
  {
    this.connectTimeout = paramInt;
  }
  
  /**
   * Set by HttpWorker only once a connection is open, so it stays null if the request fails
   * earlier.
   */
  public void setConnection(HttpURLConnection paramHttpURLConnection)
  {
    this.connection = paramHttpURLConnection;
  }
  
  public void setMethod(String paramString)
  {
    this.method = paramString;
  }
  
  public void setReadTimeout(int paramInt)
  {
    this.readTimeout = paramInt;
  }
}
