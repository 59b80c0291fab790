/*
 * Puts pictures into ImageViews: avatars from a URL on a new background thread, and resources with
 * rounded clipping.
 */
package app.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import app.user.widget.RoundOutlineProvider
import java.net.URL
import kotlin.concurrent.thread

object ImageLoader {
    /**
     * Shows the picture at url once loaded off the main thread; a blank or failing url leaves the
     * layout's placeholder.
     */
    fun loadAvatar(view: ImageView, url: String?) {
        if (url.isNullOrBlank()) return
        thread {
            // Any open or decode failure becomes null and nothing is shown. The bitmap is set
            // through view.post because views may only be changed on the main thread.
            runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                ?.let { view.post { view.setImageBitmap(it) } }
        }
    }

    fun load(view: ImageView, resId: Int, radius: Int) {
        view.setImageResource(resId)
        // This outline only clips because of the clipToOutline flag on the next line.
        view.outlineProvider = RoundOutlineProvider(radius)
        view.clipToOutline = true
    }
}
