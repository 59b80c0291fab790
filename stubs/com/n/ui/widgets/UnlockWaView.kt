// Stand-in for the UI library's line view, which can't be had here: one line that shows
// "线路<index>" after a pause and reports a tap on it.
package com.n.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class UnlockWaView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    interface OnLineSelectedListener {
        fun onLineSelected(i: Int)
    }

    fun start(index: Int, delayMs: Long, listener: OnLineSelectedListener) {
        postDelayed({
            text = "线路$index"
            setOnClickListener { listener.onLineSelected(index) }
        }, delayMs)
    }
}
