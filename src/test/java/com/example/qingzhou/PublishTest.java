/*
 * Drives the app's publishing flow end to end under Robolectric. Each test registers a new user
 * through server calls, launches the app from MainActivity, clicks through real screens, and then
 * checks both what the views show and what the server returns. Shared helpers lay out view trees
 * at a fixed 1080x1920 size so RecyclerView rows get bound, find rows by their exact visible text,
 * fill in input dialogs, and hand activity results back by hand. reset runs before every test; it
 * empties the static picture rows and registers the Media provider, so picture() and the picker
 * depend on it having run.
 */
package com.example.qingzhou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.Activity_Theme_Issue;
import com.example.qingzhou.Activity.Activity_Theme_Uploading;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import DataForm.UserMessage;

/** Issue 11: publishing an information post ("+", form list, real-name, the editor, preview, upload). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    /**
     * The Robolectric application, fetched again before each test; used for saved data, the cache
     * dir and the content resolver.
     */
    Context ctx;
    /**
     * Set only by newUser, so any test that reads user.getId() must call newUser first.
     */
    UserMessage user;

    @Before
    public void reset() {
        ctx = RuntimeEnvironment.getApplication();
        AppRun.freshAppData();
        // A new SerVer_Ini_Data replaces the static one on MyAppliction, so server settings from
        // an earlier test are not reused.
        MyAppliction.serVer_ini_data = new SerVer_Ini_Data();
        // rows is static and outlives a test, so it is emptied before the provider is registered
        // again; otherwise pictures from an earlier test would add to the picker's count.
        Media.rows.clear();
        // Registers Media under MediaStore.AUTHORITY, so content-resolver calls on media URIs
        // reach it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** The device's media store, which Robolectric lacks: the rows inserted, for the picture picker. */
    public static class Media extends ContentProvider {
        /**
         * Shared by every Media instance and by picture(); the order of insertion is the order of
         * the rows query returns.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The same four columns always come back in this order, even when the cursor is empty;
            // a row missing a value gets null, since ContentValues.get returns null for absent
            // keys.
            String[] cols = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED};
            MatrixCursor c = new MatrixCursor(cols);
            // Only the external images URI lists rows; any other URI gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                for (ContentValues v : rows) c.addRow(new Object[]{v.get(cols[0]), v.get(cols[1]), v.get(cols[2]), v.get(cols[3])});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the count after adding, so the first insert returns .../1 and the second
            // .../2; query never reads these ids.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * The remaining operations change nothing: getType is null, and delete and update report
         * zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Pairs alternating arguments into a map, e.g. map("A", 1, "B", 2) gives {A=1, B=2}. Each key
     * must be a String or the cast throws, an odd argument count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its later value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static JSONObject login(String phone, String pw) throws Exception {
        // Asks for a note first; the login then sends AppRun.smsCode(phone) as Password and pw as
        // RandomPassword.
        AppRun.api("user/getnote", map("PhoneNumber", phone));
        JSONObject r = AppRun.api("user/login", map("PhoneNumber", phone, "Password", AppRun.smsCode(phone), "RandomPassword", pw));
        // On refusal the whole response becomes the assertion message.
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
        // The user record arrives as a JSON string inside the "json" field, so it is parsed a
        // second time.
        return JSON.parseObject(r.getString("json"));
    }

    /** A fresh user logged in as the login screen leaves it. */
    void newUser() throws Exception {
        // nextInt gives 0 to 99999999, padded to eight digits, e.g. 4321 becomes 13900004321; each
        // test is likely to register a phone the server has not seen.
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        String pw = "rp" + phone;
        user = login(phone, pw).toJavaObject(UserMessage.class);
        // Stores the phone, password and user under the keys the app reads (the key spellings are
        // kept as they stand).
        MyAppliction.SaveData(ctx, "Phome", phone);
        MyAppliction.SaveData(ctx, "Password", pw);
        AppData.saveuserMsg(ctx, user);
    }

    /** The server grants the user's real-name: the user applies and the admin approves. */
    void grantRealName() throws Exception {
        // Only the apply call has to come first; the audit then approves the application by the
        // same UserID.
        assertTrue(AppRun.api("real/apply", map("UserID", "" + user.getId(), "Name", "张三", "IDNumber", "350582199001010033")).getBooleanValue("Succeed"));
        // Logs in as the admin account and uses its "socket" field as the session value for the
        // audit.
        String socket = login("13800000001", "admin-pw").getString("socket");
        assertTrue(AppRun.api("real/audit", map("Socket", socket, "UserID", "" + user.getId(), "OK_NO", "OK")).getBooleanValue("Succeed"));
    }

    /** The app started from its launcher. */
    Activity_MainTabBar start() {
        // setup() runs create, start and resume; the privacy button can appear later, hence the
        // wait before clicking it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor("privacy prompt", () -> main.findViewById(R.id.bt_Privacy_YES) != null);
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        return AppRun.next(Activity_MainTabBar.class);
    }

    static void layout(View v) {
        // Lays out the whole window root, not just v, at exact sizes; without this RecyclerViews
        // bind no rows and findViewHolderForAdapterPosition returns null.
        v.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 1080, 1920);
    }

    /** Whether a visible TextView under v shows exactly this text. */
    static boolean shows(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there; ancestors
        // above v are not checked.
        if (v.getVisibility() != View.VISIBLE) return false;
        // The match is exact, so "针车" does not match a view showing "针车,成型".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The row of a list that shows this text (scrolling to it), or null. */
    static View row(RecyclerView list, String text) {
        // The item count is read again on every pass; an empty adapter returns null at once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Laying out before scrolling gives the list a size; laying out again afterwards binds
            // the row at position i, whose holder can still be null and is then skipped.
            layout(list);
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && shows(h.itemView, text)) return h.itemView;
        }
        return null;
    }

    static void tap(RecyclerView list, String text) {
        View r = row(list, text);
        assertNotNull("row " + text, r);
        r.performClick();
        // Runs what the click posted to the main looper, such as dialogs and activity starts,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // Takes the most recently shown dialog, so the caller must have triggered it first; laying
        // out its decor view binds the lists inside it.
        Dialog d = ShadowDialog.getLatestDialog();
        layout(d.getWindow().getDecorView());
        return d;
    }

    static String message(Dialog d) {
        // Trimmed so surrounding whitespace does not break the exact comparison in prompt.
        return ((TextView) d.findViewById(R.id.message)).getText().toString().trim();
    }

    /** Waits for a message dialog with this text. */
    static void prompt(String text) {
        AppRun.waitFor(text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be of another kind without R.id.message; the null check keeps
            // message() from throwing on it.
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null && text.equals(message(d));
        });
    }

    /** Types into an input row of the editor through its input dialog. */
    static void input(RecyclerView form, String title, String text) {
        tap(form, title);
        // The tap on the row opened the input dialog, which is now the latest one.
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.Edit_Input)).setText(text);
        d.findViewById(R.id.bt_Input_OK).performClick();
    }

    /** Hands what a started screen returned back to the screen that started it. */
    static void returnTo(Activity caller, Activity started) {
        // Passes the started screen's intent, result code and result data to the caller's result
        // callback through Robolectric's receiveResult.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** A picture file on the device, listed in the media store. */
    void picture(String name, java.awt.Color color) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        // A 300x500 picture filled with one colour, so any sampled pixel shows that colour after
        // JPEG encoding.
        BufferedImage img = new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 300, 500);
        g.dispose();
        ImageIO.write(img, "jpg", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // lastModified is in milliseconds and the column is divided to seconds, e.g. 1500000 ms
        // becomes 1500.
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
        ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Fails with the URL as the message unless the response is 200; the body is then read
        // whole.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    // LEGACY graphics here: the upload reads each picture with BitmapFactory.decodeFile, whose native
    // form needs java.io opened to Robolectric (--add-opens java.base/java.io=ALL-UNNAMED), which the
    // pom's argLine does not give; the legacy decoder still reads and re-encodes the real pixels.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void publishFromThePlusButtonToTheCityFeedAndCategory() throws Exception {
        newUser();
        grantRealName();
        // Inserted before the app starts, and into rows just emptied, so the picker lists exactly
        // these two.
        picture("shoe_a.jpg", java.awt.Color.RED);
        picture("shoe_b.jpg", java.awt.Color.BLUE);
        Activity_MainTabBar tabs = start();

        tabs.findViewById(R.id.btn_dh_fabuzp).performClick();
        Activity_Theme_Issue forms = AppRun.next(Activity_Theme_Issue.class);
        tap(forms.findViewById(R.id.Recyc_ThemeIssue), "人才自荐");
        Activity_Theme_Uploading editor = AppRun.next(Activity_Theme_Uploading.class);
        RecyclerView form = editor.findViewById(R.id.Recyc_Theme_Uploading);

        // Adding the user id keeps the title unique, so the server search later finds exactly one
        // post.
        String title = "熟练针车工求职" + user.getId();
        input(form, "标题", title);
        input(form, "详细描述", "十年运动鞋针车经验，可夜班");
        input(form, "薪资/价格", "面议");
        input(form, "公司名称", "个人");
        input(form, "联系人", "张三");
        tap(form, "城市");
        // dialog() is called again after the province tap so it finds recyc_city in whichever
        // dialog is latest then.
        tap(dialog().findViewById(R.id.recyc_Province), "福建");
        tap(dialog().findViewById(R.id.recyc_city), "泉州");
        tap(form, "行业");
        tap(dialog().findViewById(R.id.recyc_sele_Industry), "鞋材");

        tap(form, "标签");
        Activity_SelectTaoLable tags = AppRun.next(Activity_SelectTaoLable.class);
        tap(tags.findViewById(R.id.Recyc_TaoLbale_Select), "针车");
        tap(tags.findViewById(R.id.Recyc_TaoLbale_Select), "成型");
        tags.findViewById(R.id.bt_TaoLable_OK).performClick();
        // The editor shows the chosen tags only once the result is handed back here.
        returnTo(editor, tags);

        tap(form, "图片");
        Activity_SelectedPictrue picker = AppRun.next(Activity_SelectedPictrue.class);
        RecyclerView media = picker.findViewById(R.id.Recyc_Pictrue);
        // Waits until the adapter holds the two inserted pictures; selecting earlier would find no
        // rows.
        AppRun.waitFor("the device's pictures", () -> media.getAdapter().getItemCount() == 2);
        layout(media);
        // The list was laid out just before, so both holders exist; each picture is selected by
        // its own button.
        for (int i = 0; i < 2; i++) media.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.bt_SelectPictrue).performClick();
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        returnTo(editor, picker);

        layout(form);
        // The tags are expected as one comma-joined value in the order they were tapped.
        for (String s : new String[]{title, "泉州", "鞋材", "针车,成型", "面议"}) assertTrue(s, shows(form, s));
        assertEquals(2, ((RecyclerView) row(form, "图片").findViewById(R.id.Recyc_ListPictrue)).getAdapter().getItemCount());

        editor.findViewById(R.id.bt_Uploading_Preview).performClick();
        Activity_ThemeMinute preview = AppRun.next(Activity_ThemeMinute.class);
        assertTrue(shows(preview.getWindow().getDecorView(), title));
        assertTrue(shows(preview.getWindow().getDecorView(), "十年运动鞋针车经验，可夜班"));

        // The preview is open on top, yet publishing is still clicked on the editor, whose views
        // remain reachable.
        editor.findViewById(R.id.bt_Uploading_Issue).performClick();
        Activity_UpLoading_OK done = AppRun.next(Activity_UpLoading_OK.class);
        assertTrue(shows(done.getWindow().getDecorView(), "发布成功"));
        assertTrue(editor.isFinishing());

        // the post, as the server keeps it, with both pictures served back
        JSONObject page = JSON.parseObject(AppRun.api("Theme/getTheme", map("MessageForm", "人才自荐", "City", "泉州", "Search", title)).getString("json"));
        JSONArray found = JSON.parseArray(page.getString("json"));
        assertEquals(1, found.size());
        JSONObject post = found.getJSONObject(0);
        assertEquals("鞋材", post.getString("industry"));
        assertEquals("针车,成型", post.getString("taoLable"));
        assertEquals(2, post.getIntValue("imageCount"));
        List<String> colors = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each picture is served by post id and index, _0 and _1 for two images.
            byte[] jpg = fetch("https://media.example/QingZhou/ThemeImage/" + post.getString("themeID") + "_" + i + ".jpg");
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpg));
            assertEquals(300, img.getWidth());
            assertEquals(500, img.getHeight());
            // Samples the centre pixel; JPEG is lossy, so thresholds above 200 and below 50 are
            // used instead of exact values, and android's Color.red and Color.blue pull those
            // channels from the RGB int.
            int p = img.getRGB(150, 250);
            colors.add(Color.red(p) > 200 && Color.blue(p) < 50 ? "red" : Color.blue(p) > 200 && Color.red(p) < 50 ? "blue" : "?");
        }
        // Sorted because the stored order need not match the picking order; the sorted pair is
        // always blue then red.
        colors.sort(null);
        assertEquals(List.of("blue", "red"), colors);

        // the home feed of 泉州
        tabs.findViewById(R.id.bt_Home_City).performClick();
        tap(dialog().findViewById(R.id.recyc_Province), "福建");
        tap(dialog().findViewById(R.id.recyc_city), "泉州");
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        AppRun.waitFor("the post in the city feed", () -> row(feed, title) != null);

        // the category 人才自荐
        RecyclerView top = row(feed, "人才自荐").findViewById(R.id.Recyc_Home_Top_Function);
        tap(top, "人才自荐");
        Acticity_MessageClass category = AppRun.next(Acticity_MessageClass.class);
        RecyclerView list = category.findViewById(R.id.Recyc_Class_ThemeMessage);
        AppRun.waitFor("the post in its category", () -> row(list, title) != null);
    }

    @Test
    public void anExposurePostIsListedAtOnceAndAnotherUserConfirmsIt() throws Exception {
        newUser();
        grantRealName();
        // Two fields, city and tags, are left unset in this flow, and publishing is still expected
        // to reach the success screen.
        start().findViewById(R.id.btn_dh_fabuzp).performClick();
        Activity_Theme_Issue forms = AppRun.next(Activity_Theme_Issue.class);
        tap(forms.findViewById(R.id.Recyc_ThemeIssue), "黑厂曝光");
        Activity_Theme_Uploading editor = AppRun.next(Activity_Theme_Uploading.class);
        RecyclerView form = editor.findViewById(R.id.Recyc_Theme_Uploading);
        String title = "拖欠工资" + user.getId();
        input(form, "标题", title);
        input(form, "详细描述", "三个月未发工资");
        input(form, "薪资/价格", "无");
        input(form, "公司名称", "某鞋厂");
        input(form, "联系人", "王");
        editor.findViewById(R.id.bt_Uploading_Issue).performClick();
        AppRun.next(Activity_UpLoading_OK.class);

        // A second, separate user, set up through helpers of the other test classes, does the
        // confirming.
        JSONObject other = PostActionsTest.login(PostActionsTest.phone());
        Activity_AboutUS about = MineTest.open(GoldTest.mine(PostActionsTest.launch(other)), R.id.Recyc_Mine, "关于我们", Activity_AboutUS.class);
        Activity_Exposure exposure = MineTest.open(about, R.id.recyc_View, "黑厂曝光", Activity_Exposure.class);
        MineTest.row(exposure, R.id.recyc_View, title).findViewById(R.id.theme_View).performClick();
        Activity_ThemeMinute detail = AppRun.next(Activity_ThemeMinute.class);
        TextView link = detail.findViewById(R.id.tv_exposure);
        assertEquals("有待工友证实，参与证实", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        MineTest.dialogButton("确定");
        // Polls the server until the post's verify list holds exactly the other user's id; the
        // lambda cannot throw checked exceptions, so they are rethrown as AssertionError.
        AppRun.waitFor("confirmed", () -> {
            try {
                return JSON.parseObject(AppRun.api("Theme/getTheme", map("MessageForm", "黑厂曝光", "City", "全国", "Search", title)).getString("json"))
                        .getString("json").contains("\"verify\":[\"" + other.getString("id") + "\"]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void realNameApplicationLeadsToUnderReview() throws Exception {
        // No real-name is granted here, so choosing a form must lead to the real-name prompt.
        newUser();
        Activity_MainTabBar tabs = start();
        tabs.findViewById(R.id.btn_dh_fabuzp).performClick();
        Activity_Theme_Issue forms = AppRun.next(Activity_Theme_Issue.class);
        tap(forms.findViewById(R.id.Recyc_ThemeIssue), "人才自荐");
        prompt("发布该类信息需要先完成实名认证");
        // The negative button of this prompt is the one that opens the application screen.
        dialog().findViewById(R.id.negativeButton).performClick();
        Activity_RealName apply = AppRun.next(Activity_RealName.class);
        // The application screen comes prefilled with the logged-in user's phone.
        assertEquals(user.getPhone(), ((EditText) apply.findViewById(R.id.et_RealName_Phone)).getText().toString());

        // without name and ID number the server refuses, and the screen says so
        apply.findViewById(R.id.bt_RealName_Submit).performClick();
        prompt("请填写真实姓名和身份证号码");
        // After the refusal the screen stays open for the user to correct the fields.
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.et_RealName_Name)).setText("李四");
        ((EditText) apply.findViewById(R.id.et_RealName_IDNumber)).setText("350582199202020044");
        ((EditText) apply.findViewById(R.id.et_RealName_FiemName)).setText("晋江鸿运鞋业");
        ((EditText) apply.findViewById(R.id.et_RealName_FirmPost)).setText("针车工");
        apply.findViewById(R.id.bt_RealName_Submit).performClick();
        Activity_UpLoading_OK sent = AppRun.next(Activity_UpLoading_OK.class);
        assertTrue(AppRun.show(sent, "realname-sent").contains("实名认证已提交，请等待审核"));
        // A successful submission closes the application screen.
        assertTrue(apply.isFinishing());

        // back on the form list, the same form now answers "under review"
        tap(forms.findViewById(R.id.Recyc_ThemeIssue), "人才自荐");
        prompt("您的实名认证正在审核中，请耐心等待");
        // The under-review prompt starts no screen; nothing is queued after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsHint() throws Exception {
        newUser();
        grantRealName();
        Activity_MainTabBar tabs = start();
        // the other entry: a category's 发表 button
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // This time the editor is reached through the category screen instead of the tab bar's
        // plus button.
        tap(row(feed, "人才自荐").findViewById(R.id.Recyc_Home_Top_Function), "人才自荐");
        Acticity_MessageClass category = AppRun.next(Acticity_MessageClass.class);
        category.findViewById(R.id.bt_IssueMessage).performClick();
        Activity_Theme_Uploading editor = AppRun.next(Activity_Theme_Uploading.class);
        RecyclerView form = editor.findViewById(R.id.Recyc_Theme_Uploading);

        editor.findViewById(R.id.bt_Uploading_Issue).performClick();
        // Each empty required field is refused with a toast naming it; the title is checked before
        // the description.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        input(form, "标题", "二手针车转让");
        editor.findViewById(R.id.bt_Uploading_Issue).performClick();
        assertEquals("请详细描述您要发布的信息", ShadowToast.getTextOfLatestToast());

        AppRun.waitFor(() -> false, 1000);
        // After the refusals no screen was started and the editor stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // The server's list of this user's posts is still empty, so neither refused attempt
        // uploaded anything.
        JSONObject mine = AppRun.api("Theme/get_ass_user_theme", map("UserID", "" + user.getId(), "LookUserID", user.getId()));
        assertEquals("[]", mine.getString("json"));
    }
}
