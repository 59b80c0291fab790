/*
 * Reads config.json from the app's assets with Gson on first use and serves its sections. The
 * parse happens once per process, and every later call returns the same Config. The classes below
 * mirror the JSON keys, so renaming a property changes which key Gson reads.
 */
package app.core

import app.App
import com.google.gson.Gson

/**
 * The app's settings, read once from the asset config.json (it stands where a remote config would
 * be).
 */
object AppManager {
    /**
     * lazy defers the read until App.context is set. A missing or malformed file throws to the
     * first caller, and the next access tries the read again.
     */
    private val config: Config by lazy {
        App.context.assets.open("config.json").reader().use { Gson().fromJson(it, Config::class.java) }
    }

    fun get() = this

    fun config() = config

    fun mineConfig() = config.mineConfig

    val isCloseable get() = config.isCloseable
}

/**
 * Gson fills these by reflection without Kotlin's null checks, so a key absent from the JSON
 * leaves even a non-null property such as user as null.
 */
class Config(
    val superConfig1: SuperConfig?, val superConfigJm: JmConfig?, val superConfigWa: WaConfig?,
    val user: User, val requiredCount: Int, val unlockPage: String, val mineConfig: MineConfig,
    val isCloseable: Boolean
)

class SuperConfig(val success: String?)

class JmConfig(
    val unlockTips: String?, val title: String?, val subTitle: String?, val tips1: String?,
    val tips2: String?, val tips3: String?, val btn1: String?, val btn2: String?
)

class WaConfig(
    val success: String?, val waTitle: String?, val waLoading: String?, val waSubTips1: String?,
    val waSubTips2: String?, val waSubTips3: String?, val waSubTips4: String?, val waSubTips5: String?,
    val waItemTips: String?, val waBtnTips: String?, val waBtn: String?
)

/** The signed-in user; the config stands for sign-in. */
class User(val nickname: String, val userId: String, val avatarUrl: String)

class MineConfig(val mine1: String?, val mine2: String?, val mine3: String?, val mine4: String?)
