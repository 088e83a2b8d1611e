/*
 * Lets different store items be handled alike when only their image URL matters.
 */
package com.android.store.model;

/**
 * An item that has one image to show; the image loader matches responses to views by this URL.
 */
public interface BaseInfo {

    String getImageUrl();
}
