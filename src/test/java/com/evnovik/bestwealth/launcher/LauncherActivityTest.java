package com.evnovik.bestwealth.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.Screen;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.server.StandInServer;
import com.evnovik.bestwealth.util.PreferencesUtils;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        UserEntity.clear(); // a fresh install: no member kept in memory by an earlier test in this JVM
    }

    @After
    public void restartServer() throws Exception {
        StandInServer.start();
    }

    private Activity launch() {
        // Uses the launch intent the package manager gives for the app, so the screen under test
        // is whichever activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Screen.open(launch);
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheFourTabs() {
        launch();
        Activity guide = Screen.follow();
        assertTrue(guide instanceof FlingViewPagerActivity);
        ViewPager pager = guide.findViewById(R.id.flingpicture);
        // the lit dot follows the page, back to the first
        int[] dots = {R.id.pageone, R.id.pagetwo, R.id.pagethree, R.id.pagefour};
        // Pages 1, 0 and 3 are visited out of order so a dot left lit from an earlier page fails
        // the check; after page 3 only pagefour has point and the other three have point2.
        for (int page : new int[] {1, 0, 3}) {
            pager.setCurrentItem(page, false);
            for (int i = 0; i < dots.length; i++) {
                assertEquals(i == page ? R.drawable.point : R.drawable.point2,
                        shadowOf(guide.findViewById(dots[i]).getBackground()).getCreatedFromResId());
            }
        }
        Screen.settle();
        guide.findViewById(R.id.startToApp).performClick();
        Activity main = Screen.follow();
        assertTrue(main instanceof MainActivity);
        // Leaving the guide stores isFirst as true, the same flag the later-run test presets to
        // skip the guide.
        assertTrue(PreferencesUtils.getBoolean(main, "isFirst", false));

        assertTrue(Screen.waitForText(main, "鑫盛稳健1号"));
        main.findViewById(R.id.tab_rb_b).performClick();
        assertTrue(Screen.waitForText(main, "年末资产配置策略"));
        main.findViewById(R.id.tab_videoaudio).performClick();
        assertTrue(Screen.waitForText(main, "理财师说：如何配置家庭资产"));
        main.findViewById(R.id.tab_rb_e).performClick();
        Intent login = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Opening the mine tab as a guest starts login with Type 500, the value the login tests
        // also expect from that tab.
        assertEquals(500, login.getIntExtra("Type", 0));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", true);
        launch();
        assertTrue(Screen.follow() instanceof MainActivity);
    }

    private Dialog updateDialog(String property, String version) {
        server.state().settings().getAsJsonObject("android").addProperty(property, version);
        Activity launcher = launch();
        // The dialog only appears after the server's reply, so it is waited for before being read.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(launcher.getWindow() != null);
        return dialog;
    }

    @Test
    public void optionalUpdateOpensTheDownloadOrCarriesOn() {
        Dialog dialog = updateDialog("version", "9.0");
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("稍后再说"));
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(Screen.follow() instanceof FlingViewPagerActivity);

        // Clears the recorded dialog so the second launch's wait cannot return the first dialog
        // straight away.
        ShadowDialog.reset();
        dialog = updateDialog("version", "9.0");
        dialog.findViewById(R.id.ok).performClick();
        Intent browser = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the end of the address is checked, not the host in front of it.
        assertTrue(browser.getDataString().endsWith("/download/app.apk"));
    }

    @Test
    public void forcedUpdateOpensTheDownloadOrLeaves() {
        // Setting minVersion instead of version gives a dialog with exit and update buttons and no
        // option to carry on.
        Dialog dialog = updateDialog("minVersion", "9.0");
        List<String> texts = Screen.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("退出应用"));
        assertTrue(texts.contains("立刻更新"));
        Activity launcher = Screen.current();
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(launcher.isFinishing());
        // Leaving from the forced dialog finishes the launcher and starts no other screen.
        assertEquals(null, Screen.nextStarted());
    }

    @Test
    public void unreachableServerEndsInTheErrorToast() {
        // With no server to answer, the launcher finishes itself and leaves the error toast.
        StandInServer.stop();
        Activity launcher = launch();
        assertTrue(Screen.waitFor(launcher::isFinishing));
        assertEquals("服务器异常！", ShadowToast.getTextOfLatestToast());
    }
}
