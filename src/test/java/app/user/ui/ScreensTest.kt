/*
 * Drives the profile page and both unlock screens under Robolectric, checking the text, state and
 * navigation they show for the project's config, resources and stub widgets. Each test builds its
 * screen through profile() or open(), which also store it in activity so that view(), text() and
 * click() look up ids there. Progress is seeded with Prefs.put before a screen opens. The main
 * looper is paused, so idle() is what lets delayed posts run. assertClosedWith checks the three
 * effects of finishing an unlock: a toast, a tracking log line and the activity finishing.
 */
package app.user.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.MainActivity
import app.core.GlobalState
import app.nav.Navigator
import app.nav.UnlockActivity
import app.util.ImageLoader
import app.util.Prefs
import com.across.magic.snowman.R
import com.player.VideoPlayer
import java.io.File
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private lateinit var activity: FragmentActivity
    /**
     * The line views and the text each should end up with, matched by position.
     */
    private val lines = listOf(R.id.online1, R.id.online2, R.id.online3, R.id.online4)
    private val names = listOf("线路1", "线路2", "线路3", "线路4")

    /**
     * Builds the controller only. Callers choose how far to drive the lifecycle: setup() for fully
     * resumed, or create().start() to stop before resume.
     */
    private fun profile() = Robolectric.buildActivity(MainActivity::class.java).also { activity = it.get() }

    /** Opens an unlock screen the way the app does, through Navigator. */
    private fun open(page: String): ActivityController<UnlockActivity> {
        // Navigator.open only records the start on the application's shadow. The recorded intent
        // is then passed to buildActivity, so the screen gets the same page extra the app would
        // pass.
        val app = RuntimeEnvironment.getApplication()
        Navigator.open(app, page)
        return Robolectric.buildActivity(UnlockActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().also { activity = it.get() }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun click(vararg ids: Int) = ids.forEach { view<View>(it).performClick() }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due; idle(0)
     * runs only tasks already due.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun assertClosedWith(toast: String, page: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // TrackingSdk logs "page value", so the last line must name the screen's class and 0.0.
        assertEquals("$page 0.0", ShadowLog.getLogsForTag("TrackingSdk").last().msg)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun profileShowsUserRowsAndVersion() {
        profile().setup()
        assertTrue(view<View>(R.id.statusBar).layoutParams.height > 0)
        val ids = listOf(R.id.titleVip, R.id.titleCache, R.id.titleVersion, R.id.nickname, R.id.versionName)
        assertEquals(listOf("会员解锁", "清除缓存", "版本", "游客(10086)", "v1.0"), ids.map(::text))
        val avatar = view<ImageView>(R.id.avatar)
        ImageLoader.loadAvatar(avatar, File("src/main/res/drawable/ic_launcher.png").toURI().toString())
        // The decode runs on a plain thread the looper doesn't control, so this polls up to 100
        // times, 20 ms apart. idle(0) runs the posted setImageBitmap once it is queued.
        for (i in 1..100) if (avatar.drawable !is BitmapDrawable) idle(0).also { Thread.sleep(20) }
        assertTrue(avatar.drawable is BitmapDrawable)
    }

    @Test
    fun profileRowsOpenUnlockOrToast() {
        profile().setup()
        click(R.id.btnVip)
        // The click only records the start, so the intent is read back from the activity's shadow.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UnlockActivity::class.java.name, started.component?.className)
        assertEquals("jm", started.getStringExtra("page"))
        click(R.id.btnCache)
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
        click(R.id.btnVersion)
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun profileAdLoadsOnceOnPage3AndIsDestroyed() {
        // Stops at started so the page can be told about page 1 before any resume.
        val controller = profile().create().start()
        val page = activity.supportFragmentManager.fragments[0] as UserFragment
        val ad = view<ViewGroup>(R.id.adExpress)
        page.onPageChanged(1)
        assertEquals(0, ad.childCount)
        controller.resume()
        // resume() already called onPageChanged(3) through MainActivity, so this second call
        // checks that the ad is added only once.
        page.onPageChanged(3)
        assertEquals(1, ad.childCount)
        // Tearing the activity down must remove the placeholder again.
        controller.pause().stop().destroy()
        assertEquals(0, ad.childCount)
    }

    @Test
    fun jmIntroState() {
        open("jm")
        assertEquals("看视频解锁会员", text(R.id.title))
        assertEquals(View.VISIBLE, view<View>(R.id.tipsLayout).visibility)
        assertEquals("3. 步数够了即解锁", text(R.id.subTitle3))
        assertEquals("同意并解锁", text(R.id.btnUnlock))
        // createdFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.btn_unlock_jm, shadowOf(view<View>(R.id.btnUnlock).background).createdFromResId)
        // The stub copies the asset into the cache dir, so the path ends with the asset's name.
        assertTrue(shadowOf(view<VideoPlayer>(R.id.videoView)).videoPath.endsWith("jm.mp4"))
        assertEquals(View.VISIBLE, view<View>(R.id.btnClose).visibility)
        click(R.id.btnClose)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun jmProgressStateAndCloseOnResume() {
        // With one step stored out of 3 required, the screen opens in its progress state rather
        // than the intro.
        Prefs.put("unlockCount", 1)
        val screen = open("jm")
        assertEquals("还差2步", text(R.id.title))
        assertEquals(View.INVISIBLE, view<View>(R.id.tipsLayout).visibility)
        assertEquals("继续(1/3)", text(R.id.btnUnlock))
        assertEquals(R.mipmap.user_jm_btn_sd2, shadowOf(view<View>(R.id.btnUnlock).background).createdFromResId)
        assertTrue(view<View>(R.id.btnUnlock).isSelected)
        // Steps added outside the screen show only after the next resume, which redraws at 3 of 3
        // and closes the screen.
        repeat(2) { GlobalState.get().addCount() }
        screen.pause().resume()
        assertClosedWith("解锁成功", "UserJmFragment")
    }

    @Test
    fun jmAgreementGatesTheFirstStep() {
        open("jm")
        // Without agreement, the step is refused with a toast and the count stays 0.
        click(R.id.btnUnlock)
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast())
        assertEquals(0, GlobalState.get().currentCount())
        click(R.id.btnAgreement)
        assertTrue(view<View>(R.id.btnAgreement).isSelected && view<View>(R.id.btnUnlock).isSelected)
        // A second tap clears agreement, and the button's selected state follows it.
        click(R.id.btnAgreement)
        assertFalse(view<View>(R.id.btnAgreement).isSelected || view<View>(R.id.btnUnlock).isSelected)
        // Tick, then two steps: the count goes from 0 to 2 and is saved to Prefs.
        click(R.id.btnAgreement, R.id.btnUnlock, R.id.btnUnlock)
        assertEquals("继续(2/3)", text(R.id.btnUnlock))
        assertEquals(2, Prefs.get("unlockCount", 0))
        // The third step reaches 3 of 3 and closes the screen.
        click(R.id.btnUnlock)
        assertClosedWith("解锁成功", "UserJmFragment")
    }

    @Test
    fun waLinesComeInAfterThePause() {
        open("wa")
        assertEquals("雪人", text(R.id.appName))
        assertEquals("5. 可换线路", text(R.id.subTips5))
        assertTrue(view<ImageView>(R.id.appIcon).clipToOutline)
        assertEquals(View.GONE, view<View>(R.id.unlocked).visibility)
        // The lines start blank, because the stub sets their text only after its delay.
        assertEquals("", text(R.id.online1))
        // Advancing 4100 ms lets every delayed line post run.
        idle(1600 + 2500)
        assertEquals(names, lines.map(::text))
        assertNotNull(view<ImageView>(R.id.handle1).drawable)
        assertEquals(View.VISIBLE, view<View>(R.id.btnClose).visibility)
        click(R.id.btnClose)
        assertTrue(activity.isFinishing)
        // These screens are destroyed before or partway through their delays. The final idle then
        // runs any posts still queued, and the test passes only if none of them throws.
        open("wa").destroy()
        open("wa").also { idle(1600) }.destroy()
        idle(1600)
    }

    @Test
    fun waStoredProgressShowsTheLineAtOnce() {
        Prefs.put("unlockCount", 1)
        open("wa")
        // With a step stored, the lines are filled without waiting, since idle(0) runs only tasks
        // due now.
        idle(0)
        assertEquals(names, lines.map(::text))
        assertEquals("线路1", text(R.id.onlineUnlockTitle))
        // The state text is a number of ms that must lie in 15..30, both ends included.
        assertTrue(text(R.id.onlineUnlockState).removeSuffix("ms").toInt() in 15..30)
        assertEquals("还差2步", text(R.id.unlockTips))
        assertEquals("继续解锁", text(R.id.btnUnlock))
        // The hand hint sits on the second line, not the first.
        assertNull(view<ImageView>(R.id.handle1).drawable)
        assertNotNull(view<ImageView>(R.id.handle2).drawable)
    }

    @Test
    fun waPickedLineIsStoredAndStepsUnlock() {
        open("wa")
        // 5000 ms is past every line delay, so all lines are tappable.
        idle(5000)
        click(R.id.online2)
        // The picked index is stored under online; 1 is only the default for the read.
        assertEquals(2, Prefs.get("online", 1))
        assertEquals("线路2", text(R.id.onlineUnlockTitle))
        // Two taps on the button then finish the unlock, which closes the screen with the wa
        // success toast.
        click(R.id.btnUnlock, R.id.btnUnlock)
        assertClosedWith("线路已解锁", "UserWaFragment")
    }
}
