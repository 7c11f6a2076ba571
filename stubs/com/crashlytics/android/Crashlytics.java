// Stand-in for the Crashlytics crash-report kit (not served here): a plain object that does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
