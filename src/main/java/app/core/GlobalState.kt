/*
 * Keeps the unlock step count in memory and mirrors it under the Prefs key unlockCount. The user
 * and the required count are read from the config on each call. load() must run before the count
 * is read, as App does at start-up.
 */
package app.core

import app.util.Prefs

/** The user and the unlock progress; the steps counted are kept with Prefs. */
object GlobalState {
    private var count = 0

    private val user get() = AppManager.get().config().user

    fun get() = this

    fun nickname() = user.nickname

    fun userId() = user.userId

    fun avatarUrl() = user.avatarUrl

    fun requiredCount() = AppManager.get().config().requiredCount

    fun currentCount() = count

    fun hasUnlockProgress() = count > 0

    val isUnlocked get() = count >= requiredCount()

    /**
     * Increments before storing. With 3 required, the call that takes the count from 2 to 3 makes
     * isUnlocked true.
     */
    fun addCount() = Prefs.put("unlockCount", ++count)

    fun load() {
        count = Prefs.get("unlockCount", 0)
    }
}
