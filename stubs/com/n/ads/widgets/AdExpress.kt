// Stand-in for the ad service's express ad view, which can't be had here: load() shows a plain
// placeholder, destroy() clears it.
package com.n.ads.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

class AdExpress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun load() = addView(TextView(context).apply { text = "广告" })

    fun destroy() = removeAllViews()
}
