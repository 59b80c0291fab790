/*
 * Reads this app's version name and label from the package manager through App.context.
 */
package app.util

import app.App

object AppInfo {
    fun versionName(): String? = App.context.run { packageManager.getPackageInfo(packageName, 0).versionName }

    fun appName(): CharSequence = App.context.run { applicationInfo.loadLabel(packageManager) }
}
