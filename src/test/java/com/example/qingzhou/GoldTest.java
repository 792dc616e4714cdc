/*
 * Exercises gold end to end through the screens and the server API: gaining it by exchanging
 * invite points, then spending it to reveal a phone number, to pin a post, to tip a post and to
 * pin over a map area. Users come from the PostActionsTest and MineTest helpers. withGold funds a
 * user by registering one friend per 10 points and then exchanging them with request 2032 through
 * MyAppliction.SendData, and gold reads the balance back from user/get_user_gold. located
 * publishes a post at a chosen latitude so that map-pinning tests can place posts a known distance
 * apart. Each test checks both the dialogs shown and the balance the server reports afterwards.
 */
package com.example.qingzhou;

import static com.example.qingzhou.AppRun.waitFor;
import static com.example.qingzhou.PostActionsTest.card;
import static com.example.qingzhou.PostActionsTest.homeSearch;
import static com.example.qingzhou.PostActionsTest.launch;
import static com.example.qingzhou.PostActionsTest.login;
import static com.example.qingzhou.PostActionsTest.myPosts;
import static com.example.qingzhou.PostActionsTest.phone;
import static com.example.qingzhou.PostActionsTest.pick;
import static com.example.qingzhou.PostActionsTest.rowWithText;
import static com.example.qingzhou.PostActionsTest.started;
import static com.example.qingzhou.PostActionsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_SystemSet;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Issue 18: points become gold (op 2032), and gold pays for a phone number, a pin and a tip; issue 20: map pinning from the card menu; issue 23: its list and charge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldTest {

    @Test
    public void invitePointsBecomeGoldThatShowsAPhoneNumber() throws Exception {
        String title = tag("转让");
        // The poster publishes the post whose phone number is later revealed.
        JSONObject poster = PostActionsTest.publisher();
        PostActionsTest.issue(poster, title);
        JSONObject me = login(phone());
        // A second phone registers with the first user's invite code, which earns the first user
        // the 10 points checked below.
        MineTest.login(phone(), me.getString("InviteID"));
        ActivityController<Activity_MainTabBar> tabs = launch(me);

        Activity_SystemSet set = MineTest.open(mine(tabs), R.id.Recyc_Mine, "系统设置", Activity_SystemSet.class);
        Activity_Invite invite = MineTest.open(set, R.id.recyc_View, "积分推广", Activity_Invite.class);
        // The points arrive from the server asynchronously, so the test waits until the points
        // label reads 10.
        waitFor("points", () -> MineTest.text(invite, R.id.tv_Invite_Integral).equals("10"));
        MineTest.row(invite, R.id.Recyc_Invite, "兑换金币").performClick();
        waitFor("exchange dialog", () -> ShadowDialog.getLatestDialog() != null && MineTest.dialogText().contains("积分兑换金币"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_dialog_Edit)).setText("10");
        MineTest.dialogButton("确定");
        waitFor("exchanged", () -> MineTest.dialogText().contains("兑换成功，获得 10 金币"));
        assertEquals("0", MineTest.text(invite, R.id.tv_Invite_Integral));

        MineTest.row(mine(tabs), R.id.Recyc_Mine, "我的金币").performClick();
        Activity_GoldManage gold = started(Activity_GoldManage.class).get();
        waitFor("balance", () -> MineTest.text(gold, R.id.tv_GoldBalance).equals("金币余额:10"));

        card(homeSearch(tabs, title, title), title).performClick();
        Activity_ThemeMinute detail = AppRun.next(Activity_ThemeMinute.class);
        RecyclerView phones = detail.findViewById(R.id.showphone_View).findViewById(R.id.recyc_View);
        // The mask keeps characters 0–3 and everything from index 8 on; for an 11-digit number
        // that is four digits, four stars, then the last three digits.
        String full = poster.getString("Phone"), masked = full.substring(0, 4) + "****" + full.substring(8);
        waitFor("phone row", () -> rowWithText(phones, masked) != null);
        View row = rowWithText(phones, masked);
        // The masked row gets a raw press and release pair of touch events, and the full number
        // then has to replace the mask.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor("full number", () -> rowWithText(phones, full) != null);
        // Revealing the number costs one gold: 10 − 1 = 9.
        assertEquals(9, gold(me));
    }

    @Test
    public void ownerPinsAPostOnWhichAnotherTipsAndMapPinningEndsAtTopUp() throws Exception {
        String title = tag("设备");
        // The owner gets exactly 10 gold, so the pin below uses up the whole balance.
        JSONObject owner = withGold(PostActionsTest.publisher(), 10);
        // The post ID is kept so the tip total can be read from the server at the end.
        String themeID = located(owner, title, 27.99);
        ActivityController<Activity_MainTabBar> tabs = launch(owner);
        RecyclerView list = myPosts(tabs);
        waitFor("my post", () -> PostActionsTest.titles(list).contains(title));
        pick(card(list, title), "信息置顶");
        // The pin dialog's OK button comes first, then the confirming dialog's 确定 button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        MineTest.dialogButton("确定");
        waitFor("pinned", () -> MineTest.dialogText().contains("置顶成功，到期时间"));
        // The pin spends all 10 gold, leaving 0.
        assertEquals(0, gold(owner));

        // 地图置顶: the map screen on this post lists it among the pinned posts around, and asks for gold
        pick(card(list, title), "地图置顶");
        Activity_StickMap map = AppRun.next(Activity_StickMap.class);
        // At least one pinned post must be listed around the post, and the post just pinned
        // qualifies.
        waitFor("pinned around", () -> map.<RecyclerView>findViewById(R.id.Recyc_StickMap).getAdapter().getItemCount() > 0);
        map.findViewById(R.id.bt_Stick_Issue).performClick();
        // With 0 gold, pressing the issue button asks the user to top up; choosing 充值 must open
        // the gold management screen.
        waitFor("top-up prompt", () -> MineTest.dialogText().contains("您当前账户余额不足是否前往充值"));
        MineTest.dialogButton("充值");
        AppRun.next(Activity_GoldManage.class);

        JSONObject fan = withGold(login(phone()), 10);
        View pinned = card(homeSearch(launch(fan), title, title), title);
        // The donate area only counts if it is VISIBLE on the pinned post's card.
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.ll_Donate).getVisibility());
        pinned.findViewById(R.id.ll_Donate).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_goldCount)).setText("6");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_OK).performClick();
        waitFor("tipped", () -> MineTest.dialogText().contains("劲享成功"));
        assertEquals(4, gold(fan));
        assertEquals(6, JSON.parseObject(AppRun.api("Theme/get_ass_ThemeMsg", Map.of("themeid", themeID)).getString("json")).getIntValue("goldCount"));
    }

    @Test
    public void mapPinningListsPinnedPostsAroundAndTakesTheAmountShown() throws Exception {
        String near = tag("鞋材"), title = tag("场地");
        // The owner gets 1010 gold, so the 1000-gold pin below leaves 10.
        JSONObject neighbour = withGold(PostActionsTest.publisher(), 10), owner = withGold(PostActionsTest.publisher(), 1010);
        // Both posts share longitude 120.70 and differ by 0.0005° of latitude, about 0.0005 × 111
        // km ≈ 55.6 m, which the row shows as 55m.
        String nearID = located(neighbour, near, 27.9905);
        // The neighbour's post is pinned directly with request 4003, using the neighbour's socket
        // and id; the next assertion shows it took all 10 of the neighbour's gold.
        MyAppliction.SendData("10000&" + JSON.toJSONString(Map.of("Number", 4003, "HandleNumber", 10, "ThemeID", nearID, "Time", 1,
                "Soken", neighbour.getString("socket"), "UserID", neighbour.getString("id"))));
        assertEquals(0, gold(neighbour));
        located(owner, title, 27.99);
        RecyclerView list = myPosts(launch(owner));
        waitFor("my post", () -> PostActionsTest.titles(list).contains(title));
        pick(card(list, title), "地图置顶");
        Activity_StickMap map = AppRun.next(Activity_StickMap.class);
        RecyclerView around = map.findViewById(R.id.Recyc_StickMap);
        waitFor("pinned post around", () -> rowWithText(around, near) != null);
        View row = rowWithText(around, near);
        // The row names the neighbour as the pinned post's user.
        assertEquals(neighbour.getString("Name"), ((TextView) row.findViewById(R.id.tv_Stick_Theme_User)).getText().toString());
        assertEquals("55m", ((TextView) row.findViewById(R.id.tv_Stick_Theme_Distance)).getText().toString());

        map.findViewById(R.id.bt_Stick_Issue).performClick();
        // The confirmation dialog must state the cost, 1000 gold.
        waitFor("cost", () -> MineTest.dialogText().contains("本次操作需支付： 1000金币"));
        MineTest.dialogButton("确定");
        waitFor("pinned", () -> MineTest.dialogText().contains("置顶成功，到期时间"));
        // 1010 − 1000 = 10 on the server; the user that AppData saved locally must agree, so the
        // app updated its own copy.
        assertEquals(10, gold(owner));
        assertEquals(10, AppData.getUser(map).getGold());
    }

    static String located(JSONObject u, String title, double lat) throws Exception {
        // Publishes a 场地转让 post in 温州 at longitude 120.70 and the given latitude, and returns the
        // themeID from the reply's json field.
        return JSON.parseObject(AppRun.api("Theme/issue_server", Map.of("userID", u.getString("id"), "messageForm", "场地转让",
                "city", "温州", "title", title, "description", "厂房出租", "lat", lat, "lon", 120.70)).getString("json")).getString("themeID");
    }

    /** The Mine tab. */
    static Activity_MainTabBar mine(ActivityController<Activity_MainTabBar> tabs) {
        // Switches to the Mine tab and then returns the same tab activity, so callers can look up
        // Mine menu rows on it.
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        MineTest.row(tabs.get(), R.id.Recyc_Mine, "系统设置");
        return tabs.get();
    }

    /** The user, with gold got as the app gets it: a friend registers with the invite code for each 10 points, and the points are exchanged. */
    static JSONObject withGold(JSONObject u, int gold) throws Exception {
        // One friend registers per 10 gold, rounded up: gold 10 runs the loop once, and gold 1010
        // runs it 101 times (i = 0, 10, …, 1000).
        for (int i = 0; i < gold; i += 10) MineTest.login(phone(), u.getString("InviteID"));
        // Request 2032 exchanges Count points for gold; the key names, including Sokent, are sent
        // exactly as written.
        String back = MyAppliction.SendData("10000&" + JSON.toJSONString(Map.of("Number", 2032, "Count", gold, "UserID", u.getString("id"), "Sokent", u.getString("socket"))));
        // An Error of 1001 means success; on failure the raw reply becomes the assertion message.
        assertEquals(back, 1001, JSON.parseObject(back).getIntValue("Error"));
        return u;
    }

    static int gold(JSONObject u) throws Exception {
        // The balance is the UserGold field of the JSON held in the reply's json string.
        return JSON.parseObject(AppRun.api("user/get_user_gold", Map.of("userid", u.get("id"))).getString("json")).getIntValue("UserGold");
    }
}
