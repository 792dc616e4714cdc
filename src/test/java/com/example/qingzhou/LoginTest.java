/*
 * Walks the login flow from the Mine tab under Robolectric: the user accepts the privacy prompt,
 * opens the landing screen, asks for an SMS code, reads it back through AppRun.smsCode, and logs
 * in. The private login helper fills the landing screen, then drives both activities' lifecycles
 * by hand and hands the tab a cancelled result, since the started activity does not run by itself
 * here. The checks cover the name on the Mine tab, the user AppData saved, switching account
 * through menu function 14, logging in again on relaunch, and refusals for a malformed phone and a
 * wrong code.
 */
package com.example.qingzhou;

import static com.example.qingzhou.PostActionsTest.phone;
import static com.example.qingzhou.PostActionsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: log in with phone and SMS code from the Mine tab, stay logged in, switch account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @Test
    public void loginShowsUserOnMineTabAndSwitchesAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Accepting the privacy prompt makes MainActivity start the tab activity, which started
        // then builds.
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        ActivityController<Activity_MainTabBar> tabs = started(Activity_MainTabBar.class);
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("Mine tab", () -> tabs.get().findViewById(R.id.tv_UserName) != null);
        TextView name = tabs.get().findViewById(R.id.tv_UserName);
        // With nobody logged in, the name view reads 点击登录.
        assertEquals("点击登录", name.getText().toString());

        tabs.get().findViewById(R.id.bt_Mine_Loading).performClick();
        String phone = phone();
        login(tabs, phone, true);
        // The default name is 轻舟用户 followed by the digits from index 7, the last four of an
        // 11-digit number.
        assertEquals("轻舟用户" + phone.substring(7), name.getText().toString());
        assertEquals(phone, AppData.getUser(tabs.get()).getPhone());

        // 切换账号 (function 14) logs another user in over the first
        AppRun.waitFor("Mine menu", () -> ((RecyclerView) tabs.get().findViewById(R.id.Recyc_Mine)).getAdapter() != null);
        ((Adapter_Theme_Selected) ((RecyclerView) tabs.get().findViewById(R.id.Recyc_Mine)).getAdapter()).callback.themeHandle(14, null);
        String other = phone();
        login(tabs, other, false);
        assertEquals("轻舟用户" + other.substring(7), name.getText().toString());

        // the saved login logs in again at the next launch
        Robolectric.buildActivity(MainActivity.class).setup();
        started(Activity_MainTabBar.class);
        assertEquals(other, AppData.getUser(tabs.get()).getPhone());
        assertTrue(AppData.getUser(tabs.get()).getId() > 10000);
    }

    @Test
    public void badPhoneOrWrongCodeLogsNobodyIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        ActivityController<Activity_MainTabBar> tabs = started(Activity_MainTabBar.class);
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("Mine tab", () -> tabs.get().findViewById(R.id.bt_Mine_Loading) != null);
        tabs.get().findViewById(R.id.bt_Mine_Loading).performClick();
        Activity_User_Landing landing = started(Activity_User_Landing.class).get();
        String phone = phone();
        ((EditText) landing.findViewById(R.id.et_Landing_Phone)).setText(phone.substring(1));
        landing.findViewById(R.id.bt_Landing_GetPassword).performClick();
        assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast());

        ((EditText) landing.findViewById(R.id.et_Landing_Phone)).setText(phone);
        landing.findViewById(R.id.bt_Landing_GetPassword).performClick();
        TextView getCode = landing.findViewById(R.id.bt_Landing_GetPassword);
        AppRun.waitFor("code sent", () -> getCode.getText().toString().startsWith("已发送"));
        // The wrong code is the real one plus one, wrapped at 1000000 and padded to six digits:
        // 000123 becomes 000124 and 999999 becomes 000000, so it never equals the real code.
        String wrong = String.format("%06d", (Integer.parseInt(AppRun.smsCode(phone)) + 1) % 1000000);
        ((EditText) landing.findViewById(R.id.et_Landing_Password)).setText(wrong);
        // Consent is ticked so the refusal can only come from the code.
        landing.findViewById(R.id.layout_yszc).performClick();
        // Earlier dialogs are cleared, so the next latest dialog must be the refusal.
        ShadowDialog.reset();
        landing.findViewById(R.id.bt_UserLoading).performClick();
        AppRun.waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("验证码错误或已过期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // On refusal the landing screen stays open, the saved user id stays 0, and nothing is
        // stored under the Phome key.
        assertFalse(landing.isFinishing());
        assertEquals(0, AppData.getUser(landing).getId());
        assertEquals("", MyAppliction.ReadData(landing, "Phome"));
    }

    /** Fills the login screen the tab started, as a user does, and comes back to the tab. */
    private void login(ActivityController<Activity_MainTabBar> tabs, String phone, boolean tryWithoutConsent) throws Exception {
        // The tab is paused and stopped, as if the landing screen had covered it.
        tabs.pause().stop();
        ActivityController<Activity_User_Landing> c = started(Activity_User_Landing.class);
        Activity_User_Landing landing = c.get();
        EditText et = landing.findViewById(R.id.et_Landing_Phone);
        et.setText(phone);
        landing.findViewById(R.id.bt_Landing_GetPassword).performClick();
        TextView getCode = landing.findViewById(R.id.bt_Landing_GetPassword);
        // The button's label starts with 已发送 once the code request went through.
        AppRun.waitFor("code sent", () -> getCode.getText().toString().startsWith("已发送"));
        ((EditText) landing.findViewById(R.id.et_Landing_Password)).setText(AppRun.smsCode(phone));
        // On the first login, pressing login before consent is ticked must be refused with the
        // privacy toast.
        if (tryWithoutConsent) {
            landing.findViewById(R.id.bt_UserLoading).performClick();
            assertEquals("请勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        }
        landing.findViewById(R.id.layout_yszc).performClick();
        landing.findViewById(R.id.bt_UserLoading).performClick();
        // A successful login finishes the landing screen.
        AppRun.waitFor("login", landing::isFinishing);
        // The landing screen is torn down and the tab brought back to the front in lifecycle
        // order.
        c.pause().stop().destroy();
        tabs.restart().start().resume();
        // The result is RESULT_CANCELED with no data, so whatever the tab shows afterwards cannot
        // come from the result's extras.
        shadowOf(tabs.get()).receiveResult(new Intent(tabs.get(), Activity_User_Landing.class), Activity.RESULT_CANCELED, null);
    }
}
