// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics: logException writes the error to the
// log (tag "Crashlytics", error level) instead of sending a crash report.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
