/*
 * Robolectric tests that drive the app's screens against a live server. Static helpers first build
 * data through the server API: users are logged in, approved as publishers, and given posts. The
 * app is then launched with that user's stored credentials, and the tests tap through views and
 * check titles, dialogs, toasts and recorded requests. Random tags keep each test's posts apart
 * from data left on the server. login must run before launch, because launch stores the phone and
 * the random password that login created.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import CustomView.XCDropDownListView;

/** Issue 9: the 信息操作 menu on one's own posts, like and share on the detail page, admin delete in the community. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActionsTest {

    @Test
    public void ownPostMenuActsOnCardAndFeed() throws Exception {
        // Both posts share this random token, so a home search for it returns exactly these two
        // cards and no others.
        String token = tag("针车");
        JSONObject me = publisher();
        issue(me, token + "甲");
        issue(me, token + "乙");
        ActivityController<Activity_MainTabBar> tabs = launch(me);
        RecyclerView list = myPosts(tabs);
        // The list shows the newest post first, so 乙, issued second, comes before 甲.
        AppRun.waitFor("my posts", () -> titles(list).equals(Arrays.asList(token + "乙", token + "甲")));

        assertEquals("信息操作", ((XCDropDownListView) card(list, token + "甲").findViewById(R.id.XCD_Theme_Handle)).editText.getText().toString());
        // Refreshing 甲 moves it ahead of 乙, as the next assertions check on both the own list and
        // the home search.
        pick(card(list, token + "甲"), "刷新信息");
        assertEquals("信息已刷新", dialogMessage());
        assertEquals(Arrays.asList(token + "甲", token + "乙"), titles(list));
        homeSearch(tabs, token, token + "甲", token + "乙");

        pick(card(list, token + "甲"), "取消发布");
        assertEquals("信息已取消发布", dialogMessage());
        TextView state = card(list, token + "甲").findViewById(R.id.tv_handleMsg);
        assertEquals("信息已取消发布，不会展示给其他用户", state.getText().toString());
        // A cancelled post stays on the owner's list with a state message, but the home search no
        // longer returns it.
        homeSearch(tabs, token, token + "乙");

        pick(card(list, token + "甲"), "重新发布");
        assertEquals("信息已重新发布", dialogMessage());
        // Republishing hides the state message again and brings the post back into the home
        // search.
        assertEquals(View.GONE, card(list, token + "甲").findViewById(R.id.tv_handleMsg).getVisibility());
        homeSearch(tabs, token, token + "甲", token + "乙");

        pick(card(list, token + "甲"), "删除信息");
        assertEquals("信息已删除", dialogMessage());
        // Deleting removes the card from the owner's list, and the search now returns only 乙.
        assertEquals(Arrays.asList(token + "乙"), titles(list));
        homeSearch(tabs, token, token + "乙");
    }

    @Test
    public void actionRefusedByServerLeavesCardAsItWas() throws Exception {
        String title = tag("招工");
        JSONObject me = publisher();
        issue(me, title);
        ActivityController<Activity_MainTabBar> tabs = launch(me);
        RecyclerView list = myPosts(tabs);
        AppRun.waitFor("my post", () -> titles(list).contains(title));
        // A fresh API login with the same phone makes a new session on the server, so the session
        // the launched app holds is refused.
        login(me.getString("Phone"));   // logged in on another phone: this one's session ends

        pick(card(list, title), "取消发布");
        assertEquals("登录已失效，请重新登录", dialogMessage());
        // A refused action must not change the card: it shows no state message, and the post is
        // still found by the home search.
        assertEquals(View.GONE, card(list, title).findViewById(R.id.tv_handleMsg).getVisibility());
        homeSearch(tabs, title, title);
    }

    @Test
    public void likeOnDetailShowsInListAndShareOpensWeChatDialog() throws Exception {
        String title = tag("库存");
        JSONObject me = publisher();
        issue(me, title);
        ActivityController<Activity_MainTabBar> tabs = launch(me);
        RecyclerView list = myPosts(tabs);
        AppRun.waitFor("my post", () -> titles(list).contains(title));
        card(list, title).performClick();
        // Tapping a card opens the detail screen, which is taken from the next started activity.
        Activity_ThemeMinute detail = AppRun.next(Activity_ThemeMinute.class);

        ImageView like = detail.findViewById(R.id.Img_DZ);
        // getCreatedFromResId tells which drawable resource the image holds: the plain icon before
        // the tap and the _h icon after it.
        assertEquals(R.drawable.relerase_shoucang, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        assertEquals(R.drawable.relerase_shoucang_h, shadowOf(like.getDrawable()).getCreatedFromResId());

        // Resetting first makes getLatestDialog return the share dialog rather than an earlier
        // one.
        ShadowDialog.reset();
        detail.findViewById(R.id.Img_Share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share text is the title plus the description that issue sends, "计件，包吃住".
        assertEquals(title + "\n计件，包吃住", ((TextView) share.findViewById(R.id.tv_Invite_Content)).getText().toString());
        share.findViewById(R.id.bt_Invite_share_py).performClick();
        // Tapping a share target closes the dialog.
        assertEquals(false, share.isShowing());

        // the list, loaded next, shows the like
        RecyclerView again = myPosts(tabs);
        // The post is new and was liked once, so its count label must read "1" once the reloaded
        // list shows the card.
        AppRun.waitFor("liked card", () -> titles(again).contains(title)
                && ((TextView) card(again, title).findViewById(R.id.tv_PraiCount)).getText().toString().equals("1"));
        ImageView cardLike = card(again, title).findViewById(R.id.Img_DZ);
        assertEquals(R.drawable.relerase_shoucang_h, shadowOf(cardLike.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adminDeletesAndFeaturesCommunityPosts() throws Exception {
        // The member is not approved as a publisher, since community posts are issued without the
        // real-name step.
        JSONObject member = login(phone());
        // kept is gone plus a suffix. rowWithText matches whole texts only, so a search for gone
        // never finds kept.
        String gone = tag("样品"), kept = gone + "续";
        // kept is posted first, which makes gone the newer post in the feed.
        community(member, kept);
        community(member, gone);
        // This phone logs in as the admin account that publisher also uses for audits.
        ActivityController<Activity_MainTabBar> tabs = launch(login("13800000001"));
        tabs.get().findViewById(R.id.btn_dh_faxian).performClick();
        AppRun.waitFor("community tab", () -> tabs.get().findViewById(R.id.Recyc_Found) != null);
        RecyclerView feed = tabs.get().findViewById(R.id.Recyc_Found);
        AppRun.waitFor("community post", () -> rowWithText(feed, gone) != null);

        rowWithText(feed, gone).findViewById(R.id.bt_gly_Handle).performClick();
        XCDropDownListView popup = tabs.get().findViewById(R.id.XCD_VP_Handle);
        // popupWindow is set only once the row's admin button has opened the popup.
        AppRun.waitFor("admin popup", () -> popup.popupWindow != null);
        // The popup is already open here, so pick taps the item without clicking the menu again.
        pick(popup, "删除帖子");
        AppRun.waitFor("reply", () -> "信息已删除".equals(ShadowToast.getTextOfLatestToast()));

        // Choosing 全部 in the filter reloads the feed, and the deleted post must then be missing
        // from it.
        pick(tabs.get().findViewById(R.id.drop_down_list_view), "全部");
        AppRun.waitFor("community feed without the post", () -> rowWithText(feed, kept) != null && rowWithText(feed, gone) == null);

        rowWithText(feed, kept).findViewById(R.id.bt_gly_Handle).performClick();
        pick(popup, "设为精选");
        AppRun.waitFor("the admin reply shown", () -> "设为精选成功".equals(ShadowToast.getTextOfLatestToast()));
        // The 精选 filter must list the post just featured and show its featured badge.
        pick(tabs.get().findViewById(R.id.drop_down_list_view), "精选");
        AppRun.waitFor("the featured post", () -> rowWithText(feed, kept) != null);
        assertEquals(View.VISIBLE, rowWithText(feed, kept).findViewById(R.id.Image_SQ_JX).getVisibility());
    }

    @Test
    public void commentRaisesCountAndIsListed() throws Exception {
        String title = tag("设备"), gone = tag("多少钱"), text = tag("还在转让吗");
        // The post id is kept so the deleteComment request can be matched to this post below.
        String id = issue(publisher(), title);
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        // Logged in as a new user, not the publisher, the test searches for the post and starts
        // from zero comments.
        RecyclerView feed = homeSearch(tabs, title, title);
        assertEquals("0", ((TextView) card(feed, title).findViewById(R.id.tv_Conmment_Count)).getText().toString());
        card(feed, title).findViewById(R.id.Layout_PL).performClick();
        Activity_Issue_Comment comments = AppRun.next(Activity_Issue_Comment.class);
        assertEquals("0 条评论", ((TextView) comments.findViewById(R.id.tv_Count)).getText().toString());
        RecyclerView list = comments.findViewById(R.id.recyc_Comment);
        // gone is written first and text second, and each must appear in the list before the next
        // is sent.
        for (String t : new String[]{gone, text}) {
            ((EditText) comments.findViewById(R.id.et_message)).setText(t);
            comments.findViewById(R.id.bt_Issue).performClick();
            AppRun.waitFor("comment listed", () -> rowWithText(list, t) != null);
        }

        // the older of the two, deleted in the same visit: the request names its id
        ShadowDialog.reset();
        rowWithText(list, gone).findViewById(R.id.tv_delete).performClick();
        // In this dialog, negativeButton is the one that confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppRun.waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject written = null, deleted = null;
        // The issueComment request whose content was gone carries the server reply for that
        // comment.
        for (JSONObject r : PaidTest.requests("Theme/issueComment")) if (gone.equals(r.getString("content"))) written = r;
        for (JSONObject r : PaidTest.requests("Theme/deleteComment")) if (id.equals(r.getString("themeID"))) deleted = r;
        // The reply is a JSON string whose "json" field is another JSON string, so it is parsed
        // twice to reach the new comment's id.
        assertEquals(JSON.parseObject(JSON.parseObject(written.getString("reply")).getString("json")).getString("id"), deleted.getString("id"));

        RecyclerView again = homeSearch(tabs, title, title);
        // Two comments were written and one was deleted, so the count on the card reads "1".
        assertEquals("1", ((TextView) card(again, title).findViewById(R.id.tv_Conmment_Count)).getText().toString());
        card(again, title).findViewById(R.id.Layout_PL).performClick();
        Activity_Issue_Comment reopened = AppRun.next(Activity_Issue_Comment.class);
        assertEquals("1 条评论", ((TextView) reopened.findViewById(R.id.tv_Count)).getText().toString());
        AppRun.waitFor("comment from the server", () -> rowWithText(reopened.findViewById(R.id.recyc_Comment), text) != null);
        // After the list reloads from the server, the deleted comment is absent and the other is
        // shown.
        assertNull(rowWithText(reopened.findViewById(R.id.recyc_Comment), gone));
    }

    @Test
    public void commentRowsTappedAsTheListChangesAndTheLoadingFooter() throws Exception {
        JSONObject me = publisher(), other = login(phone());
        String id = issue(me, tag("评论"));
        // Eleven comments come from other, so each row's author is other, whose id is checked at
        // the end.
        for (int i = 0; i < 11; i++) {
            AppRun.api("Theme/issueComment", Map.of("themeID", id, "userID", other.getIntValue("id"), "sokent", other.getString("socket"),
                    "content", "第" + i + "条", "aitUserID", 0, "aitUserName", ""));
        }
        // The post detail from the server is passed as the Theme_Msg extra, which opens the
        // comment screen for this post directly.
        JSONObject post = JSON.parseObject(AppRun.api("Theme/get_ass_ThemeMsg", Map.of("ThemeID", id)).getString("json"));
        // Launching logs the app in as the post owner before the comment screen is built.
        launch(me);
        Activity_Issue_Comment comments = Robolectric.buildActivity(Activity_Issue_Comment.class, new Intent(RuntimeEnvironment.getApplication(),
                Activity_Issue_Comment.class).putExtra("Theme_Msg", post.toJSONString())).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyc_Comment);
        // Eleven items on the first page means ten comment rows plus the loading footer at
        // position 10. Once the next page loads, there are eleven comments plus the footer, which
        // makes twelve.
        AppRun.waitFor("first page", () -> list.getAdapter().getItemCount() == 11);

        // scrolled down, the footer loading the next page is a row that showed a comment: it shows none
        View footer = SlipsTest.scrollTo(list, 10).itemView;
        assertEquals(View.GONE, footer.findViewById(R.id.Relayout_Comment_Message).getVisibility());
        AppRun.waitFor("second page", () -> list.getAdapter().getItemCount() == 12 && list.findViewHolderForAdapterPosition(10) != null);

        // a comment deleted and another tapped before the list is laid out again: the tap waits for the layout
        View row = list.findViewHolderForAdapterPosition(10).itemView;
        ShadowDialog.reset();
        // Row 9 is deleted, which shifts the comment at position 10 up to position 9.
        list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        row.findViewById(R.id.Image_UserHead).performClick();
        row.findViewById(R.id.tv_Comment_Message).performClick();
        AppRun.waitFor("laid out again", () -> list.findViewHolderForAdapterPosition(9) != null);
        list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.Image_UserHead).performClick();
        // Every comment was written by other, so whichever row is tapped, the profile screen gets
        // other's id as UserID.
        assertEquals(other.getString("id"), AppRun.next(Activity_UserThemeMessage.class).getIntent().getStringExtra("UserID"));
    }

    @Test
    public void reportIsListedForAdmin() throws Exception {
        String title = tag("场地");
        issue(publisher(), title);
        ActivityController<Activity_MainTabBar> tabs = launch(login(phone()));
        RecyclerView feed = homeSearch(tabs, title, title);
        ShadowDialog.reset();
        // A user who is not the publisher reports the post.
        card(feed, title).findViewById(R.id.theme_Report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView rows = reasons.findViewById(R.id.recyc_View);
        AppRun.waitFor("report reasons", () -> rowWithText(rows, "虚假信息") != null);
        rowWithText(rows, "虚假信息").performClick();
        // The reason row must be selected before bt_Ensure sends the report.
        reasons.findViewById(R.id.bt_Ensure).performClick();
        AppRun.waitFor("report sent", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        launch(login("13800000001"));
        // After the admin logs in, the report screen is built directly.
        Activity_Report_Handle handle = Robolectric.buildActivity(Activity_Report_Handle.class).setup().get();
        RecyclerView reported = handle.findViewById(R.id.recyc_View);
        AppRun.waitFor("reported post", () -> titles(reported).contains(title));
        View row = card(reported, title);
        // The title is unique to this test, so the post carries exactly one report with the reason
        // chosen above.
        assertEquals("被举报 1 次：虚假信息", ((TextView) row.findViewById(R.id.tv_handleMsg)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A new user's phone. */
    static String phone() {
        // The result is "139" plus eight zero-padded digits, an 11-digit number. For example, 42
        // gives "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A text no other post holds (the server keeps what earlier tests made). */
    static String tag(String prefix) {
        // The number is zero-padded to eight digits, so tag("招工") with 1234 gives "招工00001234".
        return prefix + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A fresh user whose real name an admin has approved, so the server takes their posts. */
    static JSONObject publisher() throws Exception {
        // The user applies for real-name approval, and the admin account then audits it with OK.
        JSONObject u = login(phone());
        AppRun.api("real/apply", Map.of("UserID", u.getIntValue("id"), "Name", "张三", "IDNumber", "330302199001010011"));
        JSONObject admin = login("13800000001");
        AppRun.api("real/audit", Map.of("Socket", admin.getString("socket"), "UserID", u.getIntValue("id"), "OK_NO", "OK"));
        return u;
    }

    /**
     * Sends getnote for the phone, then logs in with the code AppRun.smsCode returns. The random
     * RandomPassword is kept under "rp" in the returned user so launch can store it.
     */
    static JSONObject login(String phone) throws Exception {
        AppRun.api("user/getnote", Map.of("PhoneNumber", phone));
        String rp = "pw" + new Random().nextInt(1000000);
        JSONObject env = AppRun.api("user/login", Map.of("PhoneNumber", phone, "Password", AppRun.smsCode(phone), "RandomPassword", rp));
        // The reply holds the user as a JSON string under "json". That is parsed into the object
        // the tests read Phone, id and socket from.
        JSONObject u = JSON.parseObject(env.getString("json"));
        u.put("rp", rp);
        return u;
    }

    static String issue(JSONObject u, String title) throws Exception {
        // The post is a 人才自荐 post in 温州 with a fixed description, and userID is sent as a string.
        // The themeID from the reply's nested JSON is returned.
        JSONObject env = AppRun.api("Theme/issue_server", Map.of("userID", "" + u.getIntValue("id"), "messageForm", "人才自荐",
                "city", "温州", "title", title, "description", "计件，包吃住", "pay", "面议", "linkman", "张先生",
                "phone", u.getString("Phone"), "mobile", u.getString("Phone")));
        return JSON.parseObject(env.getString("json")).getString("themeID");
    }

    static void community(JSONObject u, String text) throws Exception {
        // A community post has no title. The text goes in as the description, and that is what
        // rowWithText finds in the feed.
        AppRun.api("Theme/issue_server", Map.of("userID", "" + u.getIntValue("id"), "messageForm", "社区", "city", "温州",
                "description", text, "phone", u.getString("Phone"), "mobile", u.getString("Phone")));
    }

    /** Starts the app as a user who logged in on this phone before (the launch logs in again); the first launch agrees to the terms. */
    static ActivityController<Activity_MainTabBar> launch(JSONObject u) {
        // The phone and the random password from login are saved under the app's own keys, so
        // MainActivity logs in again with them.
        MyAppliction.SaveData(RuntimeEnvironment.getApplication(), "Phome", u.getString("Phone"));
        MyAppliction.SaveData(RuntimeEnvironment.getApplication(), "Password", u.getString("rp"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy view is visible only while the terms have not been agreed, so only the first
        // launch taps yes.
        if (main.findViewById(R.id.privacy_View).getVisibility() == View.VISIBLE) main.findViewById(R.id.bt_Privacy_YES).performClick();
        // MainActivity starts the tab bar, which is built from the intent it started.
        return started(Activity_MainTabBar.class);
    }

    /** Mine tab, menu 我的发布. */
    static RecyclerView myPosts(ActivityController<Activity_MainTabBar> tabs) {
        tabs.get().findViewById(R.id.btn_dh_wode).performClick();
        // The Mine menu rows appear asynchronously, so the test waits for them before tapping.
        AppRun.waitFor("Mine menu", () -> rowWithText(tabs.get().findViewById(R.id.Recyc_Mine), "我的发布") != null);
        rowWithText(tabs.get().findViewById(R.id.Recyc_Mine), "我的发布").performClick();
        return AppRun.next(Activity_UserThemeMessage.class).findViewById(R.id.Recyc_UserTheme);
    }

    /** Searches the home feed (all cities) and waits for its reply: exactly these titles in this order. */
    static RecyclerView homeSearch(ActivityController<Activity_MainTabBar> tabs, String key, String... expected) {
        tabs.get().findViewById(R.id.btn_dh_zhuye).performClick();
        RecyclerView feed = tabs.get().findViewById(R.id.Recyc_ThemeMessage);
        // Waiting for the first page keeps its late reply from being mistaken for the search
        // result checked below.
        AppRun.waitFor("home feed", () -> !titles(feed).isEmpty());   // the first page, before the search's
        EditText seek = tabs.get().findViewById(R.id.et_Home_SeekTheme);
        seek.setText(key);
        // onEditorAction with IME_ACTION_SEARCH triggers the field's editor action as a keyboard
        // search key would.
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The comparison is on the whole ordered list, so an extra, missing or reordered title
        // keeps the wait going.
        AppRun.waitFor("home feed " + Arrays.toString(expected), () -> titles(feed).equals(Arrays.asList(expected)));
        return feed;
    }

    /**
     * Only the children laid out at this moment are read, and rows whose Theme_View is absent or
     * not VISIBLE, such as a footer, are skipped.
     */
    static List<String> titles(RecyclerView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.Theme_View);
            if (card != null && card.getVisibility() == View.VISIBLE) t.add(((TextView) card.findViewById(R.id.tv_ListTheme_Title)).getText().toString());
        }
        return t;
    }

    static View card(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.Theme_View);
            if (card != null && card.getVisibility() == View.VISIBLE && ((TextView) card.findViewById(R.id.tv_ListTheme_Title)).getText().toString().equals(title)) return card;
        }
        // The error lists the titles shown at this moment, so a failure shows what the list held
        // instead.
        throw new AssertionError("no card " + title + " in " + titles(list));
    }

    /** Opens a card's 信息操作 menu and taps the item. */
    static void pick(View card, String item) {
        pick((XCDropDownListView) card.findViewById(R.id.XCD_Theme_Handle), item);
    }

    /** Taps an item of a drop-down list, opening it first if it is closed. */
    static void pick(XCDropDownListView menu, String item) {
        // A null popupWindow means the menu has not been opened yet, and clicking it creates the
        // popup.
        if (menu.popupWindow == null) menu.performClick();
        ListView rows = menu.popupWindow.getContentView().findViewById(R.id.listView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no recycled view, and the click relies on the
            // listener set on that row.
            View row = rows.getAdapter().getView(i, null, rows);
            String text = ((TextView) row.findViewById(R.id.tv_TradeSelect)).getText().toString();
            items.add(text);
            if (text.equals(item)) {
                // Resetting right before the tap makes any dialog that dialogMessage finds one
                // caused by this item.
                ShadowDialog.reset();
                row.performClick();
                return;
            }
        }
        throw new AssertionError(item + " not in menu " + items);
    }

    /** The message of the next dialog the app shows (Function_Gather.PopupDownLoad). */
    static String dialogMessage() {
        // The wait ends only on a dialog that is showing, not on one left from before.
        AppRun.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d.findViewById(R.id.message);
        String text = m.getText().toString();
        // The dialog is dismissed so the next dialogMessage call waits for a new one.
        d.dismiss();
        return text;
    }

    static View rowWithText(View v, String text) {
        // Only an exact, whole-text match counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = rowWithText(((ViewGroup) v).getChildAt(i), text);
                // Inside a RecyclerView, the direct child holding the match is returned rather
                // than the TextView. For example, feed > row > layout > TextView yields the row.
                // With no RecyclerView above it, the TextView itself is returned.
                if (f != null) return v instanceof RecyclerView ? ((ViewGroup) v).getChildAt(i) : f;
            }
        }
        return null;
    }

    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        Intent[] intent = new Intent[1];
        // Each poll takes the next started intent, so intents for other activities are consumed
        // and dropped until one names this class.
        AppRun.waitFor("start of " + type.getSimpleName(), () ->
                (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && intent[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent[0]).setup();
    }
}
