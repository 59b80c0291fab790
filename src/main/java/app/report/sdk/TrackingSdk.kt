/*
 * Writes each event to Logcat under the tag TrackingSdk as the page, a space and the value.
 */
package app.report.sdk

import android.util.Log

/** Logs tracking events (there is no tracking server here). */
object TrackingSdk {
    fun track(page: String?, value: Double) {
        Log.i("TrackingSdk", "$page $value")
    }
}
