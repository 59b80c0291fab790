/*
 * Opens an unlock screen. Navigator.open starts UnlockActivity with a page extra, and
 * UnlockActivity reads that extra to choose UserWaFragment for "wa" or UserJmFragment for anything
 * else.
 */
package app.nav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core.AppManager
import app.user.ui.UserJmFragment
import app.user.ui.UserWaFragment

object Navigator {
    /** Opens the unlock screen: "jm" or "wa", or the config's unlockPage when page is null. */
    fun open(context: Context?, page: String?) {
        // A null context starts nothing. The config's default is read only when page is null.
        context?.startActivity(
            Intent(context, UnlockActivity::class.java)
                .putExtra("page", page ?: AppManager.get().config().unlockPage)
        )
    }
}

/** Hosts the unlock screen that the "page" extra names. */
class UnlockActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value other than "wa", including a missing extra, falls back to the jm screen.
        val page = if (intent.getStringExtra("page") == "wa") UserWaFragment() else UserJmFragment()
        // Runs on every create, so after recreation a fresh fragment replaces the restored one.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
    }
}
