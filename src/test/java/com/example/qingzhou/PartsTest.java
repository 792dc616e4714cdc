/*
 * Runs the app's screens end to end under Robolectric with native graphics, against a test server
 * reached over HTTP. Each test starts from fresh app data, logs a random new user in through the
 * API, and launches the app from its launcher activity. It then checks views, drawn pixels,
 * dialogs, toasts and started intents. Shared helpers lay views out at a fixed 1080x1920, find
 * list rows by their text, and set up posts, files and version offers through server calls. A test
 * that offers an update sets the offered flag, so the after hook withdraws the offer.
 */
package com.example.qingzhou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.Activity.Activity_Borher;
import com.example.qingzhou.Activity.Activity_IssueSQMessage;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.Activity_VideoPlay;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.Function.AppData;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import DataForm.UserMessage;

/** Issues 6-8: ad banner, map, video, filters, cache, update, city picker, do-not-disturb, avatars, upload progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    Context ctx;
    /**
     * Null until login runs. start replaces it with the user record the app itself saved, so the
     * session token matches the app's.
     */
    UserMessage user;
    /**
     * Set by offerUpdate. It tells noUpdate to put the server's version back after the test.
     */
    boolean offered;

    /**
     * Runs before each test. It gives fresh stored app data and a new server config object, so one
     * test's settings and config do not carry into the next.
     */
    @Before
    public void reset() {
        ctx = RuntimeEnvironment.getApplication();
        AppRun.freshAppData();
        MyAppliction.serVer_ini_data = new SerVer_Ini_Data();
    }

    @After
    public void noUpdate() throws Exception {
        // Sets the server version back to 400, below the 401 that offerUpdate offers, so the offer
        // does not stand for later tests.
        if (offered) AppRun.api("admini/set_version", map("Socket", adminSocket(), "new_Versions", 400));
    }

    /**
     * Pairs keys and values in order: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws on
     * the missing value, a non-string key throws on the cast, and a repeated key keeps its last
     * value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A fresh user logged in as the login screen leaves it, then the app started from its launcher. */
    Activity_MainTabBar start() throws Exception {
        return start(true);
    }

    /**
     * The launcher activity is set up first. The login is stored before the privacy prompt is
     * accepted, so whatever the app does after acceptance finds it. With login false, or a user
     * already set, no new login is made.
     */
    Activity_MainTabBar start(boolean login) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (login && user == null) login();
        AppRun.waitFor("privacy prompt", () -> main.findViewById(R.id.bt_Privacy_YES) != null);
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        Activity_MainTabBar tabs = AppRun.next(Activity_MainTabBar.class);
        user = AppData.getUser(ctx);   // the app logs in again at start: a new session token
        return tabs;
    }

    void login() throws Exception {
        // Builds a random 11-digit number. nextInt gives up to 8 digits and %08d pads them, so
        // 4213 becomes 13900004213.
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        AppRun.api("user/getnote", map("PhoneNumber", phone));
        String pw = "rp" + phone;
        // The SMS code from getnote is sent as Password. RandomPassword is the value saved below
        // under the app's password key.
        JSONObject r = AppRun.api("user/login", map("PhoneNumber", phone, "Password", AppRun.smsCode(phone), "RandomPassword", pw));
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
        user = JSON.parseObject(r.getString("json"), UserMessage.class);
        // Phone, password and the user record are saved under the app's own keys, as a real login
        // would leave them.
        MyAppliction.SaveData(ctx, "Phome", phone);
        MyAppliction.SaveData(ctx, "Password", pw);
        AppData.saveuserMsg(ctx, user);
    }

    /** The admin's session token (the seeded admin phone, logged in by SMS code). */
    static String adminSocket() throws Exception {
        // Each call asks for a new SMS code and logs in again, so each caller gets a fresh admin
        // token.
        AppRun.api("user/getnote", map("PhoneNumber", "13800000001"));
        JSONObject r = AppRun.api("user/login", map("PhoneNumber", "13800000001", "Password", AppRun.smsCode("13800000001"), "RandomPassword", "admin-pw"));
        return JSON.parseObject(r.getString("json")).getString("socket");
    }

    /** Stores a file on the stand-in server as the COS upload does, with temporary keys; it is then served as https://files.example/key. */
    static void putFile(String key, byte[] bytes) throws Exception {
        // The PUT carries the session token returned by Theme/Signature. Anything but a 200
        // response fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("https://cos.qingzhou.example:4730/cos/qingzhou-1250000000/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("x-cos-security-token", JSON.parseObject(AppRun.api("Theme/Signature", map("number", 2010)).getString("json")).getString("sessionToken"));
        c.setDoOutput(true);
        c.getOutputStream().write(bytes);
        assertEquals(200, c.getResponseCode());
    }

    /** A post of the user, who is real-named by the admin first (its form needs it); the feed lists it first. */
    void publish(Object... fields) throws Exception {
        // Each call has the user apply for real-name status and has the admin approve it, before
        // posting. The fixed fields are put after the caller's fields, so they override any caller
        // key with the same name.
        if (user == null) login();
        AppRun.api("real/apply", map("UserID", user.getId(), "Name", "张明", "IDNumber", "330302199001011234", "PhoneNumber", user.getPhone()));
        AppRun.api("real/audit", map("Socket", adminSocket(), "UserID", user.getId(), "OK_NO", "OK"));
        Map<String, Object> post = map(fields);
        post.putAll(map("userID", "" + user.getId(), "messageForm", "设备转让", "industry", "鞋机", "city", "温州", "province", "浙江省", "district", "鹿城区"));
        JSONObject r = AppRun.api("Theme/issue_server", post);
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
    }

    /** The server offers version 401 with an APK of the given bytes. */
    void offerUpdate(byte[] apk) throws Exception {
        // The APK is stored before the version is raised, so an app that sees the offer can
        // already download it. offered is set before the call, so even a failed call gets reset
        // after the test.
        putFile("QingZhou/apk/qingzhou.apk", apk);
        offered = true;
        JSONObject r = AppRun.api("admini/set_version", map("Socket", adminSocket(), "new_Versions", 401, "VersionsMessage", "1.3.1：修复若干问题"));
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
    }

    /** The detail page of a post, opened from its card in the home feed. */
    Activity_ThemeMinute detail(String title) throws Exception {
        Activity_MainTabBar tabs = start();
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // More than two items means at least one post besides the list's first row and its footer.
        // The layout call inside the wait binds rows on each poll.
        AppRun.waitFor("feed", () -> { layout(feed); return feed.getAdapter().getItemCount() > 2; });
        Dialog notice = ShadowDialog.getLatestDialog();   // the start-up notice, when it came
        // A showing notice is closed through its negative button, so the tap below reaches the
        // card.
        if (notice != null && notice.isShowing()) notice.findViewById(R.id.negativeButton).performClick();
        rowWith(feed, title).findViewById(R.id.Theme_View).performClick();
        return AppRun.next(Activity_ThemeMinute.class);
    }

    /**
     * Lays out, scrolls, then lays out again: the second pass binds the holder at the new offset,
     * so findViewHolderForAdapterPosition can return it. A position that still has no holder fails
     * the test.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    /**
     * Measures and lays out the whole window at exactly 1080x1920, so view sizes and pixel
     * positions used by the drawing checks are the same on each run.
     */
    static void layout(View v) {
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 1080, 1920);
    }

    /** The row of a list that shows the text. */
    static View rowWith(RecyclerView list, String text) {
        // Scans rows in adapter order, scrolling each into view, and returns the first whose
        // joined text contains the text. Because the text is joined, a match may span two
        // TextViews.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).itemView;
            if (texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    static String rows(RecyclerView list) {
        layout(list);
        StringBuilder b = new StringBuilder();
        // Each TextView's text is followed by a newline, so two rows with one label each read
        // "a\nb\n".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) b.append(texts(row(list, i).itemView));
        return b.toString();
    }

    /**
     * Depth-first: a view's own text comes before its children's, in child order. Buttons and edit
     * fields count as TextViews, and views that are neither kind add nothing.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of a post list once its last page is in (the footer says there is no more). */
    static String loaded(RecyclerView list) {
        AppRun.waitFor("list loaded", () -> {
            layout(list);
            int n = list.getAdapter().getItemCount();
            // The wait ends only once the last row shows the no-more-data footer, that is, once
            // paging has stopped, and at least one post sits between the first row and the footer.
            return n > 2 && texts(row(list, n - 1).itemView).contains("没有更多数据了");
        });
        StringBuilder b = new StringBuilder();
        // Rows 1 to n-2 are joined, leaving out the first row and the footer. With 6 items, rows 1
        // through 4 are read.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) b.append(texts(row(list, i).itemView));
        return b.toString();
    }

    /**
     * Draws the view at its current size. The view must already be laid out, because a zero width
     * or height makes createBitmap throw.
     */
    static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Fails unless a dialog exists and its title view shows exactly the given title.
     */
    static Dialog dialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(title, d);
        assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
        return d;
    }

    // ---------------------------------------------------------------- issue 6: ad banner, map, video

    @Test
    public void adBannerOpensItsLinkOrTheDialPrompt() throws Exception {
        Activity_MainTabBar tabs = start();
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // Row 0 of the home feed holds the top function list. Its first entry opens the category
        // screen whose list carries the ad banner.
        RecyclerView top = row(feed, 0).itemView.findViewById(R.id.Recyc_Home_Top_Function);
        row(top, 0).itemView.performClick();
        Acticity_MessageClass cls = AppRun.next(Acticity_MessageClass.class);
        RecyclerView list = cls.findViewById(R.id.Recyc_Class_ThemeMessage);
        Banner banner = row(list, 0).itemView.findViewById(R.id.tbk_banner_dblb);
        assertEquals(2, banner.getChildCount());
        ImageView first = (ImageView) banner.getChildAt(0);
        // The click waits until the first ad has a bitmap, with the banner laid out again on each
        // poll.
        AppRun.waitFor("ad image", () -> { layout(banner); return first.getDrawable() instanceof BitmapDrawable; });
        AppRun.show(cls, "category");
        first.performClick();
        Activity_Web web = AppRun.next(Activity_Web.class);
        assertEquals("https://files.example/QingZhou/share.html", shadowOf((WebView) web.findViewById(R.id.Web)).getLastLoadedUrl());
        assertTrue(AppRun.show(web, "ad-web").contains("轻舟同城鞋业信息"));
        // the banner turns to the second ad, whose link is a phone number: the dial prompt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        banner.getChildAt(1).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("13800000001"));
        prompt.findViewById(R.id.negativeButton).performClick();
        // The dial prompt's negative button is the one that dials. The intent is taken from the
        // application's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void postMapShowsItsMarker() throws Exception {
        String title = "二手裁断机转让 " + System.nanoTime();
        publish("title", title, "description", "八成新，可看机", "isLocation", 1, "lat", 28.0120, "lon", 120.6550, "locationName", "鹿城鞋都一期");
        Activity_ThemeMinute page = detail(title);
        TextView where = page.findViewById(R.id.tv_Location);
        // The location line joins the post's district and location name with " . ".
        assertEquals("鹿城区 . 鹿城鞋都一期", where.getText().toString());
        where.performClick();
        Activity_GdMap map = AppRun.next(Activity_GdMap.class);
        assertEquals("鹿城鞋都一期", ((TextView) map.findViewById(R.id.bt_Map_Title)).getText().toString());
        AppRun.show(map, "map");
        View view = map.findViewById(R.id.map_GD);
        layout(view);
        Bitmap drawn = drawn(view);
        assertEquals(Color.RED, drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2));   // the marker, where the camera looks
        // A point a quarter of the way in, away from the marker, must show the map's base colour
        // rather than the marker's red.
        assertEquals(Color.rgb(0xF2, 0xEF, 0xE9), drawn.getPixel(view.getWidth() / 4, view.getHeight() / 4));
    }

    @Test
    public void videoScreenPlaysAndCompletes() throws Exception {
        String title = "鞋机操作演示 " + System.nanoTime();
        // A raw PUT of 4096 zero bytes to the video endpoint. Its JSON reply gives the playable
        // address that the post then carries.
        HttpURLConnection c = (HttpURLConnection) new URL("https://cos.qingzhou.example:4730/vod/demo" + System.nanoTime() + ".mp4").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(new byte[4096]);
        String video = JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("videoURL");
        publish("title", title, "description", "看视频", "isVideo", 1, "videoPath", video);
        Activity_ThemeMinute page = detail(title);
        page.findViewById(R.id.bt_ThemeMinute_Play).performClick();
        Activity_VideoPlay play = AppRun.next(Activity_VideoPlay.class);
        PLVideoTextureView player = play.findViewById(R.id.PLVideoTextureView);
        View again = play.findViewById(R.id.image);
        AppRun.waitFor("playing", () -> player.getPlayerState() == PlayerState.PLAYING);
        assertNotEquals(View.VISIBLE, again.getVisibility());
        // Eleven seconds of looper time carries playback to its end. The replay image is shown
        // only once playback has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(PlayerState.COMPLETED, player.getPlayerState());
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();   // play it again
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void communityVideoPostShowsItsVideoCellInTheFoundFeed() throws Exception {
        String text = "新鞋试穿 " + System.nanoTime();
        login();
        // The post goes straight through the API with one media entry marked as video. Its card in
        // the found feed must therefore show the media view.
        JSONObject media = new JSONObject(map("isVideo", 1, "path", "walk.mp4"));
        AppRun.api("Theme/issue_server", map("userID", "" + user.getId(), "messageForm", "社区", "city", "温州", "description", text,
                "isVideo", 1, "videoPath", "https://files.example/vod/walk.mp4", "sele_Media", List.of(media)));
        Activity_MainTabBar tabs = start();
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        View card = MineTest.row(tabs, R.id.Recyc_Found, text);
        assertEquals(View.VISIBLE, card.findViewById(R.id.listImage_View).getVisibility());
    }

    // ---------------------------------------------------------------- issue 7: feed filters, clear cache, update

    @Test
    public void feedFiltersByFormAndSearchWord() throws Exception {
        Activity_MainTabBar tabs = start();
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // The unfiltered feed includes the job post, which the form filter below must hide.
        assertTrue(loaded(feed).contains("招聘熟练针车工10名"));
        tabs.findViewById(R.id.bt_Home_Screen).performClick();
        // The filter button opens a dialog that lists forms. Picking one closes the dialog, and
        // the header shows the form with a leading space.
        RecyclerView forms = ShadowDialog.getLatestDialog().findViewById(R.id.recyc_sele_Industry);
        rowWith(forms, "设备转让").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" 设备转让", ((TextView) tabs.findViewById(R.id.tv_Home_ScreenMessage)).getText().toString());
        String shown = loaded(feed);
        assertTrue(shown, shown.contains("九成新电脑针车转让") && shown.contains("鞋底模具一批转让"));
        assertFalse(shown, shown.contains("招聘熟练针车工10名") || shown.contains("龙湾工业区厂房出租1500平"));

        EditText seek = tabs.findViewById(R.id.et_Home_SeekTheme);
        seek.setText("模具");
        // The search is fired through the editor action, as the keyboard's search key would fire
        // it.
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = loaded(feed);
        assertTrue(shown, shown.contains("鞋底模具一批转让"));
        assertFalse(shown, shown.contains("九成新电脑针车转让"));
        tabs.findViewById(R.id.bt_Home_Empty).performClick();   // the search word cleared, the form kept
        shown = loaded(feed);
        assertTrue(shown, shown.contains("九成新电脑针车转让") && shown.contains("鞋底模具一批转让"));
        assertFalse(shown, shown.contains("招聘熟练针车工10名"));
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        Activity_MainTabBar tabs = start();
        // A 3 MiB file, 3145728 bytes, in the image cache gives a known size, which the toast must
        // report as 3.00MB. The empty database is there to check that databases are removed too.
        File cached = new File(ctx.getCacheDir(), "image_manager_disk_cache/head.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        ctx.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null).close();
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("Mine tab", () -> tabs.findViewById(R.id.Recyc_Mine) != null);
        rowWith(tabs.findViewById(R.id.Recyc_Mine), "清除缓存").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("3.00MB"));
        // After clearing, both the cache directory and the database list are empty.
        assertEquals(0, ctx.getCacheDir().list().length);
        assertEquals(0, ctx.databaseList().length);
    }

    @Test
    public void updateAtStartDownloadsAndInstallsTheOfferedApk() throws Exception {
        // The bytes include the current nanoTime, so a file left in Downloads by an earlier run
        // cannot pass the byte comparison.
        byte[] apk = ("APK " + System.nanoTime()).getBytes();
        offerUpdate(apk);
        start();
        Dialog prompt = dialog("更新提示");
        assertEquals("1.3.1：修复若干问题", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.negativeButton).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        AppRun.waitFor("install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qingzhou.apk");
        // The content URI's path is the file's absolute path under a /root prefix, which ties the
        // install URI to the downloaded file.
        assertEquals("/root" + file.getAbsolutePath(), install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void updateFromALoggedInMineTabAfterCancellingTheStartPrompt() throws Exception {
        byte[] apk = ("APK " + System.nanoTime()).getBytes();
        offerUpdate(apk);
        Activity_MainTabBar tabs = start();
        // In this prompt the positive button cancels. The toast and the empty start queue show
        // that no download began.
        dialog("更新提示").findViewById(R.id.positiveButton).performClick();
        assertEquals("取消更新", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("Mine tab", () -> tabs.findViewById(R.id.Recyc_Mine) != null);
        rowWith(tabs.findViewById(R.id.Recyc_Mine), "检查更新").performClick();
        dialog("更新提示").findViewById(R.id.negativeButton).performClick();
        Intent[] install = new Intent[1];
        AppRun.waitFor("install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qingzhou.apk");
        assertEquals("/root" + file.getAbsolutePath(), install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void updateOnAndroid7InstallsThroughTheProviderTheApkSavedUnderItsName() throws Exception {
        byte[] apk = ("APK " + System.nanoTime()).getBytes();
        offerUpdate(apk);
        Activity_MainTabBar tabs = start();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 24 by reflection for this test only. The finally block restores the
        // real value even when an assertion fails, so other tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            dialog("更新提示").findViewById(R.id.negativeButton).performClick();
            Intent[] install = new Intent[1];
            AppRun.waitFor("install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("content", install[0].getData().getScheme());
            // the Mine tab's 检查更新, the config naming the APK otherwise than its address
            AppData.Read_Server_Ini(ctx).setApkName("qingzhou-1.3.1.apk");
            tabs.findViewById(R.id.btn_dh_wode).performClick();
            AppRun.waitFor("Mine tab", () -> tabs.findViewById(R.id.Recyc_Mine) != null);
            rowWith(tabs.findViewById(R.id.Recyc_Mine), "检查更新").performClick();
            dialog("更新提示").findViewById(R.id.negativeButton).performClick();
            AppRun.waitFor("install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qingzhou-1.3.1.apk");
            assertEquals("/root" + file.getAbsolutePath(), install[0].getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // ---------------------------------------------------------------- issue 8: city picker, do-not-disturb, round avatars, upload progress

    @Test
    public void cityPickerListsOpenCitiesAndReloadsTheFeedForTheChosenOne() throws Exception {
        Activity_MainTabBar tabs = start();
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        assertTrue(loaded(feed).contains("温州"));
        tabs.findViewById(R.id.bt_Home_City).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView provinces = picker.findViewById(R.id.recyc_Province), cities = picker.findViewById(R.id.recyc_city);
        // Rows are read one line each. A province's city list starts with 全国, before its open
        // cities.
        assertEquals("浙江\n福建\n四川\n", rows(provinces));
        assertEquals("全国\n温州\n", rows(cities));
        rowWith(provinces, "福建").performClick();
        // Idling the main looper runs the posted list updates before the cities are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全国\n泉州\n", rows(cities));
        rowWith(cities, "泉州").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("泉州", ((TextView) tabs.findViewById(R.id.tv_Home_CityName)).getText().toString());
        String shown = loaded(feed);
        assertTrue(shown, shown.contains("招聘熟练针车工10名") && shown.contains("库存运动鞋三千双低价处理"));
        // None of the other cities' posts show. The chosen city is also kept in the stored
        // location.
        assertFalse(shown, shown.contains("温州") || shown.contains("成都"));
        assertEquals("泉州", AppData.read_Location_msg(ctx).getSele_city());
    }

    /** Drags a time wheel by whole rows: up (positive) moves to later values. */
    static void drag(View wheel, int rows) {
        // One row is taken as a fifth of the wheel's height. The drag starts at the centre, and y
        // moves up one step per row for positive counts and down for negative ones: rows = -3
        // moves down three steps.
        float step = wheel.getHeight() / 5f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            y -= Math.signum(rows) * step;
            // Moves are 10 ms apart and the up comes at 500 ms, which is after the last move for
            // any count under 50. The largest drag here is 45, whose last move is at 450 ms.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The time popup of a do-not-disturb row, laid out as shown. */
    static View timePopup(RecyclerView list, int position) {
        // The popup's content is laid out by hand at the same 1080x1920 as layout, so drag gets
        // real heights. A zero height would make each step 0.
        row(list, position).itemView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    @Test
    public void doNotDisturbSwitchAndTimeWheelSaveAPeriod() throws Exception {
        Activity_MainTabBar tabs = start();
        Activity_Borher set = Robolectric.buildActivity(Activity_Borher.class, new Intent(tabs, Activity_Borher.class)).setup().get();
        RecyclerView list = set.findViewById(R.id.recyc_View);
        // Three periods load, each starting at 12:00 - 14:00.
        AppRun.waitFor("periods", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("12:00 - 14:00\n12:00 - 14:00\n12:00 - 14:00\n", rows(list));
        // Row 1's switch is turned on. The server later reports only that period as selected.
        row(list, 1).itemView.findViewById(R.id.ease_Open).performClick();

        // 13:30 to 18:45 on the wheels
        View pop = timePopup(list, 1);
        // From 12:00 - 14:00, start hour +1 gives 13, start minute +30 gives 30, stop hour +4
        // gives 18 and stop minute +45 gives 45, which makes 13:30 - 18:45.
        drag(pop.findViewById(R.id.start_h), 1);
        drag(pop.findViewById(R.id.start_m), 30);
        drag(pop.findViewById(R.id.stop_h), 4);
        drag(pop.findViewById(R.id.stop_m), 45);
        pop.findViewById(R.id.bt_Affirm).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("12:00 - 14:00\n13:30 - 18:45\n12:00 - 14:00\n", rows(list));

        // an end before the start is refused and the wheels stay open
        pop = timePopup(list, 0);
        // Row 0's stop hour becomes 14 - 3 = 11, which is before its 12:00 start. Confirming shows
        // the failure dialog and leaves the popup open.
        drag(pop.findViewById(R.id.stop_h), -3);
        pop.findViewById(R.id.bt_Affirm).performClick();
        assertEquals("失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Cancelling leaves row 0 as it was.
        pop.findViewById(R.id.bt_Cancel).performClick();
        assertEquals("12:00 - 14:00\n13:30 - 18:45\n12:00 - 14:00\n", rows(list));

        set.findViewById(R.id.bt_saveSet).performClick();
        // Saving finishes the activity. Waiting for isFinishing makes the toast check run after
        // the save.
        AppRun.waitFor("saved", set::isFinishing);
        assertEquals("免打扰设置已保存", ShadowToast.getTextOfLatestToast());

        Activity_Borher again = Robolectric.buildActivity(Activity_Borher.class, new Intent(tabs, Activity_Borher.class)).setup().get();
        RecyclerView read = again.findViewById(R.id.recyc_View);
        AppRun.waitFor("saved periods", () -> read.getAdapter().getItemCount() == 3);
        assertEquals("12:00 - 14:00\n13:30 - 18:45\n12:00 - 14:00\n", rows(read));
        AppRun.show(again, "borher");
        // The server's copy agrees with the screen: only period 1 has select set.
        JSONArray saved = JSON.parseArray(AppRun.api("user/borher_time", map("userID", user.getId())).getString("json"));
        assertEquals("[false, true, false]", saved.stream().map(o -> ((JSONObject) o).getBooleanValue("select")).collect(Collectors.toList()).toString());
        // the switch of the saved period is drawn on (green), the others off (grey)
        assertEquals(Color.parseColor("#4CD964"), drawn(row(read, 1).itemView.findViewById(R.id.ease_Open)).getPixel(4, 40));
        assertEquals(Color.parseColor("#DDDDDD"), drawn(row(read, 0).itemView.findViewById(R.id.ease_Open)).getPixel(4, 40));
    }

    @Test
    public void commentAvatarIsDrawnRound() throws Exception {
        Activity_MainTabBar tabs = start();
        // A solid red 120x120 PNG becomes the user's head image. The comment goes on a fixed post
        // ID, and the comment list opened from the job post's card must then show it.
        Bitmap red = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        putFile("UserHead/" + user.getId() + ".png", png.toByteArray());
        AppRun.api("user/up_user_data", map("Socket", user.getSocket(), "UserID", user.getId(), "head_uri", "UserHead/" + user.getId() + ".png"));
        String said = "包住宿吗 " + user.getId();
        assertTrue(AppRun.api("Theme/issueComment", map("Socket", user.getSocket(), "UserID", user.getId(), "ThemeID", "10003_1", "Content", said)).getBooleanValue("Succeed"));

        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        loaded(feed);
        rowWith(feed, "招聘熟练针车工10名").findViewById(R.id.Layout_PL).performClick();
        Activity_Issue_Comment comments = AppRun.next(Activity_Issue_Comment.class);
        RecyclerView list = comments.findViewById(R.id.recyc_Comment);
        AppRun.waitFor("comments", () -> { layout(list); return list.getAdapter().getItemCount() > 1; });
        View mine = rowWith(list, said);
        ImageView head = mine.findViewById(R.id.Image_UserHead);
        AppRun.waitFor("avatar", () -> { layout(list); return head.getDrawable() instanceof BitmapDrawable; });
        AppRun.show(comments, "comment-avatar");
        Bitmap row = drawn(mine);
        // The avatar's offset in the row bitmap is its own position plus its parent's. This holds
        // only while the image sits one level below the row's root view.
        int l = head.getLeft() + ((View) head.getParent()).getLeft(), t = head.getTop() + ((View) head.getParent()).getTop();
        assertEquals(Color.RED, row.getPixel(l + head.getWidth() / 2, t + head.getHeight() / 2));
        // Round clipping shows as red at the centre and at the top-edge midpoint, but white 2 to 3
        // px inside the corners, where a square image would still be red.
        assertEquals(Color.WHITE, row.getPixel(l + 2, t + 2));
        assertEquals(Color.WHITE, row.getPixel(l + head.getWidth() - 3, t + head.getHeight() - 3));
        assertEquals(Color.RED, row.getPixel(l + head.getWidth() / 2, t + 3));
    }

    /** How much of the progress ring is drawn in its blue. */
    static int blue(View ring) {
        // Counts only pixels exactly equal to #1E90FF. Blended edge pixels of another shade are
        // not counted.
        Bitmap b = drawn(ring);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == Color.parseColor("#1E90FF")) n++;
        return n;
    }

    @Test
    public void uploadProgressMovesWhileAPictureUploads() throws Exception {
        Activity_MainTabBar tabs = start();
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sample.jpg");
        pic.getParentFile().mkdirs();
        // Builds a 960x1600 JPEG of random opaque pixels. The seed of 7 makes each run write the
        // same file, and noise compresses poorly, so the upload is large enough to report several
        // progress steps.
        Bitmap noise = Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888);
        Random r = new Random(7);
        // OR-ing in 0xFF000000 forces full alpha on every random colour.
        for (int x = 0; x < 960; x++) for (int y = 0; y < 1600; y++) noise.setPixel(x, y, r.nextInt() | 0xFF000000);
        try (FileOutputStream out = new FileOutputStream(pic)) { noise.compress(Bitmap.CompressFormat.JPEG, 95, out); }

        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        AppRun.waitFor("Found tab", () -> tabs.findViewById(R.id.bt_Issue_SheQu) != null);
        tabs.findViewById(R.id.bt_Issue_SheQu).performClick();
        Activity_IssueSQMessage issue = AppRun.next(Activity_IssueSQMessage.class);
        ((EditText) issue.findViewById(R.id.et_CompileMessage)).setText("新样品 " + user.getId());
        row(issue.findViewById(R.id.Recyc_AddPictrue), 0).itemView.performClick();
        // The picker is not run. Its result is handed back directly with request code 2, and the
        // chosen file is passed as JSON under Sele_Media.
        Intent pick = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(Activity_SelectedPictrue.class.getName(), pick.getComponent().getClassName());
        Camere_Media_Msg chosen = new Camere_Media_Msg();
        chosen.setPath(pic.getPath());
        shadowOf(issue).receiveResult(pick, 2, new Intent().putExtra("Sele_Media", JSON.toJSONString(List.of(chosen))));

        View ring = issue.findViewById(R.id.Process_UpLoading_SQ);
        issue.findViewById(R.id.bt_StartIssue).performClick();
        List<Integer> seen = new ArrayList<>();
        layout(ring);
        // A 15-second wall-clock limit stops the loop. The sleep while the looper is idle gives
        // upload threads time to post their progress.
        long end = System.currentTimeMillis() + 15000;
        while (!issue.isFinishing() && System.currentTimeMillis() < end) {   // one message at a time, to see each step
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            // After each task the ring is drawn again. A count is recorded only when it differs
            // from the last one, so the list holds each distinct step.
            int b = blue(ring);
            if (seen.isEmpty() || seen.get(seen.size() - 1) != b) seen.add(b);
        }
        assertTrue("upload finished", issue.isFinishing());
        // At least four distinct counts, each larger than the one before, show that the ring grew
        // step by step rather than jumping straight to full.
        assertTrue(seen.toString(), seen.size() >= 4);
        for (int i = 1; i < seen.size(); i++) assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
        // The server lists the new community post first, with its text and one image.
        JSONArray mine = JSON.parseArray(AppRun.api("Theme/get_ass_user_theme", map("UserID", user.getId(), "LookUserID", user.getId(), "SqMessage", 1)).getString("json"));
        assertEquals("新样品 " + user.getId(), mine.getJSONObject(0).getString("description"));
        assertEquals(1, mine.getJSONObject(0).getIntValue("imageCount"));
    }
}
