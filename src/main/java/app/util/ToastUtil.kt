/*
 * Shows a short toast with the application context, so no activity is needed.
 */
package app.util

import android.widget.Toast
import app.App

object ToastUtil {
    fun show(text: CharSequence?) = Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show()
}
