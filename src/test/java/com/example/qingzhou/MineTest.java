/*
 * Drives the app's Mine tab under Robolectric against a server reached through AppRun.api. Each
 * test registers fresh users, saves their login the way the login screen would, starts
 * MainActivity through to Activity_MainTabBar, and then taps rows by their visible text. The
 * helpers find views by text rather than by position: rowOf lays out a RecyclerView and scans each
 * row's TextViews, while withText and dialogText walk the latest dialog's view tree. launchMine
 * sets the tabs field and backToTabs reads it, so backToTabs only works after launchMine in the
 * same test. WeChat shares are detected from the SDK's log lines, so ShadowLog is cleared before
 * each share tap.
 */
package com.example.qingzhou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_Blacklist;
import com.example.qingzhou.Activity.Activity_Borher;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_Film;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_SystemSet;
import com.example.qingzhou.Activity.Activity_UserMeans;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.Fragment.TabBar_Mine;
import com.example.qingzhou.Function.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** The Mine tab's screens for a user: profile, settings (blacklist, do-not-disturb, points), about. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {
    /**
     * Supplies the random parts of phone numbers, passwords, post titles and invite codes, so
     * these values differ between runs.
     */
    static final Random rnd = new Random();
    /**
     * Set by launchMine and reused by backToTabs. It is null until launchMine has run in the
     * current test.
     */
    ActivityController<Activity_MainTabBar> tabs;

    @Before
    public void reset() {
        // These AppData fields are static, so a user or server settings object from an earlier
        // test could otherwise still be read.
        AppData.userMessage = null;
        AppData.serVer_ini_data = null;
    }

    @Test
    public void profileEditShowsOnTheHeaderAndOnOnesPosts() throws Exception {
        JSONObject u = newUser();
        String id = u.getString("id");
        // Posts a community message before the profile changes, so the feed check at the end can
        // find it under the new name. The id in the description keeps the post unique.
        AppRun.api("Theme/issue_server", map("userID", id, "messageForm", "社区", "city", "温州", "description", "样品做好了 " + id));
        Activity_MainTabBar tabBar = launchMine(u);
        tabBar.findViewById(R.id.bt_Mine_Loading).performClick();
        Activity_UserMeans means = AppRun.next(Activity_UserMeans.class);
        ImageView head = means.findViewById(R.id.Image_UserMeans_Head);
        // Waits for the old avatar first, so that the later width check sees the uploaded picture
        // rather than the first load.
        AppRun.waitFor("old avatar", () -> head.getDrawable() != null);

        // a new avatar, picked in the album and uploaded at once
        head.performClick();
        // The avatar tap must start Activity_SelectedPictrue. Its intent is kept so that a result
        // can be returned against it.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_SelectedPictrue.class.getName(), picker.getComponent().getClassName());
        File png = new File(means.getCacheDir(), "head.png");
        // A 40 by 40 red bitmap. Its width of 40 is what later identifies it as the uploaded
        // avatar.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) { red.compress(Bitmap.CompressFormat.PNG, 100, out); }
        Camere_Media_Msg picked = new Camere_Media_Msg();
        picked.setPath(png.getPath());
        // Returns request code 1 with a "Sele_Media" extra. The extra holds a JSON list with one
        // Camere_Media_Msg that points at the PNG written above.
        shadowOf(means).receiveResult(picker, 1, new Intent().putExtra("Sele_Media", JSON.toJSONString(Collections.singletonList(picked))));
        AppRun.waitFor("uploaded avatar", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);

        ((EditText) means.findViewById(R.id.Edit_UserMeans_Name)).setText("鞋样师" + id);
        ((EditText) means.findViewById(R.id.Edit_UserMeans_QianM)).setText("专做女鞋样板");
        ((EditText) means.findViewById(R.id.Edit_UserMeans_Occupation)).setText("开发");
        means.findViewById(R.id.bt_UserMeans_Save).performClick();
        AppRun.waitFor("saved", means::isFinishing);
        // The profile editor is expected to finish with result code 2 after saving.
        assertEquals(2, shadowOf(means).getResultCode());
        // The editor has finished, but the tab bar is not resumed by itself. backToTabs replays
        // its lifecycle so that the header can show the new values.
        backToTabs();
        AppRun.show(tabBar, "mine-profile");
        assertEquals("鞋样师" + id, text(tabBar, R.id.tv_UserName));
        assertEquals("专做女鞋样板", text(tabBar, R.id.tv_QianM));
        assertEquals("开发", text(tabBar, R.id.tv_Occupation));
        String headUri = AppData.getUser(tabBar).getHead_uri();
        // The server stores the avatar as UserHead/<id>.jpg. The download must then return at
        // least one byte.
        assertEquals("UserHead/" + id + ".jpg", headUri);
        try (InputStream in = new URL("https://files.example/" + headUri).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // the community feed shows the post under the new name
        tabBar.findViewById(R.id.btn_dh_faxian).performClick();
        // Fails unless a feed row shows the new name, because row hands its condition to
        // AppRun.waitFor.
        row(tabBar, R.id.Recyc_Found, "鞋样师" + id);
    }

    @Test
    public void blacklistedUserIsListedAndCanBeRemoved() throws Exception {
        JSONObject u = newUser(), other = newUser();
        // Sets up the blacklist on the server so the list screen has a row for other's neat_Name.
        AppRun.api("user/boloklist", map("user_id", u.get("id"), "user_socket", u.get("socket"), "black_user_id", other.get("id"), "remove", "1"));
        Activity_SystemSet set = open(launchMine(u), R.id.Recyc_Mine, "系统设置", Activity_SystemSet.class);
        Activity_Blacklist black = open(set, R.id.recyc_View, "黑名单", Activity_Blacklist.class);
        String name = other.getString("neat_Name");
        row(black, R.id.recyc_View, name).findViewById(R.id.tv_delete).performClick();
        // Confirms the removal prompt opened by the row's delete button.
        dialogButton("确定");
        AppRun.waitFor("removed from the list", () -> rowOf(black.findViewById(R.id.recyc_View), name) == null);
        // The server list must also be empty afterwards, which the reply gives as the JSON text
        // "[]".
        assertEquals("[]", AppRun.api("user/get_boloklist", map("user_id", u.get("id"), "count", 0)).getString("json"));
    }

    @Test
    public void doNotDisturbPeriodIsSavedAndReadBack() throws Exception {
        JSONObject u = newUser();
        Activity_SystemSet set = open(launchMine(u), R.id.Recyc_Mine, "系统设置", Activity_SystemSet.class);
        Activity_Borher borher = open(set, R.id.recyc_View, "免打扰", Activity_Borher.class);
        // For a new user, the 12:00 - 14:00 period starts switched off.
        View period = row(borher, R.id.recyc_View, "12:00 - 14:00");
        assertFalse(isOn(period.findViewById(R.id.ease_Open)));
        period.findViewById(R.id.ease_Open).performClick();
        borher.findViewById(R.id.bt_saveSet).performClick();
        // Saving finishes the screen, and the condition waits for that.
        AppRun.waitFor("saved", borher::isFinishing);

        // Reopened from the same settings screen, so the switch state must be read back rather
        // than still held by the finished screen.
        Activity_Borher again = open(set, R.id.recyc_View, "免打扰", Activity_Borher.class);
        assertTrue(isOn(row(again, R.id.recyc_View, "12:00 - 14:00").findViewById(R.id.ease_Open)));
        JSONObject saved = JSON.parseArray(AppRun.api("user/borher_time", map("userID", u.get("id"))).getString("json")).getJSONObject(0);
        assertTrue(saved.getBooleanValue("select"));
        // The server keeps the start as minutes after midnight: 12 × 60 = 720.
        assertEquals(720, saved.getIntValue("startTime"));
    }

    @Test
    public void pointsScreenShowsPointsAndHistoryAndShares() throws Exception {
        JSONObject u = newUser();
        // A second user registers with u's InviteID. This gives u the 10 points that openInvite
        // waits for, plus a history line naming the friend.
        JSONObject friend = login("139" + String.format("%08d", rnd.nextInt(100000000)), u.getString("InviteID"));
        Activity_Invite invite = openInvite(u, "10");
        AppRun.show(invite, "mine-points");
        Activity_Invite_Detail detail = open(invite, R.id.Recyc_Invite, "积分明细", Activity_Invite_Detail.class);
        row(detail, R.id.Recyc_Invite_Detail, "推广奖励：" + friend.getString("neat_Name") + " 通过你的推广码注册  +10 积分");
        AppRun.show(detail, "mine-points-history");

        // 立即推广 opens the share panel; a share button hands the page to the WeChat SDK and closes it
        row(invite, R.id.Recyc_Invite, "立即推广").performClick();
        AppRun.waitFor("share panel", () -> invite.findViewById(R.id.Relayout_Invite_TG).getVisibility() == View.VISIBLE);
        // Cleared so that sentToWeChat only sees a request from the tap below.
        ShadowLog.clear();
        invite.findViewById(R.id.bt_Invite_share_py).performClick();
        // The panel must already be hidden right after the tap, and it must be INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, invite.findViewById(R.id.Relayout_Invite_TG).getVisibility());
        assertTrue(sentToWeChat());
    }

    @Test
    public void withdrawalIsSentAndMoreThanOnesPointsRefused() throws Exception {
        JSONObject u = newUser();
        // The friend's sign-up brings u to the 10 points that openInvite waits for.
        login("139" + String.format("%08d", rnd.nextInt(100000000)), u.getString("InviteID"));
        Activity_Invite invite = openInvite(u, "10");
        Activity_Invite_TiXian form = open(invite, R.id.Recyc_Invite, "积分提现", Activity_Invite_TiXian.class);
        assertEquals("当前积分：10", text(form, R.id.tv_TiXian_Integral));
        ((EditText) form.findViewById(R.id.Edit_TiXian_Account)).setText("alipay" + u.getString("id"));
        ((EditText) form.findViewById(R.id.Edit_TiXian_Name)).setText("李四");
        ((EditText) form.findViewById(R.id.Edit_TiXian_Count)).setText("11");
        form.findViewById(R.id.bt_TiXian_OK).performClick();
        AppRun.waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null && dialogText().contains("积分不足"));
        assertFalse(form.isFinishing());
        dialogButton("确定");

        ((EditText) form.findViewById(R.id.Edit_TiXian_Count)).setText("6");
        form.findViewById(R.id.bt_TiXian_OK).performClick();
        AppRun.waitFor("sent", form::isFinishing);
        // The finished form's result is not delivered to the invite screen here, so it is handed
        // back with the form's result code. The invite screen must then show 4.
        shadowOf(invite).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertEquals("4", text(invite, R.id.tv_Invite_Integral));
    }

    @Test
    public void amountsOfMoreDigitsThanAnIntAreRefusedForExchangeAndTransfer() throws Exception {
        // A fresh user with no invitations has 0 points.
        Activity_Invite invite = openInvite(newUser(), "0");
        row(invite, R.id.Recyc_Invite, "兑换金币").performClick();
        AppRun.waitFor("exchange dialog", () -> ShadowDialog.getLatestDialog() != null && dialogText().contains("积分兑换金币"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_dialog_Edit)).setText("12345678901");
        dialogButton("确定");
        assertEquals("您的积分不足以兑换 12345678901 个金币", ShadowToast.getTextOfLatestToast());
        row(invite, R.id.Recyc_Invite, "积分转账").performClick();
        AppRun.waitFor("transfer panel", () -> invite.findViewById(R.id.Relayout_Invite_Turn).getVisibility() == View.VISIBLE);
        ((EditText) invite.findViewById(R.id.Edit_Invite_Phone)).setText(PostActionsTest.phone());
        ((EditText) invite.findViewById(R.id.Edit_Invite_UserName)).setText("12345678901");
        invite.findViewById(R.id.bt_Input_Turn_OK).performClick();
        // The transfer is refused with a toast as well.
        assertEquals("您账户积分不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myInviteCodeShowsAndANewOneIsSentAndATakenOneRefused() throws Exception {
        JSONObject u = newUser();
        Activity_Invite invite = openInvite(u, "0");
        row(invite, R.id.Recyc_Invite, "我的推广码").performClick();
        AppRun.waitFor("own code", () -> dialogText().contains("您的推广码: " + u.getString("InviteID")));
        dialogButton("确定");
        // QZ0001 is expected to be taken, so the server must refuse it.
        setInviteCode(invite, "QZ0001");
        AppRun.waitFor("refusal", () -> dialogText().contains("该推广码已被使用"));
        dialogButton("确定");
        // "M" plus five zero-padded digits; for example, 4217 gives M04217.
        String code = "M" + String.format("%05d", rnd.nextInt(100000));
        setInviteCode(invite, code);
        AppRun.waitFor("answer", () -> dialogText().contains("推广码已设置为 " + code));
        dialogButton("确定");
        // Waits until the cached user carries the new code before reopening the code dialog.
        AppRun.waitFor("code read again", () -> AppData.getUser(invite).getInviteID().equals(code));
        row(invite, R.id.Recyc_Invite, "我的推广码").performClick();
        AppRun.waitFor("new code", () -> dialogText().contains("您的推广码: " + code));
        // A new user signs up with the new code, so that u should earn the 10 sign-up points.
        login(PostActionsTest.phone(), code);
        // Queries u's points through MyAppliction.SendData, retrying until the reply shows the 10
        // points from that sign-up.
        AppRun.waitFor("friend's points", () -> MyAppliction.SendData("10000&{\"Number\":2015,\"UserID\":\"" + u.getString("id") + "\"}").contains("\"UserIntegral\":10"));
        // Logs in again so the code is checked against the server's record rather than the cached
        // user.
        JSONObject again = AppRun.api("user/login", map("PhoneNumber", u.getString("Phone"), "Password", u.getString("pw")));
        assertEquals(code, JSON.parseObject(again.getString("json")).getString("InviteID"));
    }

    @Test
    public void aboutUsOpensTheExposureListAndFilms() throws Exception {
        // the admin publishes without review; his own exposure offers 邀请证实, which shares it
        JSONObject admin = login("13800000001", "");
        // A random number keeps the exposure title, and so its row, unique.
        String title = "拖欠工资" + rnd.nextInt(100000);
        AppRun.api("Theme/issue_server", map("userID", admin.get("id"), "messageForm", "黑厂曝光", "city", "温州", "title", title, "description", title));
        Activity_AboutUS about = open(launchMine(admin), R.id.Recyc_Mine, "关于我们", Activity_AboutUS.class);
        Activity_Exposure exposure = open(about, R.id.recyc_View, "黑厂曝光", Activity_Exposure.class);
        AppRun.show(exposure, "mine-exposure");
        XCDropDownListView menu = row(exposure, R.id.recyc_View, title).findViewById(R.id.XCD_Theme_Handle);
        menu.performClick();
        // The dropdown's items live in its popup window, outside the activity's views, so they are
        // reached through popupWindow.
        ListView items = menu.popupWindow.getContentView().findViewById(R.id.listView);
        // Each adapter item is built directly, and any item containing 邀请证实 is clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (withText(item, "邀请证实") != null) item.performClick();
        }
        // The share dialog must contain the exposure's title.
        AppRun.waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null && dialogText().contains(title));
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_Invite_share_pyq).performClick();
        assertTrue(sentToWeChat());

        row(about, R.id.recyc_View, "影视").performClick();
        // The 影视 row must start Activity_Film.
        assertEquals(Activity_Film.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareHandsWeChatTheServedThumbnailAndTheMenuShowsItsIcons() throws Exception {
        Activity_MainTabBar mine = launchMine(newUser());
        View share = row(mine, R.id.Recyc_Mine, "分享轻舟");
        // The served share icon is decoded, and its pixel at (48, 48) becomes the reference
        // colour.
        int served = BitmapFactory.decodeStream(new URL("https://files.example/QingZhou/ico/share.png").openStream()).getPixel(48, 48);
        ImageView icon = share.findViewById(R.id.Image_ListSelectForm);
        // The drawn icon is compared at its own centre, so it may be shown at a different size
        // from the served file.
        AppRun.waitFor("icon", () -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap()
                .getPixel(((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() / 2, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight() / 2) == served);
        ShadowLog.clear();
        share(mine);
        assertTrue(sentToWeChat());
    }

    @Test
    public void sharingAgainOrWithoutTheServedImageStillHandsWeChatThePage() throws Exception {
        Activity_MainTabBar mine = launchMine(newUser());
        // Reflection reads TabBar_Mine's ShareImage field. Once it is non-null, the shares below
        // run after the image has been read.
        java.lang.reflect.Field image = TabBar_Mine.class.getDeclaredField("ShareImage");
        image.setAccessible(true);
        Fragment tab = mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabBar_Mine).findFirst().get();
        AppRun.waitFor("served image read", () -> { try { return image.get(tab) != null; } catch (Exception e) { return false; } });
        ShadowLog.clear();
        // Shares twice in a row. A request must reach WeChat, and no log line may start with
        // "setThumbImage exception".
        for (int i = 0; i < 2; i++) share(mine);
        assertTrue(sentToWeChat());
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.startsWith("setThumbImage exception"));

        // the served image is missing: the page goes without it
        ActivityController<Activity_MainTabBar> tabs = PostActionsTest.launch(PostActionsTest.login(PostActionsTest.phone()));
        // Points the cached server settings' share image at a file that does not exist. The share
        // must still reach WeChat.
        AppData.Read_Server_Ini(tabs.get()).getWx_Share().setImg_uri("https://files.example/QingZhou/ico/none.png");
        ShadowLog.clear();
        share(GoldTest.mine(tabs));
        assertTrue(sentToWeChat());
    }

    /**
     * Taps the 分享轻舟 row, waits for the prompt to be showing, and then taps its negativeButton. The
     * callers expect the WeChat request to follow that tap.
     */
    static void share(Activity_MainTabBar mine) {
        row(mine, R.id.Recyc_Mine, "分享轻舟").performClick();
        AppRun.waitFor("share prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains("把轻舟分享给微信好友或朋友圈"));
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> map(Object... kv) {
        // Reads arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // at kv[i + 1], a non-String key throws ClassCastException, and a repeated key keeps its
        // last value.
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Logs in (a new phone registers) and returns the user as the login reply gives it, with "pw". */
    static JSONObject login(String phone, String yqm) throws Exception {
        // Requests an SMS code first, so that AppRun.smsCode can supply it as the login password.
        AppRun.api("user/getnote", map("number", 2006, "PhoneNumber", phone));
        // The random password is sent as RandomPassword and kept under "pw", so launchMine and
        // later logins can reuse it.
        String pw = "pw" + rnd.nextInt(1000000);
        // YQM carries the invite code, and an empty string means no inviter.
        JSONObject e = AppRun.api("user/login", map("number", 2000, "PhoneNumber", phone, "Password", AppRun.smsCode(phone),
                "RandomPassword", pw, "YQM", yqm, "City", "温州"));
        // If the login fails, the server's Message becomes the assertion text.
        assertTrue(e.getString("Message"), e.getBooleanValue("Succeed"));
        JSONObject u = JSON.parseObject(e.getString("json"));
        u.put("pw", pw);
        return u;
    }

    static JSONObject newUser() throws Exception {
        // "139" plus eight zero-padded digits makes an 11-digit phone number; for example, 4217
        // gives 13900004217.
        return login("139" + String.format("%08d", rnd.nextInt(100000000)), "");
    }

    /** Starts the app as this user (saved as the login screen saves it) and opens the Mine tab. */
    Activity_MainTabBar launchMine(JSONObject u) {
        // A bare Activity only provides a Context for the save calls before the app itself is
        // started.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        MyAppliction.SaveData(any, "Phome", u.getString("Phone"));
        MyAppliction.SaveData(any, "Password", u.getString("pw"));
        // A round trip through JSON turns the login reply into the UserMessage that AppData
        // stores.
        AppData.saveuserMsg(any, JSON.parseObject(u.toJSONString(), UserMessage.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Accepting the privacy prompt is what leads MainActivity on to the tab bar.
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so earlier intents are
        // skipped until one targets Activity_MainTabBar.
        AppRun.waitFor("tab bar", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(Activity_MainTabBar.class.getName()));
        // Built from the started intent, so the tab bar receives whatever extras MainActivity put
        // on it.
        tabs = Robolectric.buildActivity(Activity_MainTabBar.class, started[0]).setup();
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        // bt_Mine_Loading can only be found once the Mine tab's views are shown.
        AppRun.waitFor("Mine tab", () -> tabs.get().findViewById(R.id.bt_Mine_Loading) != null);
        return tabs.get();
    }

    /** Mine tab → 系统设置 → 积分推广, once it shows these points. */
    Activity_Invite openInvite(JSONObject u, String points) {
        Activity_SystemSet set = open(launchMine(u), R.id.Recyc_Mine, "系统设置", Activity_SystemSet.class);
        Activity_Invite invite = open(set, R.id.recyc_View, "积分推广", Activity_Invite.class);
        // The points are compared as exact text, so "10" must match the whole TextView.
        AppRun.waitFor("points", () -> text(invite, R.id.tv_Invite_Integral).equals(points));
        return invite;
    }

    static void setInviteCode(Activity_Invite invite, String code) {
        row(invite, R.id.Recyc_Invite, "设置推广码").performClick();
        AppRun.waitFor("code dialog", () -> ShadowDialog.getLatestDialog() != null && dialogText().contains("推广码设置"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_dialog_Edit)).setText(code);
        dialogButton("确定");
    }

    /** Whether the WeChat SDK was handed a request (it refuses it here: the WeChat app is absent). */
    static boolean sentToWeChat() {
        // A request counts if any log line has the SDK's tag and starts with "sendReq". Because
        // older lines count too, callers clear the log first.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.tag.equals("MicroMsg.SDK.WXApiImplV10") && l.msg.startsWith("sendReq")) return true;
        return false;
    }

    /** Whether a switch is drawn on (its track is green). */
    static boolean isOn(View sw) {
        // Draws the switch into a bitmap at its laid-out size. A switch with zero width or height
        // makes createBitmap throw IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(sw.getWidth(), sw.getHeight(), Bitmap.Config.ARGB_8888);
        sw.draw(new Canvas(b));
        // Samples the horizontal centre, one dp from the top (for example, 3 px at density 3.0).
        // The switch counts as on only when that pixel is exactly #4CD964.
        return b.getPixel(sw.getWidth() / 2, (int) (sw.getResources().getDisplayMetrics().density)) == Color.parseColor("#4CD964");
    }

    /** Taps the Mine tab's (or a menu screen's) item with this title and returns the screen it opens. */
    static <T extends Activity> T open(Activity a, int listId, String title, Class<T> screen) {
        row(a, listId, title).performClick();
        return AppRun.next(screen);
    }

    /** The tab bar comes back to the front (as after a screen it started has finished). */
    void backToTabs() {
        // Replays the callbacks an activity receives when it comes back to the front.
        tabs.pause().stop().restart().resume();
        // The condition never holds, so this call only spends the time given as its second
        // argument.
        AppRun.waitFor(() -> false, 300);
    }

    /** Taps the button with this text in the dialog on top. */
    static void dialogButton(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if no dialog has been shown.
        assertNotNull("no dialog", d);
        View[] b = new View[1];
        // The decor view also covers custom dialog layouts. The search repeats until the dialog is
        // showing and a visible view with this exact text exists.
        AppRun.waitFor("dialog button " + text, () -> d.isShowing() && (b[0] = withText(d.getWindow().getDecorView(), text)) != null);
        b[0].performClick();
    }

    static String dialogText() {
        StringBuilder s = new StringBuilder();
        // Each text is followed by a newline, so callers check for a piece of text with contains.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
        return s.toString();
    }

    static View withText(View v, String text) {
        // Needs exact text and VISIBLE on this view only; the visibility of its parents is not
        // checked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            // The search is depth-first, and the first match is returned.
            if (f != null) return f;
        }
        return null;
    }

    /** The row of a list that shows this text (waits for it). */
    static View row(Activity a, int listId, String text) {
        View[] found = new View[1];
        // The list is looked up again on each try, so it may appear after the call starts.
        AppRun.waitFor("row " + text, () -> (found[0] = rowOf(a.findViewById(listId), text)) != null);
        return found[0];
    }

    static View rowOf(RecyclerView list, String text) {
        if (list == null) return null;
        // laid out tall where it stands, so that every row exists
        int w = list.getWidth() > 0 ? list.getWidth() : 1080;
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        // At 10000 px tall, the RecyclerView creates rows up to that height. Rows beyond it are
        // still not found.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            texts(list.getChildAt(i), s);
            // Matches on a substring of the row's joined text, so a short text can match a longer
            // row. The first such row wins.
            if (s.toString().contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static void texts(View v, StringBuilder out) {
        // Buttons and EditTexts are TextViews as well, so their text is included.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has this id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
