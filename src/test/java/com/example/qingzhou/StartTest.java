/*
 * Robolectric tests of the app's start: a first launch through the privacy terms into the home
 * feed, a later launch that logs in again from saved credentials, and launches where the config
 * fetch fails. Failing launches point the static AppUri.get_server_data at an unreachable address
 * and restore it in finally. AppRun.freshAppData runs before each test, and posts reads the home
 * adapter's private list by reflection.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataForm.UserMessage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The start: first launch, a later launch, and a launch with the server down. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        AppRun.freshAppData();
    }

    /** The start a user sees on a fresh install; `run.sh` shows it screen by screen. */
    @Test
    public void firstLaunchAgreesAndListsTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View privacy = main.findViewById(R.id.privacy_View);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertTrue(AppRun.show(main, "1-privacy").contains("隐私政策"));

        main.findViewById(R.id.bt_Privacy_YES).performClick();
        Activity_MainTabBar tabs = AppRun.next(Activity_MainTabBar.class);
        // Agreeing stores "OK" under isOne and fetches the server config with its open cities.
        assertEquals("OK", MyAppliction.ReadData(context, "isOne"));
        assertTrue(AppData.Read_Server_Ini(context).getOpen_city().length > 0);

        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        List<ThemeMessage> posts = posts(feed);
        AppRun.waitFor("the first page of posts", () -> posts(feed).size() > 0);
        String screen = AppRun.show(tabs, "2-home");
        for (String tab : new String[]{"首页", "发现", "消息", "我的"}) assertTrue(screen.contains(tab));
        List<ThemeMessage> page = posts(feed);
        assertEquals(10, page.size());
        assertTrue(screen.contains(page.get(0).getTitle()));
        // Starts at the largest long so the first unpinned post always passes the order check.
        long last = Long.MAX_VALUE;
        for (ThemeMessage p : page) {
            if (p.getAudit() == 2) continue; // pinned posts come first
            assertTrue("newest first", p.getTitmeC() <= last);
            last = p.getTitmeC();
        }

        // Scrolling to the last row must load the next page.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        AppRun.waitFor("the next page on scrolling", () -> posts(feed).size() > 10);
    }

    @Test
    public void laterLaunchLogsTheSavedUserInAgain() throws Exception {
        // 10000000 plus up to 89999998 always gives 8 digits, so the number is 139 and 8 more, 11
        // digits in all.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        AppRun.api("user/getnote", Map.of("number", 2006, "PhoneNumber", phone));
        String password = "pw" + System.nanoTime();
        // The SMS code asked for above serves as Password; the password saved below is
        // RandomPassword.
        JSONObject login = AppRun.api("user/login", Map.of("number", 2000, "PhoneNumber", phone,
                "Password", AppRun.smsCode(phone), "RandomPassword", password, "YQM", "0"));
        int id = JSON.parseObject(login.getString("json"), UserMessage.class).getId();
        MyAppliction.SaveData(context, "isOne", "OK");
        MyAppliction.SaveData(context, "Phome", phone);
        MyAppliction.SaveData(context, "Password", password);
        // An empty UserMessage is saved, so the id can only come from logging in with the saved
        // phone and password.
        AppData.saveuserMsg(context, new UserMessage());

        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.next(Activity_MainTabBar.class);
        // The cache is cleared so getUser reads what the launch stored.
        AppData.userMessage = null;
        assertEquals(id, AppData.getUser(context).getId());
    }

    @Test
    public void serverDownShowsRetry() {
        MyAppliction.SaveData(context, "isOne", "OK");
        String url = AppUri.get_server_data;
        AppUri.get_server_data = "http://www.qingzhou.example:1/qingzhou/admini/server_data";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog appears asynchronously after the failed fetch, hence the wait.
            AppRun.waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("重试", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
            AppRun.show(main, "retry");
        } finally {
            AppUri.get_server_data = url;
        }
    }

    /** Retrying a failed first fetch, before the privacy terms are agreed, neither logs in nor goes on. */
    @Test
    public void firstLaunchRetryWaitsForTheAgreement() {
        String url = AppUri.get_server_data;
        AppUri.get_server_data = "http://www.qingzhou.example:1/qingzhou/admini/server_data";
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppRun.waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            AppUri.get_server_data = url;
        }
        // The retry is tapped after the address is restored, so this fetch succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppRun.waitFor("the configuration", () -> AppData.Read_Server_Ini(context).getOpen_city().length > 0);
        AppRun.waitFor(() -> false, 1500);
        // Even with the config loaded, no activity starts and the privacy view stays until the
        // terms are agreed.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.privacy_View).getVisibility());
    }

    @SuppressWarnings("unchecked")
    static List<ThemeMessage> posts(RecyclerView list) {
        try {
            Field f = list.getAdapter().getClass().getDeclaredField("themeMessage");
            f.setAccessible(true);
            return (List<ThemeMessage>) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
