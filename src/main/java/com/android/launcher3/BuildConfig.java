package com.android.launcher3;

/**
 * Build constants of the launcher module (a build system would generate this class).
 */
public final class BuildConfig {
    public static final int BUILD_FLAGS = 0;
}
