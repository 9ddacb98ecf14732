package com.crashlytics.android;

/** Stand-in for Crashlytics: reports nothing. */
public class Crashlytics {
}
