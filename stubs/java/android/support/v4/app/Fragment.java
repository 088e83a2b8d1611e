package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (not served; the app uses AndroidX). AndPermission
 * 2.0.0-rc12 has overloads taking this type, so javac needs the class to resolve any call to
 * AndPermission.with or hasPermissions. Nothing creates one.
 */
public class Fragment {
}
