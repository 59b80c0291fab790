/*
 * Runs an unlock page that presents four selectable lines with a random delay figure. update
 * decides between two states. With no progress, the list is hidden, then revealed by
 * startUnlockAnimation after a random pause, with the lines animating in turn. With progress, the
 * list appears at once beside the last chosen line, the remaining count and an unlock button. When
 * a line is picked, onLineSelected stores its number in Prefs under "online" and starts unlock.
 * update runs again on each onPageShow and finishes the activity once GlobalState reports the
 * content as unlocked.
 */
package app.user.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.Tracker
import app.core.AppManager
import app.core.GlobalState
import app.report.sdk.TrackingSdk
import app.util.AppInfo
import app.util.ImageLoader
import app.util.Prefs
import app.util.ScreenUtils
import app.util.StringUtils
import app.util.ToastUtil
import com.across.magic.snowman.R
import com.n.ui.widgets.HandelImage
import com.n.ui.widgets.UnlockWaView

class UserWaFragment : BaseFragment(), View.OnClickListener, UnlockWaView.OnLineSelectedListener {
    override fun layoutId(): Int {
        return R.layout.fragment_user_wa
    }

    /**
     * The shown delay figure; initView replaces it with a random value, so 15 only holds before
     * initView runs.
     */
    var delayMs: Int = 15

    override fun initView(savedInstanceState: Bundle?) {
        if (AppManager.get().isCloseable) {
            requireView().findViewById<ImageView?>(R.id.btnClose)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView?>(R.id.btnClose)?.setOnClickListener(this)
        }
        // Drawn once per view creation, so the figure stays the same across update calls, e.g. 23
        // shows as "23ms".
        delayMs = StringUtils.randomInt(15, 30)
        requireView().findViewById<TextView?>(R.id.appName)?.setText(AppInfo.appName())
        val config = AppManager.get().config().superConfigWa
        requireView().findViewById<TextView?>(R.id.title)?.setText(config?.waTitle)
        requireView().findViewById<TextView?>(R.id.loading)?.setText(config?.waLoading)
        requireView().findViewById<TextView?>(R.id.subTips1)?.setText(config?.waSubTips1)
        requireView().findViewById<TextView?>(R.id.subTips2)?.setText(config?.waSubTips2)
        requireView().findViewById<TextView?>(R.id.subTips3)?.setText(config?.waSubTips3)
        requireView().findViewById<TextView?>(R.id.subTips4)?.setText(config?.waSubTips4)
        requireView().findViewById<TextView?>(R.id.subTips5)?.setText(config?.waSubTips5)
        ImageLoader.load(
            requireView().findViewById(R.id.appIcon),
            R.drawable.ic_launcher,
            ScreenUtils.dp(20f)
        )
        update()
        loadData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnClose -> {
                activity?.finish()
            }

            R.id.btnUnlock -> {
                // btnUnlock only gets this listener in the progress branch of update.
                unlock()
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        update()
    }

    private fun update() {
        // Returns before any view is changed, so an unlocked state only toasts, tracks and closes.
        if (GlobalState.get().isUnlocked) {
            ToastUtil.show(AppManager.get().config().superConfigWa?.success)
            TrackingSdk.track(Tracker.currentPage(), 0.0)
            activity?.finish()
            return
        }
        val config = AppManager.get().config().superConfigWa
        if (GlobalState.get().hasUnlockProgress()) {
            requireView().findViewById<TextView?>(R.id.loading)?.visibility = View.GONE
            requireView().findViewById<View?>(R.id.line)?.visibility = View.GONE
            requireView().findViewById<TextView?>(R.id.title)?.visibility = View.VISIBLE

            // The lines start with no delay here, so a user who already has progress sees the list
            // at once instead of the delayed reveal.
            showUnlockItems()
            requireView().findViewById<ConstraintLayout?>(R.id.unlocked)?.visibility =
                View.VISIBLE

            // Shows the line stored by onLineSelected, falling back to 1 when none was saved.
            requireView().findViewById<TextView?>(R.id.onlineUnlockTitle)
                ?.setText("线路" + Prefs.get("online", 1))
            requireView().findViewById<TextView?>(R.id.onlineUnlockSubTitle)
                ?.setText(config?.waItemTips)
            requireView().findViewById<TextView?>(R.id.onlineUnlockState)
                ?.setText(delayMs.toString() + "ms")
            // Remaining steps, e.g. required 5 and current 2 leave 3, formatted into waBtnTips.
            // The !! throws if the config or that text is missing.
            val remaining: Int =
                GlobalState.get().requiredCount() - GlobalState.get().currentCount()
            requireView().findViewById<TextView?>(R.id.unlockTips)?.let {
                it.text = StringUtils.clean(String.format(config?.waBtnTips!!, remaining))
            }
            requireView().findViewById<TextView?>(R.id.btnUnlock)?.setText(config?.waBtn)
            requireView().findViewById<TextView?>(R.id.btnUnlock)?.setOnClickListener(this)
            // Resource 0 clears the first hand and shows the second, moving the pointer from the
            // line list to the progress panel.
            requireView().findViewById<HandelImage?>(R.id.handle1)?.setImageResource(0)
            requireView().findViewById<HandelImage?>(R.id.handle2)
                ?.setImageResource(R.mipmap.hand3)
        } else {
            requireView().findViewById<HandelImage?>(R.id.handle2)?.setImageResource(0)
            requireView().findViewById<TextView?>(R.id.loading)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout?>(R.id.unlocked)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout?>(R.id.unlockDef2)?.visibility = View.GONE
            // Hides the list and delays the reveal by a random span, e.g. 1200ms, through the
            // loading view's handler. Each update call in this state posts another callback.
            requireView().findViewById<TextView?>(R.id.loading)
                ?.postDelayed(
                    { startUnlockAnimation() },
                    StringUtils.randomInt(888, 1600).toLong()
                )
        }
    }

    /**
     * Runs from a delayed callback, so it uses the nullable view. If the fragment's view is gone
     * by then, each step does nothing instead of throwing as requireView would.
     */
    fun startUnlockAnimation() {
        view?.findViewById<ConstraintLayout?>(R.id.unlockDef2)?.visibility = View.VISIBLE
        // Each line gets its own index, 1 to 4, and a longer duration, 1300 to 2500ms, so they
        // finish one after another. The fragment is the listener for a chosen line.
        view?.findViewById<UnlockWaView?>(R.id.online1)?.start(1, 1300L, this)
        view?.findViewById<UnlockWaView?>(R.id.online2)?.start(2, 1500L, this)
        view?.findViewById<UnlockWaView?>(R.id.online3)?.start(3, 2000L, this)
        view?.findViewById<UnlockWaView?>(R.id.online4)?.start(4, 2500L, this)
        // After 1399ms, the hand points at the first line, once the first line's 1300ms run is
        // done.
        view?.findViewById<ConstraintLayout?>(R.id.unlockDef2)
            ?.postDelayed(
                {
                    view?.findViewById<HandelImage?>(R.id.handle1)
                        ?.setImageResource(R.mipmap.hand3)
                },
                1399
            )
    }

    fun showUnlockItems() {
        requireView().findViewById<ConstraintLayout?>(R.id.unlockDef2)?.visibility = View.VISIBLE
        requireView().findViewById<UnlockWaView?>(R.id.online1)?.start(1, 0L, this)
        requireView().findViewById<UnlockWaView?>(R.id.online2)?.start(2, 0L, this)
        requireView().findViewById<UnlockWaView?>(R.id.online3)?.start(3, 0L, this)
        requireView().findViewById<UnlockWaView?>(R.id.online4)?.start(4, 0L, this)
    }

    override fun onLineSelected(i: Int) {
        // Saves the index before unlocking, so the next update shows this line's number in
        // onlineUnlockTitle.
        Prefs.put("online", i)
        unlock()
    }
}
