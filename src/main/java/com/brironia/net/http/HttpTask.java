/*
 * Abstract asynchronous task; HttpWorker implements start to launch its request thread.
 */
package com.brironia.net.http;

public abstract class HttpTask
{
  public abstract void start();
}
