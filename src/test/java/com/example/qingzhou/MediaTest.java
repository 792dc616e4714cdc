/*
 * Tests the media and map screens under Robolectric: full-size picture browsing, the place picker
 * and place search, the picture picker feeding both a post and a chat, picture-cell sizing, and
 * map pinning with its cost. Before each test, reset clears stored app data, replaces the static
 * server config, location, message queue and chat partner, drops the database singleton, and
 * registers Media as the media-store provider so the pickers can query the files shoot records.
 * Tests create a user with newUser and posts with post through AppRun.api, start the app with
 * start and follow new screens with AppRun.next. returnTo passes a finished screen's result to its
 * caller, and list rows are found by scrolling each adapter position into view and reading its
 * text.
 */
package com.example.qingzhou;

import static com.example.qingzhou.PublishTest.layout;
import static com.example.qingzhou.PublishTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataForm.UserMessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_IssueSQMessage;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_ShowBigImage;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.ListImage_View;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.RabbitMQ;
import com.example.qingzhou.tool.DB_Handle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Issue 13 and map pinning: big pictures, the place search, the picture picker, pinning a post over a map area. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    /** Where the phone was last located (the picker starts there): the shoe-industry park of the places the search stand-in has. */
    static final LatLng HERE = new LatLng(28.0102, 120.5803);

    Context ctx;
    UserMessage user;

    @Before
    public void reset() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Each test starts from empty stored app data, so no login or setting carries over from an
        // earlier test.
        AppRun.freshAppData();
        // The static server configuration is replaced, so changes an earlier test made do not leak
        // in.
        MyAppliction.serVer_ini_data = new SerVer_Ini_Data();
        MyAppliction.Q_UserLocation = HERE;
        MyAppliction.rabbitMQ = new RabbitMQ();
        // The static chat partner is cleared, so the chat screen sets it up again for this test's
        // user.
        Chat_Obj.chat_obj = null;
        // DB_Handle keeps its instance in a private static field, which is nulled by reflection so
        // a handle left by an earlier test is not reused.
        Field db = DB_Handle.class.getDeclaredField("db_handle");
        db.setAccessible(true);
        db.set(null, null);
        // rows is static and shared by every Media instance, so it is emptied before the provider
        // is registered again.
        Media.rows.clear();
        // Registering under MediaStore.AUTHORITY routes the content resolver's media queries and
        // inserts to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** The device's media store, which Robolectric lacks: what was inserted, images and videos apart (videos chosen by MIME type). */
    public static class Media extends ContentProvider {
        /**
         * Each row holds the COLUMNS values, followed by one extra element: the table URI the row
         * was inserted into.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.MIME_TYPE};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] r : rows) {
                // Only rows inserted into the queried URI are returned, which keeps the image and
                // video tables apart.
                if (!r[COLUMNS.length].equals(uri)) continue;
                // The selection text is ignored, and the selection args are taken as the accepted
                // MIME types; with args {"video/mp4"} a video/3gpp row is dropped, and null args
                // keep every row of the table.
                if (args != null && !List.of(args).contains(r[5])) continue;
                // copyOf cuts the trailing URI off, so the row fits the cursor's columns.
                c.addRow(java.util.Arrays.copyOf(r, COLUMNS.length));
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            Object[] r = new Object[COLUMNS.length + 1];
            // A column the values lack stays null, as DURATION does for images.
            for (int i = 0; i < COLUMNS.length; i++) r[i] = v.get(COLUMNS[i]);
            r[COLUMNS.length] = uri;
            rows.add(r);
            // The new id is the row count after the insert, so the first row gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * The provider reports no type, and delete and update change nothing and report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A file the camera saved, recorded in the media store the way a camera app records it. */
    File shoot(String name, String mime, Uri table) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        if (mime.startsWith("image")) {
            // Images are real 300×400 solid-colour JPEGs at quality 90, so they can be decoded.
            Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(200, 120, 40));
            try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        } else {
            // A video is 4096 zero bytes, enough for a non-zero SIZE but not playable.
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[4096]); }
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // DATE_MODIFIED is kept in seconds, hence the division by 1000.
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Videos get a 12000 ms duration, which the picker shows as 0:12.
        if (mime.startsWith("video")) v.put(MediaStore.Video.VideoColumns.DURATION, 12000L);
        ctx.getContentResolver().insert(table, v);
        return f;
    }

    /** A fresh user, logged in as the login screen leaves one. */
    void newUser() throws Exception {
        // "139" followed by eight random zero-padded digits makes an 11-digit number, so repeated
        // runs almost always get a new user.
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        // The same random password is sent as RandomPassword and saved under Password.
        String pw = "rp" + phone;
        AppRun.api("user/getnote", map("PhoneNumber", phone));
        // The login uses the SMS code that user/getnote had the server issue for this number.
        JSONObject r = AppRun.api("user/login", map("PhoneNumber", phone, "Password", AppRun.smsCode(phone), "RandomPassword", pw));
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
        user = JSON.parseObject(r.getString("json"), UserMessage.class);
        // The phone, password and user are saved under the keys and in the form the app reads when
        // it starts.
        MyAppliction.SaveData(ctx, "Phome", phone);
        MyAppliction.SaveData(ctx, "Password", pw);
        AppData.saveuserMsg(ctx, user);
    }

    /** A picture put where the post's pictures are kept (the COS stand-in's upload). */
    static void upload(String key, int colour) throws Exception {
        // Each picture is a 300×400 bitmap of one colour, so a single pixel tells which one is
        // shown.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, jpg);
        PartsTest.putFile(key, jpg.toByteArray());
    }

    /** A community post of the user at HERE, as the server lists it. */
    JSONObject post(String content, int images) throws Exception {
        // Publishes a 社区 post at HERE that declares images pictures and no video, then returns the
        // post as get_ass_ThemeMsg reports it.
        JSONObject r = AppRun.api("Theme/issue_server", map("userID", "" + user.getId(), "messageForm", "社区", "content", content,
                "description", content, "imageCount", images, "isVideo", 0, "city", "温州", "lat", HERE.latitude, "lon", HERE.longitude));
        assertTrue(r.toJSONString(), r.getBooleanValue("Succeed"));
        String id = JSON.parseObject(r.getString("json")).getString("themeID");
        return JSON.parseObject(AppRun.api("Theme/get_ass_ThemeMsg", map("themeid", id, "userid", user.getId())).getString("json"));
    }

    /** The app started from its launcher. */
    Activity_MainTabBar start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The privacy prompt is waited for, since its button may not exist right after setup.
        AppRun.waitFor("privacy prompt", () -> main.findViewById(R.id.bt_Privacy_YES) != null);
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        return AppRun.next(Activity_MainTabBar.class);
    }

    static boolean shows(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree; unlike an exact match, a TextView
        // counts if its text merely contains the words.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The row of a list that shows this text (scrolling to it), or null. */
    static View row(RecyclerView list, String text) {
        // Each position is laid out, scrolled to and laid out again, so its holder is bound; a
        // position that still has no holder is skipped, and the first matching row is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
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
    }

    /** A finger drawn from right to left across the middle of a view, then the page settling. */
    static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // The touch runs across the vertical middle, and its width gives the x coordinates.
        int y = v.getHeight() / 2, w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        // Ten moves of 6% of the width, 10 ms apart, go from 80% to 0.8 − 0.6 = 20% of the width,
        // where the ACTION_UP at 110 ms ends the swipe.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - 0.06f * i), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        // Two seconds of main-looper idling let the pager finish settling, so getCurrentItem then
        // reports the new page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The names a place list shows, in order. */
    static List<String> names(RecyclerView list) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            layout(list);
            list.scrollToPosition(i);
            layout(list);
            // Unlike row, this expects every position to get a holder; one that does not throws a
            // NullPointerException.
            n.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_listPOI_Name)).getText().toString());
        }
        return n;
    }

    /** The ticked row of a place list. */
    static String ticked(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            layout(list);
            list.scrollToPosition(i);
            layout(list);
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            // A row counts as ticked when its check image has a drawable; the first such row's
            // name is returned, or null if none has one.
            if (((ImageView) v.findViewById(R.id.Image_ListPOI_dui)).getDrawable() != null)
                return ((TextView) v.findViewById(R.id.tv_listPOI_Name)).getText().toString();
        }
        return null;
    }

    /** Hands what a started screen returned back to the screen that started it. */
    static void returnTo(Activity caller, Activity started) {
        // The started screen must already be finishing, and its result code and data are delivered
        // to the caller together with the started screen's own intent.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    static Dialog prompt(String text) {
        AppRun.waitFor(text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The wait ends only on a dialog that is showing and whose message view contains the
            // text.
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                    && ((TextView) d.findViewById(R.id.message)).getText().toString().contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The place picker opened from a screen, once its list of nearby places has come. */
    static Activity_SelectedLocation picker(int nearby) {
        Activity_SelectedLocation picker = AppRun.next(Activity_SelectedLocation.class);
        RecyclerView pois = picker.findViewById(R.id.Recyc_LocationPOI);
        // The count must equal nearby exactly, so a longer list keeps the wait going.
        AppRun.waitFor("places near by", () -> pois.getAdapter().getItemCount() == nearby);
        return picker;
    }

    /** The chat with customer service, from the mine tab. */
    Activity_Chat chat(Activity_MainTabBar tabs) {
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("mine tab", () -> tabs.findViewById(R.id.Recyc_Mine) != null);
        // The chat with customer service is opened from the 联系客服 row of the Mine menu.
        tap(tabs.findViewById(R.id.Recyc_Mine), "联系客服");
        return AppRun.next(Activity_Chat.class);
    }

    static void chatMenu(Activity_Chat chat, String item) {
        // The media button opens the chat's menu list, where the item is tapped by its text.
        chat.findViewById(R.id.img_sele_mt).performClick();
        tap(chat.findViewById(R.id.recyc_Media), item);
    }

    @Test
    public void aPostPictureOpensFullSizeAndSwipesToTheNext() throws Exception {
        newUser();
        String id = post("三张鞋样图", 3).getString("themeID");
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // The pictures are stored under QingZhou/ThemeImage/<themeID>_<index>.jpg, red, green and
        // blue for indexes 0 to 2.
        for (int i = 0; i < 3; i++) upload("QingZhou/ThemeImage/" + id + "_" + i + ".jpg", colours[i]);
        Activity_MainTabBar tabs = start();
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        AppRun.waitFor("community feed", () -> tabs.findViewById(R.id.Recyc_Found) != null
                && ((RecyclerView) tabs.findViewById(R.id.Recyc_Found)).getAdapter().getItemCount() > 0);
        View row = row(tabs.findViewById(R.id.Recyc_Found), "三张鞋样图");
        assertNotNull(row);
        RecyclerView pictures = row.findViewById(R.id.listImage_View).findViewById(R.id.listView);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // The second picture, index 1, is tapped, so the viewer should open on page 1 labelled
        // 2/3.
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity_ShowBigImage big = AppRun.next(Activity_ShowBigImage.class);
        ViewPager pager = big.findViewById(R.id.Pager_ShowBigImage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.show(big, "big-image").contains("2/3"));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        // The pager keeps neighbouring pages as children too, so the child showing 3/3 is looked
        // for among them.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (shows(pager.getChildAt(i), "3/3")) page = pager.getChildAt(i);
        assertTrue(shows(page, "3/3"));
        ImageView picture = page.findViewById(R.id.Image_ListImageBrowse);
        AppRun.waitFor("the third picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        // (150, 200) is the centre of the 300×400 picture.
        int p = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(150, 200);
        assertTrue(Color.blue(p) > 200 && Color.red(p) < 50 && Color.green(p) < 50);     // the third, blue, picture
        AppRun.show(big, "big-image-3");
        // A tap on the page closes the viewer.
        page.performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void aPlaceFoundBySearchGoesWithTheCommunityPost() throws Exception {
        newUser();
        Activity_MainTabBar tabs = start();
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        AppRun.waitFor("community tab", () -> tabs.findViewById(R.id.bt_Issue_SheQu) != null);
        tabs.findViewById(R.id.bt_Issue_SheQu).performClick();
        Activity_IssueSQMessage issue = AppRun.next(Activity_IssueSQMessage.class);

        issue.findViewById(R.id.bt_SQ_AddLocation).performClick();
        // picker(4) waits until exactly four nearby places are listed.
        Activity_SelectedLocation picker = picker(4);
        RecyclerView nearby = picker.findViewById(R.id.Recyc_LocationPOI);
        // within a kilometre, nearest first; the bank is not of the kinds the picker asks for
        assertEquals(List.of("双屿鞋都工业园", "鞋都鞋料市场", "双屿客运中心", "鞋都大厦"), names(nearby));
        // Before any choice, the nearest place is ticked.
        assertEquals("双屿鞋都工业园", ticked(nearby));

        picker.findViewById(R.id.bt_SeekLocation).performClick();
        Activity_Location_Seek seek = AppRun.next(Activity_Location_Seek.class);
        ((EditText) seek.findViewById(R.id.et_LocationSeek)).setText("鞋都");
        seek.findViewById(R.id.bt_LocationSeek).performClick();
        RecyclerView found = seek.findViewById(R.id.Recyc_LocationSeek);
        AppRun.waitFor("search results", () -> found.getAdapter().getItemCount() > 0);
        AppRun.show(seek, "place-search");
        // by name or address, in the city of the place on the map (the Chengdu shoe city is left out)
        assertEquals(List.of("双屿鞋都工业园", "鞋都鞋料市场", "鞋都大厦", "双屿农商银行"), names(found));
        tap(found, "鞋都大厦");
        // Tapping a search result finishes the search screen, and its result goes to the picker.
        returnTo(picker, seek);

        // After a choice, the nearby list is rebuilt around the chosen place, which comes first.
        AppRun.waitFor("places around the chosen one", () -> names(nearby).get(0).equals("鞋都大厦"));
        assertEquals("鞋都大厦", ticked(nearby));
        picker.findViewById(R.id.bt_Location_OK).performClick();
        returnTo(issue, picker);
        assertEquals("鞋都大厦", ((TextView) issue.findViewById(R.id.tv_Location_Name)).getText().toString());

        ((EditText) issue.findViewById(R.id.et_CompileMessage)).setText("鞋都大厦有新款");
        issue.findViewById(R.id.bt_StartIssue).performClick();
        // A sent post ends on the upload-done screen.
        AppRun.next(Activity_UpLoading_OK.class);
        JSONArray mine = JSON.parseArray(AppRun.api("Theme/get_ass_user_theme",
                map("userid", user.getId(), "lookuserid", user.getId(), "sqmessage", 1, "themecount", 0)).getString("json"));
        // The user is new, so the first post listed is the one just sent.
        JSONObject sent = mine.getJSONObject(0);
        assertEquals("鞋都大厦", sent.getString("locationName"));
        // The coordinates must match 鞋都大厦 to within 1e-6 degrees, and the district must be 鹿城区.
        assertEquals(28.0087, sent.getDoubleValue("lat"), 1e-6);
        assertEquals(120.5885, sent.getDoubleValue("lon"), 1e-6);
        assertEquals("鹿城区", sent.getString("district"));
    }

    @Test
    public void aNearbyPlaceTappedInThePickerIsSentInTheChat() throws Exception {
        newUser();
        Activity_Chat chat = chat(start());
        chatMenu(chat, "位置");
        Activity_SelectedLocation picker = picker(4);
        RecyclerView nearby = picker.findViewById(R.id.Recyc_LocationPOI);
        tap(nearby, "鞋都鞋料市场");
        // the map moves there and lists what is around it; the tapped place stays chosen
        AppRun.waitFor("places around the tapped one", () -> names(nearby).get(0).equals("鞋都鞋料市场"));
        assertEquals("鞋都鞋料市场", ticked(nearby));
        picker.findViewById(R.id.bt_Location_OK).performClick();
        returnTo(chat, picker);

        // The place goes out as the newest message stored for the chat partner.
        List<MqMessage> sent = DB_Handle.get(ctx).read_user_chat_msg(Chat_Obj.get(ctx).getUser_id());
        MqMessage m = sent.get(sent.size() - 1);
        // A place message has type 4 and carries the name and coordinates of the tapped place.
        assertEquals(4, m.getMsgType());
        assertEquals("鞋都鞋料市场", m.getLocation_name());
        assertEquals(28.0131, m.getLatitude(), 1e-6);
        assertEquals(120.5842, m.getLongitude(), 1e-6);
        assertNotNull(row(chat.findViewById(R.id.recyc_view), "鞋都鞋料市场"));
        AppRun.show(chat, "chat-location");
    }

    @Test
    public void leavingThePickersWithoutChoosingReturnsNothing() throws Exception {
        newUser();
        Activity_Chat chat = chat(start());
        // The message count is taken first, so the test can show that no message was added.
        int before = chat.<RecyclerView>findViewById(R.id.recyc_view).getAdapter().getItemCount();

        chatMenu(chat, "位置");
        Activity_SelectedLocation picker = picker(4);
        RecyclerView nearby = picker.findViewById(R.id.Recyc_LocationPOI);
        // the search page: nothing found, then back without a choice; the map keeps its place
        picker.findViewById(R.id.bt_SeekLocation).performClick();
        Activity_Location_Seek seek = AppRun.next(Activity_Location_Seek.class);
        ((EditText) seek.findViewById(R.id.et_LocationSeek)).setText("火星基地");
        seek.findViewById(R.id.bt_LocationSeek).performClick();
        AppRun.waitFor("no place found", () -> "没有找到相关地点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, seek.<RecyclerView>findViewById(R.id.Recyc_LocationSeek).getAdapter().getItemCount());
        seek.findViewById(R.id.bt_LocationSeek_exit).performClick();
        returnTo(picker, seek);
        // Leaving the search without a choice keeps the tick on the first nearby place.
        assertEquals("双屿鞋都工业园", ticked(nearby));
        // a nearby search the SDK reports failed (its servers out of reach: an error code, no result) is told
        picker.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
        assertEquals("搜索地点失败，失败编码--" + AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, ShadowToast.getTextOfLatestToast());
        assertEquals("双屿鞋都工业园", ticked(nearby));

        // the picker left by its back button: the chat gets no place and no message
        picker.findViewById(R.id.bt_Location_exit).performClick();
        returnTo(chat, picker);
        // The message count is unchanged and the chat stays open.
        assertEquals(before, chat.<RecyclerView>findViewById(R.id.recyc_view).getAdapter().getItemCount());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void pictureCellsGivenWithoutAWidthAreAThirdOfTheScreen() {
        ListImage_View view = new ListImage_View(ctx);
        view.setImageData(List.of("https://files.example/QingZhou/ico/share.png", "https://files.example/QingZhou/ico/share.png"));
        layout(view);
        View picture = view.<RecyclerView>findViewById(R.id.listView).getChildAt(0).findViewById(R.id.imageView);
        // With no width given, a cell's height is a third of the screen width, using integer
        // division.
        assertEquals(ctx.getResources().getDisplayMetrics().widthPixels / 3, picture.getHeight());
        assertTrue(picture.getWidth() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)     // the chat decodes the picture's file natively only with java.io opened to it
    public void thePicturePickerReturnsTheChosenMediaToThePostAndTheChat() throws Exception {
        newUser();
        List<String> pictures = List.of(shoot("shoe-1.jpg", "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getPath(),
                shoot("shoe-2.jpg", "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getPath());
        shoot("walk.mp4", "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Only the mp4 video is listed among the videos, so the picker shows three items: two
        // pictures and one video.
        shoot("clip.3gp", "video/3gpp", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);     // not a kind the picker lists
        Activity_MainTabBar tabs = start();

        // the community post: two pictures chosen of the pictures and videos listed
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        AppRun.waitFor("community tab", () -> tabs.findViewById(R.id.bt_Issue_SheQu) != null);
        tabs.findViewById(R.id.bt_Issue_SheQu).performClick();
        Activity_IssueSQMessage issue = AppRun.next(Activity_IssueSQMessage.class);
        RecyclerView grid = issue.findViewById(R.id.Recyc_AddPictrue);
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity_SelectedPictrue picker = AppRun.next(Activity_SelectedPictrue.class);
        RecyclerView media = picker.findViewById(R.id.Recyc_Pictrue);
        AppRun.waitFor("the device's pictures and videos", () -> media.getAdapter().getItemCount() == 3);
        AppRun.show(picker, "picture-picker");
        layout(media);
        int picked = 0;
        // Cells whose text contains no ":" are pictures, and each of them is selected.
        for (int i = 0; i < 3; i++) {
            View cell = media.findViewHolderForAdapterPosition(i).itemView;
            if (!shows(cell, ":")) {     // a video shows its length, "0:12"
                cell.findViewById(R.id.bt_SelectPictrue).performClick();
                picked++;
            }
        }
        assertEquals(2, picked);
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        returnTo(issue, picker);
        assertEquals(3, grid.getAdapter().getItemCount());          // two pictures and the add cell

        // the chat: a tap on a picture's button sends it at once; the picture opens full size
        Activity_Chat chat = chat(tabs);
        chatMenu(chat, "相册");
        Activity_SelectedPictrue album = AppRun.next(Activity_SelectedPictrue.class);
        RecyclerView albumMedia = album.findViewById(R.id.Recyc_Pictrue);
        AppRun.waitFor("the device's pictures and videos", () -> albumMedia.getAdapter().getItemCount() == 3);
        layout(albumMedia);
        View cell = albumMedia.findViewHolderForAdapterPosition(0).itemView;
        // If the first cell is the video, the second is taken, since only one of the first two
        // cells can be the video.
        if (shows(cell, ":")) cell = albumMedia.findViewHolderForAdapterPosition(1).itemView;
        cell.findViewById(R.id.bt_SelectPictrue).performClick();
        returnTo(chat, album);
        List<MqMessage> sent = DB_Handle.get(ctx).read_user_chat_msg(Chat_Obj.get(ctx).getUser_id());
        MqMessage m = sent.get(sent.size() - 1);
        // A picture message has type 2, and its local path must be one of the two shot pictures.
        assertEquals(2, m.getMsgType());
        assertTrue(pictures.contains(m.getImage_bd_url()));

        RecyclerView messages = chat.findViewById(R.id.recyc_view);
        layout(messages);
        // The list scrolls to the newest message before its bubble is tapped, because off-screen
        // positions have no holder.
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        layout(messages);
        messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.layout_msg_bck).performClick();
        Activity_ShowBigImage big = AppRun.next(Activity_ShowBigImage.class);
        assertEquals(1, big.<ViewPager>findViewById(R.id.Pager_ShowBigImage).getAdapter().getCount());
        // The viewer gets the picture paths as a JSON array in the ImagePath extra; here it holds
        // one path, the message's.
        assertEquals(m.getImage_bd_url(), JSON.parseArray(big.getIntent().getStringExtra("ImagePath"), String.class).get(0));
        assertTrue(AppRun.show(big, "chat-picture").contains("1/1"));
    }

    /** The colour the map view shows at a point. */
    static int pixel(MapView map, int x, int y) {
        // The map is drawn into a bitmap of its own size; it must already be laid out, or the
        // width and height are 0.
        Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void mapPinningShowsItsCircleAndTheServerRefusesAPinWithoutGold() throws Exception {
        newUser();
        JSONObject theme = post("鞋都门面转让", 0);
        // the balance the app last saw says 1000, the server's says none
        user.setGold(1000);
        AppData.saveuserMsg(ctx, user);
        Activity_StickMap stick = Robolectric.buildActivity(Activity_StickMap.class,
                new android.content.Intent(ctx, Activity_StickMap.class).putExtra("Theme_Msg", theme.toJSONString())).setup().get();
        MapView map = stick.findViewById(R.id.map_Stick);
        layout(map);
        // A corner pixel, far from the post, gives the map's background colour.
        int background = pixel(map, 2, 2);
        int cx = map.getWidth() / 2, cy = map.getHeight() / 2;
        // 100 m around the post at zoom 18: about 190 px
        assertTrue(pixel(map, cx, cy) != background);
        // A point 215 px from the centre lies outside a 190 px circle but inside a 237 px one, so
        // it flips once the range grows.
        assertEquals(background, pixel(map, cx + 215, cy));

        stick.findViewById(R.id.tv_Stick_SetDistance).performClick();
        ((Spinner) stick.findViewById(R.id.Spinner_Stick_Distance)).setSelection(3);   // 1KM
        // A 1 km radius covers π × 1² ≈ 3.14 km².
        AppRun.waitFor("the cost text", () -> ((TextView) stick.findViewById(R.id.tv_Stick_Message)).getText().toString().contains("3.14km²"));
        stick.findViewById(R.id.bt_Stick_SetOK).performClick();
        layout(map);
        // 1 km at zoom 15: about 237 px
        assertTrue(pixel(map, cx + 215, cy) != background);
        AppRun.show(stick, "map-pin");

        stick.findViewById(R.id.bt_Stick_Issue).performClick();
        Dialog ask = prompt("当前信息覆盖范围:1000m");
        // The negative button of the 1000 m confirmation dialog is pressed, and the 金币不足 prompt
        // must follow.
        ask.findViewById(R.id.negativeButton).performClick();
        prompt("金币不足");
        // Afterwards the server still reports 0 gold, the post's audit value reads 1, and the list
        // of pinned posts around stays empty.
        assertEquals(0, JSON.parseObject(AppRun.api("user/get_user_gold", map("userid", user.getId())).getString("json")).getIntValue("UserGold"));
        JSONObject after = JSON.parseObject(AppRun.api("Theme/get_ass_ThemeMsg", map("themeid", theme.getString("themeID"), "userid", user.getId())).getString("json"));
        assertEquals(1, after.getIntValue("audit"));
        assertEquals(0, stick.<RecyclerView>findViewById(R.id.Recyc_StickMap).getAdapter().getItemCount());
    }
}
