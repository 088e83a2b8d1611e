/*
 * Thrown by HttpWorker's POST path when hostname verification fails; it extends Throwable, not
 * Exception.
 */
package com.brironia.net.error;

public class SslHostException
  extends Throwable
{
  private static final long serialVersionUID = 1L;
  
  public SslHostException(String message)
  {
    super(message);
  }
}
