/*
 * Unlock screens extend this and override onPageShow to redraw from GlobalState. Every resume
 * calls it, and so do unlock() and loadData() after they change or reload the count.
 */
package app.user.ui

import app.base.BaseAdFragment
import app.core.GlobalState
import com.player.VideoPlayer

/** Base of the unlock screens: the page is shown again on every resume and after each step. */
abstract class BaseFragment : BaseAdFragment() {
    open fun onPageShow() {}

    override fun onResume() {
        super.onResume()
        onPageShow()
    }

    fun playVideo(view: VideoPlayer, name: String) {
        view.play(name)
    }

    /** Counts one unlock step and shows the page again, so the screen updates or closes. */
    fun unlock() {
        // The step is saved before the redraw, so onPageShow already sees the new count.
        GlobalState.get().addCount()
        onPageShow()
    }

    /** Reloads the stored progress and shows the page again. */
    fun loadData() {
        GlobalState.get().load()
        onPageShow()
    }
}
