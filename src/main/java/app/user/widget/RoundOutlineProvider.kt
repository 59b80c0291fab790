/*
 * Gives a view an outline that is a rounded rectangle of its current width and height, with
 * corners of radius pixels. It clips only when the view's clipToOutline is set.
 */
package app.user.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A rounded rect the size of the view. */
class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
