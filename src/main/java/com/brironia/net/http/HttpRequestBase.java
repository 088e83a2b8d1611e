/*
 * Empty base class: HttpRequester extends it, but it adds no state or behavior.
 */
package com.brironia.net.http;

public class HttpRequestBase
{
}
