/*
 * Drives the admin panel under Robolectric. Each test sets up users, posts and requests by calling
 * the server directly through AppRun.api, opens screens by tapping rows as a user would, and then
 * checks the result on the server again. Users and the admin login come from MineTest's helpers.
 * Every title or text carries the new user's id, so a row can be found by its text without
 * clashing with earlier runs. Several tests tap while a reload is still pending, to check that
 * stale rows or late replies change nothing.
 */
package com.example.qingzhou;

import static com.example.qingzhou.MineTest.map;
import static com.example.qingzhou.MineTest.newUser;
import static com.example.qingzhou.MineTest.open;
import static com.example.qingzhou.MineTest.row;
import static com.example.qingzhou.MineTest.rowOf;
import static org.junit.Assert.*;

import DataForm.RealName;
import DataForm.UserMessage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_Statistics;
import com.example.qingzhou.Function.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The admin panel of the Mine tab ("管理员", for users whose Jibie is "10"): reports, review, withdrawals, statistics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminTest {
    final MineTest mine = new MineTest();

    @Before
    public void reset() {
        // Brings the app back to MineTest's starting state before every test.
        mine.reset();
    }

    /** Mine tab → 管理员, as the seed's admin (phone 13800000001). */
    Activity_AboutUS adminPanel() throws Exception {
        // Logs in the seeded admin with no invite code, then taps the 管理员 row of the Mine list,
        // which starts Activity_AboutUS.
        return open(mine.launchMine(MineTest.login("13800000001", "")), R.id.Recyc_Mine, "管理员", Activity_AboutUS.class);
    }

    static String post(JSONObject author, String form, String title) throws Exception {
        // The title is also sent as the description.
        JSONObject e = AppRun.api("Theme/issue_server", map("userID", author.getString("id"), "messageForm", form, "city", "温州",
                "title", title, "description", title));
        // Fails the test with the server's Message when publishing is refused.
        assertTrue(e.getString("Message"), e.getBooleanValue("Succeed"));
        // The reply's json field is itself a JSON string, parsed again to get themeID.
        return JSON.parseObject(e.getString("json")).getString("themeID");
    }

    /** Whether the server keeps this user's real name as approved. */
    static boolean approved(String userID) {
        try {
            // State 1 means approved; it is read from the nested json string.
            return JSON.parseObject(AppRun.api("real/getreal", map("UserID", userID, "MessageForm", "人才自荐")).getString("json")).getIntValue("State") == 1;
        } catch (Exception e) {
            // Rethrown unchecked so that this can run inside the BooleanSupplier given to waitFor.
            throw new AssertionError(e);
        }
    }

    static boolean visible(String themeID, JSONObject viewer) throws Exception {
        // Succeed is false once the post is taken down or deleted, and the tests read that as the
        // post's fate.
        return AppRun.api("Theme/get_ass_ThemeMsg", map("ThemeID", themeID, "UserID", viewer.get("id"))).getBooleanValue("Succeed");
    }

    @Test
    public void reportedPostIsPassedOrRejected() throws Exception {
        JSONObject author = newUser(), reporter = newUser();
        String id = author.getString("id"), passed = post(author, "社区", "举报甲" + id), rejected = post(author, "社区", "举报乙" + id);
        // Both posts are reported before the admin screen opens, so both rows are listed.
        for (String t : new String[]{passed, rejected})
            AppRun.api("Theme/report", map("ThemeID", t, "UserID", reporter.get("id"), "Socket", reporter.get("socket"), "report", "虚假信息"));
        Activity_Report_Handle reports = open(adminPanel(), R.id.recyc_View, "举报处理", Activity_Report_Handle.class);
        AppRun.show(reports, "admin-reports");
        // bt_OK upholds the report; the row must leave the list before bt_NO is tapped on the
        // other one.
        row(reports, R.id.recyc_View, "举报甲" + id).findViewById(R.id.bt_OK).performClick();
        AppRun.waitFor("passed", () -> rowOf(reports.findViewById(R.id.recyc_View), "举报甲" + id) == null);
        row(reports, R.id.recyc_View, "举报乙" + id).findViewById(R.id.bt_NO).performClick();
        AppRun.waitFor("rejected", () -> rowOf(reports.findViewById(R.id.recyc_View), "举报乙" + id) == null);
        // Checked on the server, as the reporter sees the post.
        assertFalse("a passed report takes the post down", visible(passed, reporter));
        assertTrue("a rejected report leaves the post", visible(rejected, reporter));
    }

    @Test
    public void approvedRealNameLetsTheUserPublish() throws Exception {
        JSONObject u = newUser();
        String id = u.getString("id");
        AppRun.api("real/apply", map("UserID", id, "Name", "张建国", "IDNumber", "3303021990010" + id, "PhoneNumber", u.get("Phone"),
                "FiemName", "温州鸿达鞋业", "FirmPost", "厂长"));
        // Without an approved real name, publishing in 人才自荐 is refused.
        assertFalse(AppRun.api("Theme/issue_server", map("userID", id, "messageForm", "人才自荐", "title", "招聘针车工")).getBooleanValue("Succeed"));

        // Spinner position 2 lists real-name applications, shown as 昵称 and 实名 lines like the text
        // built below.
        Activity_Theme_ShenHe review = open(adminPanel(), R.id.recyc_View, "信息审核", Activity_Theme_ShenHe.class);
        ((Spinner) review.findViewById(R.id.Spinner_video_play)).setSelection(2);
        String shown = "昵称：" + u.getString("neat_Name") + "\n实名：张建国";
        row(review, R.id.Recyc_Theme_ShenHe, shown).findViewById(R.id.bt_RealName_OK).performClick();
        AppRun.show(review, "admin-realname");
        // Waits for the server to record the approval; post then asserts that publishing now
        // succeeds.
        AppRun.waitFor("approved", () -> approved(id));
        post(u, "人才自荐", "招聘针车工" + id);
    }

    @Test
    public void realNameRowTappedWhileThePullReloadsDecidesNothing() throws Exception {
        JSONObject u = newUser();
        String id = u.getString("id");
        AppRun.api("real/apply", map("UserID", id, "Name", "李秀英", "IDNumber", "3303021991020" + id, "PhoneNumber", u.get("Phone"),
                "FiemName", "温州鸿达鞋业", "FirmPost", "跟单"));
        Activity_Theme_ShenHe review = open(adminPanel(), R.id.recyc_View, "信息审核", Activity_Theme_ShenHe.class);
        SwipeRefreshLayout pull = review.findViewById(R.id.Srl_ShenHe);
        ((Spinner) review.findViewById(R.id.Spinner_video_play)).setSelection(2);
        // A condition that never holds just runs the main looper for about 50 ms.
        AppRun.waitFor(() -> false, 50);
        AppRun.pull(pull);   // before the first page has come: it comes once
        String shown = "昵称：" + u.getString("neat_Name") + "\n实名：李秀英";
        // The row view from this load, kept so it can be tapped once the next pull starts.
        View row = row(review, R.id.Recyc_Theme_ShenHe, shown);
        AppRun.waitFor(() -> false, 1000);
        // Reads the adapter's realNames field by reflection: the early pull and the first load
        // must not list the user twice.
        List<RealName> listed = SlipsTest.field(((RecyclerView) review.findViewById(R.id.Recyc_Theme_ShenHe)).getAdapter(), "realNames");
        assertEquals(1, listed.stream().filter(r -> id.equals(r.getId())).count());
        AppRun.pull(pull);   // the pull
        row.findViewById(R.id.bt_RealName_OK).performClick();   // before the list is shown again: no decision
        // The row found again after the reload carries the tap that approves.
        row(review, R.id.Recyc_Theme_ShenHe, shown).findViewById(R.id.bt_RealName_OK).performClick();
        AppRun.waitFor("approved", () -> approved(id));
    }

    /** 访客统计 of an author's own posts (a refresh picks a day; no screen asks one yet). */
    @Test
    public void visitorStatisticsRefreshedForAnotherDay() throws Exception {
        JSONObject author = newUser();
        String themeID = post(author, "社区", "看过统计" + author.getString("id"));
        // Praises from eight new users give the post eight visitors today.
        for (int i = 0; i < 8; i++) AppRun.api("Theme/praise", map("ThemeID", themeID, "UserID", newUser().get("id"), "ifSave", false));
        // Saves the author as the logged-in user before the screen opens.
        AppData.saveuserMsg(RuntimeEnvironment.getApplication(), JSON.parseObject(author.toJSONString(), UserMessage.class));
        // The Administrator extra 33 opens Activity_AboutUS straight into its statistics list.
        Activity_AboutUS statistics = Robolectric.buildActivity(Activity_AboutUS.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_AboutUS.class).putExtra("Administrator", "33")).setup().get();
        RecyclerView list = statistics.findViewById(R.id.recyc_View);
        Adapter_Statistics adapter = (Adapter_Statistics) list.getAdapter();
        AppRun.waitFor("today's visitors", () -> adapter.getItemCount() == 8 && list.getChildCount() > 0);
        // Today's refresh is still pending when the other day is requested at once.
        adapter.refshData(Function_Gather.getSystemTime("yyyy-MM-dd"));
        adapter.refshData("2000-01-01");   // another day, while today's page is on its way
        list.scrollBy(0, 1500);   // before any reply: no row of today is bound
        // waitFor returns false when the count stays 0 for the whole 1.5 s, which is the expected
        // outcome.
        assertFalse("today's visitors listed for 2000-01-01", AppRun.waitFor(() -> adapter.getItemCount() > 0, 1500));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void companyPostIsDeletedFromTheReviewScreen() throws Exception {
        JSONObject author = newUser();
        String text = "公司展示" + author.getString("id"), themeID = post(author, "社区", text);
        // Spinner position 1 lists posts, each with an admin action button.
        Activity_Theme_ShenHe review = open(adminPanel(), R.id.recyc_View, "信息审核", Activity_Theme_ShenHe.class);
        ((Spinner) review.findViewById(R.id.Spinner_video_play)).setSelection(1);
        row(review, R.id.Recyc_Theme_ShenHe, text).findViewById(R.id.bt_gly_Handle).performClick();
        AppRun.waitFor("actions", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The dialog's action list; item 1 must be 删除帖子 before it is clicked.
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("删除帖子", actions.getAdapter().getItem(1));
        // performItemClick with position and id 1 runs the item's click listener without needing a
        // row view.
        actions.performItemClick(null, 1, 1);
        AppRun.waitFor("deleted", () -> rowOf(review.findViewById(R.id.Recyc_Theme_ShenHe), text) == null);
        assertFalse(visible(themeID, author));
    }

    @Test
    public void withdrawalRequestsAndVisitorStatisticsAreListed() throws Exception {
        JSONObject u = newUser(), viewer = newUser();
        // Logs in a random 139 number, whose 8 digits are zero-padded, with u's invite code, so
        // the new account is invited by u.
        MineTest.login("139" + String.format("%08d", MineTest.rnd.nextInt(100000000)), u.getString("InviteID"));
        // Asks to withdraw 10 points; the dialog below shows them as 1.00 元.
        AppRun.api("user/tixian", map("UserID", u.get("id"), "Sokent", u.get("socket"), "Count", 10, "Account", "alipay" + u.get("id"), "Name", "王五"));
        // A praise by viewer on theme 10003_1 puts viewer in today's visitor statistics.
        AppRun.api("Theme/praise", map("ThemeID", "10003_1", "UserID", viewer.get("id"), "ifSave", false));

        Activity_AboutUS panel = adminPanel();
        Activity_AboutUS withdrawals = open(panel, R.id.recyc_View, "提现申请", Activity_AboutUS.class);
        AppRun.show(withdrawals, "admin-withdrawals");
        // 处理 → 确定: paid, gone from the list, in the user's history and told to the user
        row(withdrawals, R.id.recyc_View, "账号:alipay" + u.get("id")).findViewById(R.id.bt_TiXian_Handle).performClick();
        AppRun.waitFor("confirmation", () -> MineTest.dialogText().contains("确认已向支付宝账号 alipay" + u.get("id") + " (王五) 支付 1.00 元?"));
        MineTest.dialogButton("确定");
        AppRun.waitFor("handled", () -> MineTest.dialogText().contains("已处理：1.00 元已支付给 王五"));
        AppRun.waitFor("list reloaded", () -> rowOf(withdrawals.findViewById(R.id.recyc_View), "账号:alipay" + u.get("id")) == null);
        // Number 2030 after the 10000& prefix asks for the user's point history.
        String history = MyAppliction.SendData("10000&" + JSON.toJSONString(map("Number", 2030, "UserID", u.get("id"), "Sokent", u.get("socket"))));
        assertTrue(history, history.contains("积分提现 10 积分已支付 1.00 元到支付宝 alipay" + u.get("id")));
        // The user's notices must include the 提现到账 message.
        assertTrue(AppRun.api("notice/getinform", map("UserID", u.get("id"), "Sokent", u.get("socket"))).getString("json").contains("提现到账"));
        // The first panel opens 访客统计 too, and the viewer's row must be listed there.
        Activity_AboutUS statistics = open(panel, R.id.recyc_View, "访客统计", Activity_AboutUS.class);
        row(statistics, R.id.recyc_View, "I  D:" + viewer.get("id"));
        AppRun.show(statistics, "admin-statistics");
    }
}
