package com.google.android.gms.appindexing;

/**
 * Stand-in for Google's app-indexing service (not rebuilt): only the API handle the app names.
 */
public class AppIndex {
    public static final Object API = new Object();
}
