/*
 * Drives the gold screens through Robolectric and checks what they do against the test server's
 * request log. Top-up orders are created but never credited, and a contact lookup without gold is
 * refused before any request names the post. The helpers re-read the log file on every call. A
 * count taken before an action is the index of the request that action should add, and next waits
 * until the log reaches it.
 */
package com.example.qingzhou;

import static com.example.qingzhou.PostActionsTest.launch;
import static com.example.qingzhou.PostActionsTest.login;
import static com.example.qingzhou.PostActionsTest.rowWithText;
import static com.example.qingzhou.PostActionsTest.phone;
import static com.example.qingzhou.PostActionsTest.started;
import static com.example.qingzhou.PostActionsTest.tag;
import static com.example.qingzhou.AppRun.waitFor;
import static com.example.qingzhou.PostActionsTest.card;
import static com.example.qingzhou.PostActionsTest.homeSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.MyAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 5, paid jobs: top-up orders stay unpaid, LookPhone without gold takes nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidTest {

    /**
     * An amount of 5 is refused with a dialog. Then one order of 20 is made with each payment
     * option, and each is queried and reported unpaid, while the balance stays at 0.
     */
    @Test
    public void topUpOrdersStayUnpaid() throws Exception {
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        ActivityController<Activity_GoldManage> screen = goldScreen(tabs);
        Activity_GoldManage gold = screen.get();
        TextView balance = gold.findViewById(R.id.tv_GoldBalance);

        // The log is shared with other tests, so these counts become the indexes that next uses to
        // pick out the requests this test causes.
        int orders = requests("user/gold_top_up").size(), checks = requests("user/pay_OK").size();
        ((EditText) gold.findViewById(R.id.edit_Money)).setText("5");
        // Resetting first means getLatestDialog returns the dialog this click opens, not one left
        // over from login or the tab screen.
        ShadowDialog.reset();
        gold.findViewById(R.id.bt_TopUP).performClick();
        assertEquals("\n充值金额不能少于10元\n", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // 支付宝, ticked on a fresh screen: a double tap makes one Alipay order; the SDK can't reach Alipay here,
        // so the app's own result query stands in for its answer
        ((EditText) gold.findViewById(R.id.edit_Money)).setText("20");
        gold.findViewById(R.id.bt_TopUP).performClick();
        assertEquals(View.VISIBLE, gold.findViewById(R.id.tv_PaySelect1).getVisibility());
        // The confirm button is clicked twice on purpose. The per-user count at the end of this
        // block proves that only one order request was logged.
        gold.findViewById(R.id.bt_GoldMange_OK).performClick();
        gold.findViewById(R.id.bt_GoldMange_OK).performClick();
        JSONObject order = next("user/gold_top_up", orders);
        assertEquals("1", order.getString("ifAlipay"));
        assertEquals("20.00", order.getString("PayMoney"));
        assertTrue(order.getString("reply").contains("method=alipay.trade.app.pay"));
        // Waiting for the loading view to hide lets the order reply be handled before the query
        // runs. The check request logged next must carry this order's number.
        waitFor("order", () -> gold.findViewById(R.id.Pay_loading).getVisibility() == View.GONE);
        gold.PresentServerQuery();
        JSONObject check = next("user/pay_OK", checks);
        assertEquals(tradeNo(order), check.getString("orderInfo"));
        assertTrue(check.getString("reply").contains("订单尚未支付，金币未到账"));
        waitFor("unpaid", () -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).equals("订单尚未支付，金币未到账"));
        ShadowDialog.getLatestDialog().dismiss();
        // Filtering by this user's ID keeps orders from other tests out of the count.
        assertEquals(1, requests("user/gold_top_up").stream().filter(r -> r.getString("UserID").equals(order.getString("UserID"))).count());

        // 微信: a WeChat order (no WeChat app answers); back on the screen the balance is still 0
        gold.findViewById(R.id.bt_TopUP).performClick();
        gold.findViewById(R.id.bt_Gold_SeleWXpay).performClick();
        gold.findViewById(R.id.bt_GoldMange_OK).performClick();
        // orders + 1 is the index right after the first order, so the earlier double tap must have
        // added just one.
        JSONObject wxOrder = next("user/gold_top_up", orders + 1);
        assertEquals("0", wxOrder.getString("ifAlipay"));
        assertTrue(wxOrder.getString("reply").contains("prepayId"));
        waitFor("order", () -> gold.findViewById(R.id.Pay_loading).getVisibility() == View.GONE);
        gold.PresentServerQuery();
        check = next("user/pay_OK", checks + 1);
        assertEquals(tradeNo(wxOrder), check.getString("orderInfo"));
        assertTrue(check.getString("reply").contains("订单尚未支付，金币未到账"));
        // Pausing and resuming the screen, then waiting for a balance of 0, shows that neither
        // unpaid order credited any gold.
        screen.pause().resume();
        waitFor("balance", () -> balance.getText().toString().equals("金币余额:0"));
    }

    @Test
    public void lookPhoneWithoutGoldIsRefusedAndTakesNothing() throws Exception {
        String title = tag("转让");
        JSONObject poster = PostActionsTest.publisher();
        String themeID = PostActionsTest.issue(poster, title);
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        RecyclerView feed = homeSearch(tabs, title, title);
        card(feed, title).performClick();
        Activity_ThemeMinute detail = AppRun.next(Activity_ThemeMinute.class);
        RecyclerView phones = detail.findViewById(R.id.showphone_View).findViewById(R.id.recyc_View);
        // The detail page shows the poster's phone masked as the first four digits, four stars,
        // then everything from index 8 on. For an 11-digit number that keeps the last three
        // digits.
        String masked = poster.getString("Phone").substring(0, 4) + "****" + poster.getString("Phone").substring(8);
        waitFor("phone row", () -> rowWithText(phones, masked) != null);

        ShadowDialog.reset();
        View row = rowWithText(phones, masked);
        // The row is tapped with a raw down-and-up touch pair. The dialog reset just above lets
        // the next line fetch the dialog this tap opens.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(message(hint).startsWith("本次查看联系方式需要支付：1金币,您当前账户金币余额不足"));
        // No purchase is stored under Buy_ plus the post ID, and the masked row is still listed,
        // so nothing was unlocked.
        assertEquals("", MyAppliction.ReadData(detail, "Buy_" + themeID));
        assertTrue(rowWithText(phones, masked) != null);

        hint.findViewById(R.id.negativeButton).performClick();   // 充值
        Activity_GoldManage gold = AppRun.next(Activity_GoldManage.class);
        waitFor("balance", () -> ((TextView) gold.findViewById(R.id.tv_GoldBalance)).getText().toString().equals("金币余额:0"));
        // No LookPhone request anywhere in the log names this post, so the refusal came before any
        // lookup reached the server.
        for (JSONObject r : requests("Theme/LookPhone")) assertTrue(!r.getString("ThemeID").equals(themeID));
    }

    /** Mine tab, menu 我的金币, once the balance has loaded. */
    static ActivityController<Activity_GoldManage> goldScreen(ActivityController<Activity_MainTabBar> tabs) {
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        waitFor("Mine menu", () -> rowWithText(tabs.get().findViewById(R.id.Recyc_Mine), "我的金币") != null);
        rowWithText(tabs.get().findViewById(R.id.Recyc_Mine), "我的金币").performClick();
        // started picks up the activity the menu tap launched. Waiting for the 0 balance hands
        // callers the screen only after its balance has loaded.
        ActivityController<Activity_GoldManage> gold = started(Activity_GoldManage.class);
        waitFor("balance", () -> ((TextView) gold.get().findViewById(R.id.tv_GoldBalance)).getText().toString().equals("金币余额:0"));
        return gold;
    }

    /** The order number in a logged gold_top_up reply. */
    static String tradeNo(JSONObject order) {
        // The [\\"]+ classes skip backslashes and quotes around both key and value, so the order
        // number is found whether the reply holds the order string as plain JSON or as JSON
        // escaped inside JSON. The number must be QZ followed by digits.
        Matcher m = Pattern.compile("outtradeno[\\\\\"]+:[\\\\\"]+(QZ\\d+)").matcher(order.getString("reply"));
        // A failed match fails the test here, instead of group throwing an IllegalStateException.
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Reads the message view of dialogs built from the app's layout that has R.id.message.
     */
    static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /** The requests the server logged for this path, each with its reply text under "reply". */
    static List<JSONObject> requests(String path) {
        List<JSONObject> r = new ArrayList<>();
        try {
            // The whole log is read on each call. A line counts only if it contains POST
            // /qingzhou/, the path and a space, so a path does not also match longer paths that
            // begin with it.
            for (String line : Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8)) {
                int at = line.indexOf("POST /qingzhou/" + path + " ");
                if (at < 0) continue;
                // 16 is the 15 characters of "POST /qingzhou/" plus the trailing space, so the
                // substring starts at the request JSON. " -> " separates that JSON from the reply,
                // and the limit of 2 keeps any later arrows inside the reply text.
                String[] parts = line.substring(at + path.length() + 16).split(" -> ", 2);
                JSONObject q = JSON.parseObject(parts[0]);
                q.put("reply", parts[1]);
                r.add(q);
            }
        } catch (Exception e) {
            // Any read or parse failure becomes a test failure. That includes a matching line
            // without an arrow, which leaves parts[1] out of bounds.
            throw new AssertionError(e);
        }
        return r;
    }

    /** The n-th (from 0) request to this path, waiting for it. */
    static JSONObject next(String path, int n) {
        // The log is re-read on each poll until it holds more than n matching lines. It is then
        // read once more to return entry n.
        waitFor(path, () -> requests(path).size() > n);
        return requests(path).get(n);
    }
}
