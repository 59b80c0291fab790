/*
 * Stores ints in the private SharedPreferences file named prefs. put saves with apply, which
 * writes to disk in the background while later reads see the new value at once.
 */
package app.util

import android.content.Context
import app.App

object Prefs {
    private val prefs get() = App.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun get(key: String, default: Int) = prefs.getInt(key, default)

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
