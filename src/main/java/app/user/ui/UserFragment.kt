/*
 * Builds the profile tab: labels, the nickname and user id, the version and the avatar are filled
 * once in initView, from the mine config and the global user state. Each of the three rows sends
 * its click to onClick, which opens a navigation target or shows a config text as a toast. The
 * express ad is looked up and loaded on the first time the pager reports position 3. After that,
 * adExpress holds it, and onDestroy releases it.
 */
package app.user.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseAdFragment
import app.core.AppManager
import app.core.GlobalState
import app.nav.Navigator
import app.util.AppInfo
import app.util.ImageLoader
import app.util.ScreenUtils
import app.util.ToastUtil
import com.across.magic.snowman.R
import com.n.ads.widgets.AdExpress

class UserFragment : BaseAdFragment(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.fragment_user
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sizes the spacer to the status bar so the content below starts under it; each !! here
        // throws if the layout lacks the id.
        requireView().findViewById<View?>(R.id.statusBar)!!.layoutParams.height =
            ScreenUtils.statusBarHeight()
        requireView().findViewById<TextView?>(R.id.titleVip)!!.text =
            AppManager.get().mineConfig().mine1
        requireView().findViewById<TextView?>(R.id.titleCache)!!.text =
            AppManager.get().mineConfig().mine2
        requireView().findViewById<TextView?>(R.id.titleVersion)!!.setText("版本")

        requireView().findViewById<ConstraintLayout?>(R.id.btnVip)!!.setOnClickListener(this)
        requireView().findViewById<ConstraintLayout?>(R.id.btnCache)!!.setOnClickListener(this)
        requireView().findViewById<ConstraintLayout?>(R.id.btnVersion)!!.setOnClickListener(this)

        // Shows the name with the id in brackets, e.g. nickname "Sam" and id 42 give "Sam(42)".
        requireView().findViewById<TextView?>(R.id.nickname)!!.setText(
            GlobalState.get().nickname() + "(" + GlobalState.get().userId() + ")"
        )
        requireView().findViewById<TextView?>(R.id.versionName)!!.setText("v" + AppInfo.versionName())
        ImageLoader.loadAvatar(
            requireView().findViewById<ImageView>(R.id.avatar),
            GlobalState.get().avatarUrl()
        )
    }

    /**
     * Stays null until position 3 is first reached; the null check in onPageChanged relies on this
     * so the ad is loaded at most once.
     */
    var adExpress: AdExpress? = null

    override fun onPageChanged(pos: Int) {
        super.onPageChanged(pos)
        // Later visits to position 3 find adExpress set and skip the lookup, so the ad is not
        // reloaded.
        if (3 == pos && adExpress == null) {
            adExpress = requireView().findViewById<AdExpress?>(R.id.adExpress)
            adExpress?.load()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnVip -> {
                Navigator.open(
                    context,
                    null
                )
            }

            R.id.btnCache -> {
                ToastUtil.show(AppManager.get().mineConfig().mine3)
            }

            R.id.btnVersion -> {
                ToastUtil.show(AppManager.get().mineConfig().mine4)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing if position 3 was never reached, since no ad was loaded then.
        adExpress?.destroy()
    }
}
