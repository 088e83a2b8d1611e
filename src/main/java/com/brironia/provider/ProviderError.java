/*
 * Checked throwable that carries a provider name with its message; toString appends that name
 * after the standard Throwable text.
 */
package com.brironia.provider;

public class ProviderError extends Throwable {
    String provider;

    public ProviderError(String provider, String msg) {
        super(msg);

        this.provider = provider;
    }

    @Override
    public String toString() {
        return super.toString() + " | ProviderError{" +
                "provider='" + provider + '\'' +
                '}';
    }
}
