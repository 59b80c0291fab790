/*
 * Base for the app's pages. onCreateView inflates the layout that layoutId() returns, and
 * onViewCreated then hands the saved state to initView. Each resume records the page in Tracker.
 * Subclasses supply the two abstract methods and may override onPageChanged, which does nothing
 * here.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.Tracker

/** A page of the app: inflates layoutId() and hands the view to initView(). */
abstract class BaseAdFragment : Fragment() {
    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initView(savedInstanceState)

    /** Called by the host when its page changes. */
    open fun onPageChanged(pos: Int) {}

    override fun onResume() {
        super.onResume()
        // javaClass is the runtime subclass, so this records a name such as UserJmFragment rather
        // than BaseAdFragment.
        Tracker.page = javaClass.simpleName
    }
}
