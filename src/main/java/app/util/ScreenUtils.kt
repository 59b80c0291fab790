/*
 * Converts sizes using the app's resources.
 */
package app.util

import app.App

object ScreenUtils {
    private val res get() = App.context.resources

    /**
     * Looks up the system's status_bar_height dimension by name.
     */
    fun statusBarHeight() = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    fun dp(value: Float) = (value * res.displayMetrics.density + 0.5f).toInt()
}
