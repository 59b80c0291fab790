/*
 * Sets up the app process and its first screen. App stores itself as the shared context before
 * anything else runs, then loads the saved unlock count, and MainActivity puts the profile page
 * into the content view. Helpers that read App.context fail if used before Application.onCreate.
 */
package app

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core.GlobalState
import app.user.ui.UserFragment

/** Keeps the app context that the utilities use, and loads the stored unlock progress. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Must come before load(), because load() reads Prefs and Prefs uses this context.
        context = this
        GlobalState.get().load()
    }

    companion object {
        lateinit var context: Context
    }
}

/** The launcher: shows the profile page as the app's page 3. */
class MainActivity : FragmentActivity() {
    private val page = UserFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page is told it is page 3 each time the activity comes
        // back.
        page.onPageChanged(3)
    }
}
