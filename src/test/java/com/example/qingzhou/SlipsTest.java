/*
 * Robolectric tests that drive the app's screens against a live backend reached through
 * AppRun.api, one test per slip, covering paging after a failed load, stale replies to repeated
 * searches, list footers, distance sorting, receiver cleanup, clickable spans, legal links and ad
 * rows. Several tests make a load fail by pointing a static AppUri field at DOWN and put the saved
 * address back in a finally block, because AppUri fields are static and outlive the test. The
 * helpers at the end read adapters' private lists by reflection (field, list) and find rows
 * (retry, scrollTo); the waitFor polls use them as their conditions. freshInstall clears the
 * cached AppData statics before each test.
 */
package com.example.qingzhou;

import static com.example.qingzhou.AppRun.waitFor;
import static com.example.qingzhou.PostActionsTest.launch;
import static com.example.qingzhou.PostActionsTest.login;
import static com.example.qingzhou.PostActionsTest.phone;
import static com.example.qingzhou.PostActionsTest.pick;
import static com.example.qingzhou.PostActionsTest.publisher;
import static com.example.qingzhou.PostActionsTest.rowWithText;
import static com.example.qingzhou.PostActionsTest.tag;
import static com.example.qingzhou.PostActionsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.Activity.Activity_Blacklist;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_WEB_Browse;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Issue 15: each mended slip gives the right result on its job's path. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {
    /**
     * Base address on the reserved example domain at port 1, so a request sent here fails; each
     * swap appends the endpoint's own path.
     */
    static final String DOWN = "http://www.qingzhou.example:1/qingzhou/";
    /**
     * The Robolectric application, used wherever AppData saves or reads stored state.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * AppData keeps the user, server config and location in static fields, so they are nulled
     * before each test to stop one test's login or location leaking into the next.
     */
    @Before
    public void freshInstall() {
        AppData.userMessage = null;
        AppData.serVer_ini_data = null;
        AppData.location_msg = null;
    }

    @Test
    public void aFailedPageShowsTheRetryRow() throws Exception {
        // Eleven blacklisted users make one full page of 10 and one more, so the blacklist below
        // has a second page to fail and then retry.
        JSONObject me = login(phone());
        for (int i = 0; i < 11; i++) {
            AppRun.api("user/boloklist", Map.of("user_id", me.get("id"), "user_socket", me.get("socket"), "black_user_id", login(phone()).get("id"), "remove", "1"));
        }
        ActivityController<Activity_MainTabBar> tabs = launch(me);
        RecyclerView feed = tabs.get().findViewById(R.id.Recyc_ThemeMessage);
        // The feed is ready once the adapter's private themeMessage list holds the first page of
        // 10.
        waitFor("first page", () -> list(feed, "themeMessage").size() == 10);
        String url = AppUri.gettheme;
        // The next-page request now goes to DOWN and fails; the finally block restores the address
        // even if an assertion throws.
        AppUri.gettheme = DOWN + "Theme/getTheme";
        try {
            // Scrolling to the last row is what asks for the next page.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            waitFor("retry row under the posts", () -> retry(feed, feed.getAdapter().getItemCount() - 1) != null);
            assertEquals(12, feed.getAdapter().getItemCount());       // header, 10 posts, the retry row
            // Restored before the tap so the retried request reaches the server.
            AppUri.gettheme = url;
            // Position 11 is the retry row: header at 0 and posts at 1 to 10.
            retry(feed, 11).performClick();
            waitFor("the next page", () -> list(feed, "themeMessage").size() > 10);
        } finally {
            AppUri.gettheme = url;
        }

        // The blacklist has no header: a failed first load is a retry row too, not "no more data",
        // and a failed later page leaves the users above its retry row.
        url = AppUri.get_boloklist;
        AppUri.get_boloklist = DOWN + "user/get_boloklist";
        try {
            // The activity is built while the address is down, so its very first load fails and
            // the retry row sits at position 0.
            RecyclerView black = Robolectric.buildActivity(Activity_Blacklist.class).setup().get().findViewById(R.id.recyc_View);
            waitFor("retry row", () -> retry(black, 0) != null);
            AppUri.get_boloklist = url;
            retry(black, 0).performClick();
            waitFor("the first page", () -> list(black, "all_Black_User").size() == 10);
            // Broken again before scrolling, so only the second page fails.
            AppUri.get_boloklist = DOWN + "user/get_boloklist";
            // Users fill positions 0 to 9, so the retry row for the failed second page lands at
            // 10.
            black.scrollToPosition(10);
            waitFor("retry row under the users", () -> retry(black, 10) != null);
            // Row 9 keeps view type 1 while the retry row is at 10.
            assertEquals(1, black.findViewHolderForAdapterPosition(9).getItemViewType());
            AppUri.get_boloklist = url;
            retry(black, 10).performClick();
            // 11 is every user blacklisted above, so the retried page added the last one.
            waitFor("the last user", () -> list(black, "all_Black_User").size() == 11);
        } finally {
            AppUri.get_boloklist = url;
        }
    }

    @Test
    public void aListAskedAgainShowsOnlyTheNewReply() throws Exception {
        JSONObject u = publisher();
        String first = tag("先查"), then = tag("再查");
        // Both posts come from the same publisher; only the search key tells them apart.
        PostActionsTest.issue(u, first);
        PostActionsTest.issue(u, then);
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        RecyclerView feed = tabs.get().findViewById(R.id.Recyc_ThemeMessage);
        waitFor("home feed", () -> !titles(feed).isEmpty());
        EditText seek = tabs.get().findViewById(R.id.et_Home_SeekTheme);
        for (String key : new String[]{first, then}) {      // the second search while the first one's reply is on its way
            // The text is submitted through the keyboard's search action, as a user would.
            seek.setText(key);
            seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            feed.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY),    // laid out: the footer asks
                    View.MeasureSpec.makeMeasureSpec(feed.getHeight(), View.MeasureSpec.EXACTLY));
            feed.layout(feed.getLeft(), feed.getTop(), feed.getRight(), feed.getBottom());
        }
        // The condition never holds, so this only lets the given time pass for both replies to
        // arrive before checking.
        waitFor(() -> false, 1500);
        // Only the second search's post may show; a late reply to the first search would leave its
        // title in the list.
        assertEquals(List.of(then), titles(feed));

        // 精选 picked while the reply for 全部 is on its way
        tabs.get().findViewById(R.id.btn_dh_faxian).performClick();
        waitFor("community tab", () -> tabs.get().findViewById(R.id.Recyc_Found) != null);
        RecyclerView found = tabs.get().findViewById(R.id.Recyc_Found);
        waitFor("community feed", () -> !list(found, "ThemeArr").isEmpty());
        pick(tabs.get().findViewById(R.id.drop_down_list_view), "全部");
        // 精选 is picked straight after 全部, while the 全部 reply may still be in flight.
        pick(tabs.get().findViewById(R.id.drop_down_list_view), "精选");
        waitFor(() -> false, 1500);
        // Every listed post must have audit 2; any row left over from the 全部 reply would fail
        // here.
        for (ThemeMessage m : SlipsTest.<List<ThemeMessage>>field(found.getAdapter(), "ThemeArr")) assertEquals(2, m.getAudit());
    }

    @Test
    public void thePointsHistoryFooterShowsNoEntry() throws Exception {
        // me logs in with an empty second argument; its InviteID is then given to a third account.
        JSONObject me = MineTest.login(phone(), ""), other = login(phone());
        MineTest.login(phone(), me.getString("InviteID"));       // 10 points for the invite
        for (JSONObject[] pair : new JSONObject[][]{{me, other}, {other, me}}) {
            for (int i = 0; i < 10; i++) {                        // 10 lines each way
                // Each pass sends with pair[0]'s id and socket and pair[1]'s phone, so both
                // accounts get 10 lines in each direction.
                MyAppliction.SendData("10000&" + JSON.toJSONString(Map.of("Number", 2033, "Count", 1, "Phone", pair[1].getString("Phone"),
                        "UserID", pair[0].getString("id"), "Sokent", pair[0].getString("socket"))));
            }
        }
        // Stored as the current user so the history screen lists me; the JSON round trip turns the
        // reply into a UserMessage.
        AppData.saveuserMsg(ctx, JSON.parseObject(me.toJSONString(), UserMessage.class));
        RecyclerView list = Robolectric.buildActivity(Activity_Invite_Detail.class).setup().get().findViewById(R.id.Recyc_Invite_Detail);
        // 21 rows: two pages of 10 and the footer at position 20.
        waitFor("two pages", () -> list.getAdapter().getItemCount() == 21);
        // scrolled down, the footer loading the next page is a row that showed an entry
        View footer = scrollTo(list, 20).itemView;
        // A footer bound into a holder that once showed an entry must show only the loading hint
        // and an empty entry text.
        assertEquals("加载中.....", ((TextView) footer.findViewById(R.id.tv_UpdataHint)).getText().toString());
        assertEquals("", ((TextView) footer.findViewById(R.id.tv_Invite_Detail)).getText().toString());
    }

    @Test
    public void categorySortsByDistance() throws Exception {
        JSONObject u = publisher();
        // far starts with near, so searching near matches both titles.
        String near = tag("近处"), far = near + "远处";
        // The user is placed at 27.99, 120.69: about 0.01 degree from near in each axis, while far
        // is over 2 degrees of latitude away.
        post(u, near, 28.0, 120.7);
        post(u, far, 30.3, 120.2);
        Location_Msg here = new Location_Msg();
        here.setLat(27.99);
        here.setLon(120.69);
        AppData.saveLocation_msg(ctx, here);
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        RecyclerView top = tabs.get().findViewById(R.id.Recyc_Home_Top_Function);
        waitFor("categories", () -> rowWithText(top, "人才自荐") != null);
        rowWithText(top, "人才自荐").performClick();
        Acticity_MessageClass category = AppRun.next(Acticity_MessageClass.class);
        EditText seek = category.findViewById(R.id.et_Class_SeekTheme);
        seek.setText(near);
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = category.findViewById(R.id.Recyc_Class_ThemeMessage);
        // far was posted last, so the default newest-first order is [far, near].
        waitFor("newest first", () -> titles(list).equals(List.of(far, near)));
        pick(category.findViewById(R.id.XCD_Theme_Sort), "最近距离");
        // Sorting by distance must swap them, because near is the closer post.
        waitFor("nearest first", () -> titles(list).equals(List.of(near, far)));

        // 温州 picked here leaves the home feed on its own city (全国)
        category.findViewById(R.id.bt_Class_CS).performClick();
        PublishTest.tap(PublishTest.dialog().findViewById(R.id.recyc_city), "温州");
        PostActionsTest.homeSearch(tabs, near, far, near);
        JSONObject asked = null;
        // The loop keeps the last recorded getTheme request searching near; if none matched, asked
        // stays null and the next line throws.
        for (JSONObject r : PaidTest.requests("Theme/getTheme")) if (near.equals(r.getString("Search"))) asked = r;
        assertEquals("全国", asked.getString("City"));
    }

    @Test
    public void communityLoadsTheNextPageAfterAFailedOne() throws Exception {
        JSONObject u = login(phone());
        // Eleven community posts give a full first page of 10 and one more for the second.
        for (int i = 0; i < 11; i++) PostActionsTest.community(u, tag("社区"));
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        tabs.get().findViewById(R.id.btn_dh_faxian).performClick();
        waitFor("community tab", () -> tabs.get().findViewById(R.id.Recyc_Found) != null);
        RecyclerView feed = tabs.get().findViewById(R.id.Recyc_Found);
        waitFor("first page", () -> list(feed, "ThemeArr").size() == 10);
        String url = AppUri.gettheme;
        AppUri.gettheme = DOWN + "Theme/getTheme";
        try {
            feed.scrollToPosition(9);
            // Waits until the adapter's private getFinling field reads true after the failed page.
            waitFor("the failed page", () -> (Boolean) field(feed.getAdapter(), "getFinling"));
        } finally {
            AppUri.gettheme = url;
        }
        // Back to the top first, so the next page has to be reached by scrolling down again, not
        // by a row already on screen.
        feed.scrollToPosition(0);
        waitFor("back at the top", () -> feed.findViewHolderForAdapterPosition(0) != null);
        waitFor("the next page on scrolling down again", () -> {
            // Each poll scrolls 300 more pixels until the list grows past the first 10.
            feed.scrollBy(0, 300);
            return list(feed, "ThemeArr").size() > 10;
        });
    }

    @Test
    public void chatExitArrowLeavesTheChat() throws Exception {
        JSONObject me = login(phone()), peer = login(phone());
        launch(me);
        Chat_Obj obj = new Chat_Obj();
        obj.user_id = peer.getString("id");
        obj.user_name = peer.getString("neat_Name");
        // The saved chat object tells Activity_Chat which peer to open.
        Chat_Obj.save_chat_objc(ctx, obj);
        Activity_Chat chat = Robolectric.buildActivity(Activity_Chat.class).setup().get();
        // Exactly one receiver for the refresh action is registered while the chat is open.
        assertEquals(1, receivers(MyAppliction.NOTICE_REFRESH_CHAT));
        chat.findViewById(R.id.img_exit).performClick();
        assertTrue(chat.isFinishing());
        // The exit arrow also clears the static chat object, and the receiver count drops back to
        // 0.
        assertNull(Chat_Obj.chat_obj);
        assertEquals(0, receivers(MyAppliction.NOTICE_REFRESH_CHAT));
    }

    @Test
    public void noticesAreListedAndThePaymentRefreshStops() throws Exception {
        // Activity_Inform is given a saved user to load notices for.
        AppData.saveuserMsg(ctx, JSON.parseObject(login(phone()).toJSONString(), UserMessage.class));
        Activity_Inform notices = Robolectric.buildActivity(Activity_Inform.class,
                new Intent(ctx, Activity_Inform.class).putExtra("Title", "官方公告")).setup().get();
        RecyclerView list = notices.findViewById(R.id.Recyc_Inform);
        waitFor("the server's notices", () -> rowWithText(list, "欢迎使用轻舟") != null);

        Activity_Inform pay = Robolectric.buildActivity(Activity_Inform.class,
                new Intent(ctx, Activity_Inform.class).putExtra("Title", "支付助手")).setup().get();
        SwipeRefreshLayout srl = pay.findViewById(R.id.Srl_Inform);
        // AppRun.pull starts a pull-to-refresh; the test passes only if the spinner is turned off
        // afterwards.
        AppRun.pull(srl);
        waitFor("the spinner stops", () -> !srl.isRefreshing());
    }

    @Test
    public void theWholeReplyNameIsClickable() throws Exception {
        JSONObject author = publisher(), other = login(phone()), me = login(phone());
        String title = tag("回复");
        String id = PostActionsTest.issue(author, title);
        // me comments on the post addressing other through aitUserID and aitUserName.
        AppRun.api("Theme/issueComment", Map.of("themeID", id, "userID", me.getIntValue("id"), "sokent", me.getString("socket"),
                "content", "还招人吗", "aitUserID", other.getIntValue("id"), "aitUserName", other.getString("neat_Name")));
        // The reply's json field is itself a JSON string, parsed again into the post handed over
        // as Theme_Msg.
        JSONObject post = JSON.parseObject(AppRun.api("Theme/get_ass_ThemeMsg", Map.of("ThemeID", id)).getString("json"));
        launch(me);
        Activity_Issue_Comment comments = Robolectric.buildActivity(Activity_Issue_Comment.class,
                new Intent(ctx, Activity_Issue_Comment.class).putExtra("Theme_Msg", post.toJSONString())).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyc_Comment);
        waitFor("the reply", () -> list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Comment_Message)).getText() instanceof Spanned);
        Spanned text = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Comment_Message)).getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The first clickable span must cover the whole "@" plus the name, not just part of it.
        assertEquals("@" + other.getString("neat_Name"), text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void adminTapOnAMembersPageKeepsThePage() throws Exception {
        JSONObject member = login(phone());
        String text = tag("成员");
        PostActionsTest.community(member, text);
        // The number the exposure test below also uses for its admin.
        launch(login("13800000001"));
        Activity_SQ_UserMessage page = Robolectric.buildActivity(Activity_SQ_UserMessage.class,
                new Intent(ctx, Activity_SQ_UserMessage.class).putExtra("UserName", member.getString("Name"))
                        .putExtra("UserID", member.getString("id"))).setup().get();
        RecyclerView list = page.findViewById(R.id.Recyc_SQ_UserTheme);
        waitFor("the member's post", () -> rowWithText(list, text) != null);
        // The admin button on the member's own post is tapped.
        rowWithText(list, text).findViewById(R.id.bt_gly_Handle).performClick();
        waitFor(() -> false, 300);
        // The tap must select that post in the static Q_SelectedTheme and leave the member's page
        // open.
        assertEquals(text, MyAppliction.Q_SelectedTheme.getDescription());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void legalLinksOpenOnAFirstLaunch() {
        String url = AppUri.get_server_data;
        AppUri.get_server_data = DOWN + "admini/server_data";      // no config reply
        MainActivity main;
        try {
            // Built inside try so the address is restored even if setup throws.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            AppUri.get_server_data = url;
        }
        Spanned text = (Spanned) ((TextView) main.findViewById(R.id.tv_Privacy)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first link in the privacy text is tapped while no server config has loaded.
        links[0].onClick(main.findViewById(R.id.tv_Privacy));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_WEB_Browse.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("Title"));
        // The browser is given a Title and an http address even though the config fetch failed.
        assertTrue(web.getStringExtra("WebSit").startsWith("http"));
    }

    @Test
    public void theExposureListSkipsNoPostBehindItsAd() throws Exception {
        JSONObject admin = login("13800000001");
        // Eleven exposure posts force the list past its first page of 10.
        for (int i = 0; i < 11; i++) {
            AppRun.api("Theme/issue_server", Map.of("userID", admin.getString("id"), "messageForm", "黑厂曝光", "city", "温州",
                    "title", tag("拖欠"), "description", "拖欠工资", "phone", admin.getString("Phone"), "mobile", admin.getString("Phone")));
        }
        Set<String> all = new HashSet<>();
        // Pages are read through the API at offsets 0, 10, 20 and so on, until a page returns
        // fewer than 10, which collects every exposure id on the server.
        for (int count = 0; ; count += 10) {
            JSONObject reply = AppRun.api("Theme/getTheme", Map.of("MessageForm", "黑厂曝光", "City", "全国", "ThemeCount", count));
            // The post list sits two levels deep: the reply's json field holds a JSON object whose
            // own json field is the array.
            List<JSONObject> page = JSON.parseArray(JSON.parseObject(reply.getString("json")).getString("json"), JSONObject.class);
            for (JSONObject p : page) all.add(p.getString("themeID"));
            if (page.size() < 10) break;
        }
        launch(login(phone()));
        Activity_Exposure exposure = Robolectric.buildActivity(Activity_Exposure.class).setup().get();
        RecyclerView list = exposure.findViewById(R.id.recyc_View);
        Set<String> shown = new HashSet<>();
        waitFor("every exposure post", () -> {
            for (ThemeMessage m : SlipsTest.<List<ThemeMessage>>field(list.getAdapter(), "themeMessage")) {
                // Rows whose themeID is "0" are left out of the comparison.
                if (!m.getThemeID().equals("0")) shown.add(m.getThemeID());
            }
            // Each poll scrolls to the last row so the next page is asked for.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Equal sets mean no post was skipped and none added.
            return shown.equals(all);
        });
    }

    // ------------------------------------------------------------------ helpers

    static void post(JSONObject u, String title, double lat, double lon) throws Exception {
        // Posts into 人才自荐 in 温州 with the given coordinates, which the distance sort uses.
        AppRun.api("Theme/issue_server", Map.of("userID", u.getString("id"), "messageForm", "人才自荐", "city", "温州",
                "title", title, "description", "计件", "lat", lat, "lon", lon, "phone", u.getString("Phone"), "mobile", u.getString("Phone")));
    }

    /**
     * The adapter's private list under that field name.
     */
    static List<?> list(RecyclerView view, String name) {
        return field(view.getAdapter(), name);
    }

    /** What the adapter holds (a list's private state, read as the screen shows it). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the adapter's own class, not its superclasses, so the
            // name must be declared there.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // Unchecked: T is chosen by the caller, and a wrong guess fails only where the value
            // is used.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Turned into an AssertionError so a renamed field fails the test rather than
            // returning null.
            throw new AssertionError(e);
        }
    }

    /** Scrolls down a little at a time, as a finger does, until the row at this position is laid out. */
    static RecyclerView.ViewHolder scrollTo(RecyclerView list, int position) {
        // At most 200 steps of 50 pixels (10,000 in all); returns null if the row is still not
        // laid out.
        for (int i = 0; i < 200 && list.findViewHolderForAdapterPosition(position) == null; i++) list.scrollBy(0, 50);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The retry button of the row at this position, when that row shows it. */
    static View retry(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        View r = h == null ? null : h.itemView.findViewById(R.id.tv_Retry);
        // Only a visible retry button whose hint starts with 获取数据失败 counts, so a "no more data"
        // footer gives null.
        return r != null && r.getVisibility() == View.VISIBLE
                && ((TextView) h.itemView.findViewById(R.id.tv_NoData_Hint)).getText().toString().startsWith("获取数据失败") ? r : null;
    }

    static int receivers(String action) {
        int n = 0;
        // Counts every receiver registered on the application whose filter lists the action.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) n++;
        }
        return n;
    }
}
