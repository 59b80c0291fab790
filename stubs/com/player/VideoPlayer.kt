// Stand-in for the video library's player, which can't be had here: a VideoView that plays an
// asset on loop.
package com.player

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import java.io.File

class VideoPlayer(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    fun play(asset: String) {
        val file = File(context.cacheDir, asset)
        context.assets.open(asset).use { input -> file.outputStream().use { input.copyTo(it) } }
        setOnPreparedListener { it.isLooping = true }
        setVideoPath(file.path)
        start()
    }
}
