// Stand-in for the UI library's hand hint, which can't be had here: a plain ImageView.
package com.n.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class HandelImage(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
