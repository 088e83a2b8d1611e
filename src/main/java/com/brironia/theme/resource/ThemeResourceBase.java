/*
 * Abstract ThemeResource that owns at most one open InputStream in the protected stream field;
 * release closes and clears it, so a second release does nothing.
 */
package com.brironia.theme.resource;

import java.io.InputStream;

/**
 * Base of the theme resources: keeps the stream the last openStream call opened, and closes it
 * on release.
 */
public abstract class ThemeResourceBase implements ThemeResource {
    protected InputStream stream;

    public ThemeResourceBase() {
    }

    @Override
    public void release() {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception e) {
            // A close failure is only printed; the field is still cleared below.
            e.printStackTrace();
        }
        stream = null;
    }
}
