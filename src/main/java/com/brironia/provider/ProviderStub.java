/*
 * An empty public class with no fields, constructors or methods of its own.
 */
package com.brironia.provider;

public class ProviderStub {
}
