/*
 * Runs an unlock page with a looping intro video, an agreement toggle and one unlock button. The
 * page shows either the intro texts or the progress toward the required count. initView wires the
 * clicks and calls update, then loadData. update runs again on every onPageShow, so coming back
 * from an unlock step refreshes the counts. Once GlobalState reports the content as unlocked,
 * update shows a success toast, records a tracking event and finishes the activity.
 */
package app.user.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.Tracker
import app.core.AppManager
import app.core.GlobalState
import app.report.sdk.TrackingSdk
import app.user.widget.RoundOutlineProvider
import app.util.ScreenUtils
import app.util.ToastUtil
import com.across.magic.snowman.R
import com.player.VideoPlayer

class UserJmFragment : BaseFragment(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.fragment_user_jm
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The close button stays in its layout visibility and gets no listener unless the app
        // allows closing.
        if (AppManager.get().isCloseable) {
            requireView().findViewById<ImageView?>(R.id.btnClose)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView?>(R.id.btnClose)?.setOnClickListener(this)
        }
        requireView().findViewById<ImageView?>(R.id.btnAgreement)?.setOnClickListener(this)
        requireView().findViewById<TextView?>(R.id.btnUnlock)?.setOnClickListener(this)
        // Clips the cover to rounded corners of 20dp through the outline provider.
        requireView().findViewById<LinearLayoutCompat?>(R.id.cover)?.outlineProvider =
            RoundOutlineProvider(ScreenUtils.dp(20f))
        // update runs before loadData, so the first frame reflects the state already held in
        // GlobalState.
        playVideo(requireView().findViewById<VideoPlayer>(R.id.videoView), "jm.mp4")
        update()
        loadData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnClose -> {
                activity?.finish()
            }

            R.id.btnUnlock -> {
                val agreement = requireView().findViewById<ImageView?>(R.id.btnAgreement)
                // Once any progress exists, the agreement no longer has to be ticked. Without
                // progress, an unticked agreement shows the config's tip instead of unlocking.
                // agreement!! throws if the layout has no btnAgreement.
                if (GlobalState.get().hasUnlockProgress() || agreement!!.isSelected) {
                    unlock()
                } else {
                    ToastUtil.show(AppManager.get().config().superConfigJm?.unlockTips)
                }
            }

            R.id.btnAgreement -> {
                val agreement = requireView().findViewById<ImageView?>(R.id.btnAgreement)
                // Toggles the agreement and copies its state onto the unlock button, so the
                // button's selected look follows the checkbox.
                agreement!!.setSelected(!agreement.isSelected)
                requireView().findViewById<TextView?>(R.id.btnUnlock)!!
                    .setSelected(agreement.isSelected)
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // Re-reads GlobalState each time the page becomes visible, which is how a finished unlock
        // closes this screen.
        update()
    }

    private fun update() {
        // This check returns before any view is touched, so an unlocked state never redraws the
        // page.
        if (GlobalState.get().isUnlocked) {
            ToastUtil.show(AppManager.get().config().superConfig1?.success)
            TrackingSdk.track(Tracker.currentPage(), 0.0)
            activity?.finish()
            return
        }
        val config = AppManager.get().config().superConfigJm

        if (GlobalState.get().hasUnlockProgress()) {
            // Counts the steps still needed, e.g. required 3 and current 1 leave 2.
            val remaining: Int = GlobalState.get().requiredCount() - GlobalState.get().currentCount()
            // config?.subTitle!! throws if the config or its subTitle is missing, so the progress
            // branch needs both present.
            requireView().findViewById<TextView?>(R.id.title)!!.setText(
                String.format(
                    config?.subTitle!!,
                    remaining
                )
            )
            // INVISIBLE rather than GONE keeps the tips' space, so the layout does not shift
            // between the two states.
            requireView().findViewById<LinearLayoutCompat>(R.id.tipsLayout)!!.visibility = View.INVISIBLE
            // btn2 takes current then required, e.g. 1 and 3 in that order.
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!.setText(
                String.format(
                    config?.btn2!!,
                    GlobalState.get().currentCount(),
                    GlobalState.get().requiredCount()
                )
            )
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!
                .setBackgroundResource(R.mipmap.user_jm_btn_sd2)
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!.setSelected(true)
        } else {
            requireView().findViewById<TextView?>(R.id.title)!!.text = config?.title
            requireView().findViewById<LinearLayoutCompat?>(R.id.tipsLayout)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView?>(R.id.subTitle1)!!.text = config?.tips1
            requireView().findViewById<TextView?>(R.id.subTitle2)!!.text = config?.tips2
            requireView().findViewById<TextView?>(R.id.subTitle3)!!.text = config?.tips3
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!.text = config?.btn1
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!
                .setBackgroundResource(R.drawable.btn_unlock_jm)
            requireView().findViewById<TextView?>(R.id.btnUnlock)!!.setSelected(false)
        }
    }
}
