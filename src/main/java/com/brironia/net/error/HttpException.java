/*
 * Checked exception that HttpWorker hands to listeners, with or without the underlying cause.
 */
package com.brironia.net.error;

public class HttpException extends Exception
{
  private static final long serialVersionUID = 1L;
  
  public HttpException() {}
  
  public HttpException(Throwable cause)
  {
    super(cause);
  }
}
