/*
 * Runs one HTTP GET or POST on a background thread and delivers either the response body or an
 * HttpException to an HttpListener on the main thread. The constructor wraps runRequest in a
 * thread that start launches. runRequest calls openStream, which builds the query with buildQuery,
 * opens and configures the connection and stores it in the shared HttpRequestConfig; the stream is
 * then read as UTF-8 text. Outcomes are posted through a Handler on the context's main looper, via
 * SuccessNotifier or an inline runnable.
 */
package com.brironia.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.android.launcher3.provider.LauncherDbUtils;
import com.brironia.net.error.HttpException;
import com.brironia.net.error.SslHostException;
import com.brironia.net.listener.HttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class HttpWorker
  extends HttpTask
{
  private HttpURLConnection connection;
  private Context context;
  private HttpRequestConfig config;
  private Handler handler;
  HttpListener listener;
  private Thread thread;

  public HttpWorker(Context context, HttpRequestConfig config, HttpListener listener)
  {
    this.context = context;
    // Bound to the main looper so listener callbacks run on the UI thread, whichever thread built
    // the worker.
    this.handler = new Handler(context.getMainLooper());
    this.config = config;
    this.listener = listener;
    this.thread = new Thread(new Runnable()
    {
      public void run()
      {
        HttpWorker.runRequest(HttpWorker.this, HttpWorker.this.config);
      }
    });
  }

  /**
   * Runs on the worker thread and turns each failure into an HttpException. The connection handed
   * to the listener is whatever openStream stored in config, which is null if the failure came
   * before connecting.
   */
  static void runRequest(HttpWorker worker, HttpRequestConfig config)
  {
    String result = null;
    Exception error = null;
    try {
      try {
        // openStream returns null for any method other than GET or POST, and that null goes
        // straight to readStreamToString.
        result = LauncherDbUtils.readStreamToString(worker.openStream(config), "UTF-8");
      } catch (MalformedURLException e) {
        e.printStackTrace();
        // Malformed URLs and unverified hosts produce an HttpException with no cause, so listeners
        // cannot see the original error.
        error = new HttpException();
      } catch (SslHostException e) {
        e.printStackTrace();
        error = new HttpException();
      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        error = new HttpException(e);
      } catch (SecurityException e) {
        e.printStackTrace();
        error = new HttpException(e);
      } catch (IOException e) {
        // An IOException is classified by connectivity: if no network reports CONNECTED, the error
        // carries no cause; otherwise it wraps the IOException. Example: with every network
        // disconnected the listener gets a bare HttpException, while a refused connection on
        // working Wi-Fi gives one whose cause is that IOException.
        boolean connected = false;
        e.printStackTrace();
        ConnectivityManager connectivity = (ConnectivityManager)worker.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivity != null) {
          try {
            // A failure while querying networks is logged and leaves connected false, so the
            // device is treated as offline.
            NetworkInfo[] networks = connectivity.getAllNetworkInfo();
            if(networks != null)
              for(int i = 0; i < networks.length; ++i) {
                if(networks[i].getState() == NetworkInfo.State.CONNECTED) {
                  connected = true;
                  break;
                }
              }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        if(!connected) {
          error = new HttpException();
        } else {
          error = new HttpException(e);
        }
      } catch (Exception e) {
        // Any remaining Exception is wrapped as the cause.
        e.printStackTrace();
        error = new HttpException(e);
      }
    } catch (Throwable t) {
      // an unexpected failure still reaches the listener, as an error
      worker.notifyError(config.getConnection(), t);
      throw t;
    }
    if(error != null) {
      worker.notifyError(config.getConnection(), error);
      error.getMessage();
      return;
    }
    // Reached only when no error was recorded.
    worker.notifySuccess(result, config.getConnection());
  }

  /**
   * Posts onError to the main thread. The listener is checked again when the runnable runs, so
   * clearing it in between suppresses the call.
   */
  private void notifyError(final HttpURLConnection conn, final Throwable error) {
    if(this.listener != null) {
      this.handler.post(new Runnable() {
        public void run() {
          if(HttpWorker.this.listener != null) {
            HttpWorker.this.listener.onError(conn, error);
          }
        }
      });
    }

  }

  /**
   * Uses the same main-thread hand-off as notifyError, through SuccessNotifier.
   */
  private void notifySuccess(String result, HttpURLConnection conn) {
    if(this.listener != null) {
      this.handler.post(new SuccessNotifier(this, result, conn));
    }

  }

  public void start() {
    // Thread.start throws IllegalThreadStateException on a second call, so each worker serves
    // exactly one request.
    this.thread.start();
  }

  /**
   * Joins entries as key=value pairs separated by '&', in HashMap iteration order, with keys and
   * values used as given. Null or empty values become empty. Example: {a=1, b=null} gives a=1&b=
   * or b=&a=1. A null or empty map gives an empty string.
   */
  public String buildQuery(HashMap<String, String> params) {
    if(params != null && params.size() != 0) {
      StringBuilder query = new StringBuilder();

      for(Map.Entry<String, String> entry : params.entrySet()) {
        String value = entry.getValue();
        if(TextUtils.isEmpty(value)) {
          value = "";
        }

        query.append(entry.getKey() + "=" + value + "&");
      }

      if(query.length() > 0) {
        // Drops the '&' left after the last pair.
        query.deleteCharAt(query.length() - 1);
      }

      return query.toString();
    } else {
      return "";
    }
  }

  /**
   * Compares config's method case-insensitively, opens the connection and returns its input
   * stream. Any other method returns null without connecting. Exceptions are logged and rethrown
   * to runRequest.
   */
  public InputStream openStream(HttpRequestConfig config) throws MalformedURLException, IOException, SslHostException, Exception {
    InputStream inputStream = null;
    if("POST".equalsIgnoreCase(config.getMethod())) {
      String urlString = config.getUrl();
      HashMap params = config.getParams();
      URL url = new URL(urlString);
      // POST sends the query as the request body rather than in the URL.
      String query = this.buildQuery(params);

      try {
        this.connection = (HttpURLConnection)url.openConnection();
        this.connection.setConnectTimeout(config.getConnectTimeout());
        this.connection.setReadTimeout(config.getReadTimeout());
        this.connection.setRequestMethod(config.getMethod());
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        this.connection.setDoOutput(true);
        this.connection.connect();
        OutputStream out = null;

        try {
          out = this.connection.getOutputStream();
          // The body bytes use the platform default charset.
          out.write(query.getBytes());
        } catch (IOException e) {
          // An IOException whose message matches the hostname-verification text becomes
          // SslHostException. Any other becomes a new IOException without message or cause, which
          // runRequest then classifies by connectivity.
          String message = e.getMessage();
          Pattern pattern = Pattern.compile("^Hostname \'.*\' was not verified$");
          if(message != null && pattern.matcher(message).find()) {
            throw new SslHostException(message);
          }

          throw new IOException();
        } finally {
          if(out != null) {
            out.close();
          }

        }
        // Stored only after the body is written, so a failure while writing leaves config's
        // connection unset for the error callback.
        config.setConnection(this.connection);
        inputStream = this.connection.getInputStream();
      } catch (Exception e) {
        e.printStackTrace();
        throw e;
      }
    } else {
      if("GET".equalsIgnoreCase(config.getMethod())) {
        String urlString = config.getUrl();
        String query = this.buildQuery(config.getParams());
        query = !urlString.contains("?")?urlString + "?" + query:urlString + query;
        URL url = new URL(query);
        url.getQuery();

        try {
          this.connection = (HttpURLConnection)url.openConnection();
          this.connection.setConnectTimeout(config.getConnectTimeout());
          this.connection.setReadTimeout(config.getReadTimeout());
          this.connection.setRequestMethod(config.getMethod());
          this.connection.setUseCaches(false);
          this.connection.setDoInput(true);
          this.connection.connect();
          // Stored before the stream is read, so a failure in getInputStream, such as an HTTP
          // error status, is reported with this connection for inspection.
          config.setConnection(this.connection);
          inputStream = this.connection.getInputStream();
        } catch (IOException e) {
          e.printStackTrace();
          throw e;
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        }
      }
    }

    return inputStream;
  }
}
