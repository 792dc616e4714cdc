/*
 * Robolectric tests that drive the chat screen, the message tab and the notice screens against a
 * live server and a RabbitMQ broker, using accounts made fresh through the server's sign-up calls.
 * Before each test, reset clears the app's static state and opens the test's own broker
 * connection. A test then builds users with newUser, launches the app as one of them and waits for
 * its consumer to show on that user's queue before sending. Messages go in from the UI or straight
 * through chat/send. Results are checked on the queue over the test's connection, in the app's
 * store through DB_Handle, and in the views.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomView.XCDropDownListView;

import DataForm.MD5;
import DataForm.UserMessage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_Chat;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Fragment.TabBar_Message;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.RabbitMQ;
import com.example.qingzhou.tool.DB_Handle;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;

/** Chat over the broker: sending through the chat-send URL, the consumer, the local store, the message tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /** A fresh user made on the server, as the login screen makes one. */
    static class User {
        /**
         * Filled from the server's login reply; json keeps the whole user record so launch can
         * save it as the app's UserMessage.
         */
        String phone, password, socket, name, invite;
        /**
         * The queue of a user is named by MD5 of this id written in decimal, as queue and take
         * build it.
         */
        int id;
        JSONObject json;
    }

    /**
     * The Robolectric application, taken again before every test.
     */
    private Context ctx;
    /**
     * The test's own connection, apart from the app's, so queues can be counted, read and fed
     * without touching the app's consumer.
     */
    private Connection broker;

    /**
     * Clears every static the app keeps between screens, so no user, server data or open chat
     * object carries over from an earlier test.
     */
    @Before
    public void reset() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppData.userMessage = null;
        AppData.serVer_ini_data = null;
        Chat_Obj.chat_obj = null;
        // The store handle is a static singleton reached by reflection; get(null) works because
        // the field is static.
        Field db = DB_Handle.class.getDeclaredField("db_handle");
        db.setAccessible(true);
        // Closed before it is dropped so the earlier test's database is not left open;
        // DB_Handle.get then builds a new handle on first use.
        if (db.get(null) != null) ((DB_Handle) db.get(null)).close();
        db.set(null, null);
        // A new RabbitMQ object makes the app open its own connection again instead of reusing one
        // from a previous test.
        MyAppliction.rabbitMQ = new RabbitMQ();
        // A phone with a notification sound: every media source plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Opened per test and aborted in close.
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("www.qingzhou.example");
        broker = f.newConnection("chat-test");
    }

    /** Closes the connection the app opened, so no consumer of this test is left on the broker. */
    @After
    public void close() throws Exception {
        // appConnection is null when the app never connected, as in tests that never log in. abort
        // is used because it discards errors, so an already dropped connection does not fail the
        // teardown.
        Connection app = AppRun.appConnection();
        if (app != null) app.abort();
        // Replaced so the aborted instance is not handed to the next test.
        MyAppliction.rabbitMQ = new RabbitMQ();
        broker.abort();
    }

    /**
     * Signs up with an empty invite code.
     */
    static User newUser() throws Exception {
        return newUser("");
    }

    /** yqm: the invite code given at sign-up. */
    static User newUser(String yqm) throws Exception {
        // The phone is "139" followed by eight zero-padded digits, so it is 11 digits long; a draw
        // of 4521 gives "13900004521". The password goes to the server as RandomPassword and is
        // what launch later saves as the app's password.
        User u = new User();
        u.phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        u.password = "pw" + System.nanoTime();
        // getnote makes the server issue an SMS code; smsCode reads it back, and logging in with
        // it as Password creates the account.
        AppRun.api("user/getnote", Map.of("PhoneNumber", u.phone));
        JSONObject r = AppRun.api("user/login", Map.of("PhoneNumber", u.phone, "Password", AppRun.smsCode(u.phone),
                "RandomPassword", u.password, "City", "未知", "YQM", yqm));
        // The reply's "json" field is itself a JSON string, so it is parsed a second time to reach
        // id, socket, name and invite code.
        u.json = JSON.parseObject(r.getString("json"));
        u.id = u.json.getIntValue("id");
        u.socket = u.json.getString("socket");
        u.name = u.json.getString("neat_Name");
        u.invite = u.json.getString("InviteID");
        return u;
    }

    /** The app started from its launcher with this user saved as the login screen saves one (null: nobody). */
    Activity_MainTabBar launch(User u) {
        // With null nothing is saved and the app starts logged out.
        if (u != null) {
            MyAppliction.SaveData(ctx, "Phome", u.phone);
            MyAppliction.SaveData(ctx, "Password", u.password);
            // The record is written out and parsed again so fastjson maps it onto UserMessage.
            AppData.saveuserMsg(ctx, JSON.parseObject(u.json.toJSONString(), UserMessage.class));
        }
        // setup runs create, start and resume; the privacy button lets the launcher move on, and
        // next returns the tab bar it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        return AppRun.next(Activity_MainTabBar.class);
    }

    /** Logs in through the login screen (its code comes from the server log). */
    void login(Activity_User_Landing screen, User u) throws Exception {
        // The current code is read before a new one is asked for, so the wait below can tell the
        // fresh code from the one used at sign-up.
        String old = AppRun.smsCode(u.phone);
        ((EditText) screen.findViewById(R.id.et_Landing_Phone)).setText(u.phone);
        screen.findViewById(R.id.bt_Landing_GetPassword).performClick();
        // A failed read counts as not yet arrived, so the wait keeps polling.
        AppRun.waitFor("SMS code", () -> { try { return !Objects.equals(old, AppRun.smsCode(u.phone)); } catch (Exception e) { return false; } });
        ((EditText) screen.findViewById(R.id.et_Landing_Password)).setText(AppRun.smsCode(u.phone));
        screen.findViewById(R.id.layout_yszc).performClick();
        screen.findViewById(R.id.bt_UserLoading).performClick();
        // Login is taken as done once the login screen finishes itself.
        AppRun.waitFor("login", screen::isFinishing);
    }

    /** The user's queue on the broker, declared as the app and the server declare it: {messages, consumers}. */
    int[] queue(int userId) throws Exception {
        // Declared with the same flags as the app and server use (not durable, not exclusive, not
        // auto-delete); other flags would make the broker close the channel. Declaring also
        // creates the queue if it is absent, so counts can be read before the user ever logs in.
        try (Channel ch = broker.createChannel()) {
            AMQP.Queue.DeclareOk ok = ch.queueDeclare(MD5.Md5("" + userId), false, false, false, null);
            return new int[]{ok.getMessageCount(), ok.getConsumerCount()};
        }
    }

    /** Messages waiting on the user's queue (-1 when the broker can't be asked). */
    int waiting(User u) {
        // -1 never matches a count a test waits for, so a broker error only makes the wait poll
        // again.
        try { return queue(u.id)[0]; } catch (Exception e) { return -1; }
    }

    /**
     * Reads the whole body at a URL, used to compare an uploaded file with the local one.
     */
    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Takes the next message off the user's queue (null when there is none). */
    JSONObject take(int userId) throws Exception {
        // Declared first so basicGet on a queue not yet made returns instead of the channel
        // closing with not-found. basicGet acks at once, so the message leaves the queue.
        try (Channel ch = broker.createChannel()) {
            ch.queueDeclare(MD5.Md5("" + userId), false, false, false, null);
            GetResponse r = ch.basicGet(MD5.Md5("" + userId), true);
            return r == null ? null : JSON.parseObject(new String(r.getBody(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Waits for exactly one consumer: the app has subscribed, and a second, stale consumer would
     * keep the wait from passing.
     */
    void waitConsumer(User u) {
        AppRun.waitFor("consumer on the queue of " + u.id, () -> {
            try { return queue(u.id)[1] == 1; } catch (Exception e) { return false; }
        });
    }

    /** A text as the sender's app sends it through the chat-send URL. */
    static JSONObject send(User from, User to, String text) throws Exception {
        return send(from, to, text, new JSONObject());
    }

    /** A message as the sender's app sends it, with these fields over a text's (e.g. a voice message's). */
    static JSONObject send(User from, User to, String text, JSONObject fields) throws Exception {
        JSONObject m = new JSONObject();
        m.put("msg_id", System.currentTimeMillis() + "_" + from.id);
        m.put("from_id", "" + from.id);
        m.put("from_name", from.name);
        m.put("from_avatar", "https://files.example/" + from.json.getString("head_uri"));
        m.put("name_Color", "#000000");
        m.put("to_id", "" + to.id);
        m.put("to_name", to.name);
        m.put("msgType", 0);
        m.put("chatType", 2);
        m.put("content", text);
        // Must come after the defaults so the given fields override them.
        m.putAll(fields);
        Map<String, Object> p = new HashMap<>();
        p.put("form_userid", from.id);
        p.put("to_userid", to.id);
        p.put("mq_msg", m.toJSONString());
        return AppRun.api("chat/send", p);
    }

    /**
     * The text shown by the TextView with this id under the view.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The chat with the peer opened as the peer's profile opens it (Activity_UserThemeMessage.private_contact, menu "私信"). */
    Activity_Chat openChat(User peer) {
        return chatScreen(peer).get();
    }

    /**
     * Returns the controller rather than the activity so a test can recreate the screen.
     */
    ActivityController<Activity_Chat> chatScreen(User peer) {
        Chat_Obj obj = new Chat_Obj();
        obj.user_id = "" + peer.id;
        obj.user_name = peer.name;
        obj.user_head = "https://assets.example/UserHead/" + peer.json.getString("head_uri");
        Chat_Obj.save_chat_objc(ctx, obj);
        return Robolectric.buildActivity(Activity_Chat.class).setup();
    }

    /** Picks an entry of an open drop-down menu. */
    static void choose(XCDropDownListView menu, String label) {
        ListView lv = menu.popupWindow.getContentView().findViewById(R.id.listView);
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            View r = lv.getAdapter().getView(k, null, lv);
            if (label.equals(text(r, R.id.tv_TradeSelect))) {
                r.performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /**
     * Types the text and presses send, as a user does.
     */
    void say(Activity_Chat chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText(text);
        chat.findViewById(R.id.bt_send).performClick();
    }

    /** The messages of the chat with this user in the app's store, oldest first. */
    List<MqMessage> stored(User peer) {
        // Read from the app's store by the peer's id as a string.
        return DB_Handle.get(ctx).read_user_chat_msg("" + peer.id);
    }

    /** The message tab's list, shown and laid out. */
    RecyclerView messageTab(Activity_MainTabBar tab) {
        // The tab's fragment and list may appear after the click, so the list is waited for before
        // it is laid out.
        tab.findViewById(R.id.btn_dh_xiaoxi).performClick();
        AppRun.waitFor("message tab", () -> tab.findViewById(R.id.Recyc_Tabar_Message) != null);
        RecyclerView list = tab.findViewById(R.id.Recyc_Tabar_Message);
        layout(list);
        return list;
    }

    /**
     * Without a measure and layout pass a RecyclerView binds no rows, so
     * findViewHolderForAdapterPosition returns null. The size is a 1080 by 1920 screen.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Laid out again because the adapter may have changed since the last pass; a position not laid
     * out gives a NullPointerException.
     */
    static View row(RecyclerView list, int k) {
        layout(list);
        return list.findViewHolderForAdapterPosition(k).itemView;
    }

    @Test
    public void textFromTheChatScreenReachesThePeersQueue() throws Exception {
        User a = newUser(), b = newUser();
        launch(a);
        waitConsumer(a);

        Activity_Chat chat = openChat(b);
        say(chat, "明天来厂里看样品");
        AppRun.waitFor("server time on the message", () -> stored(b).get(0).getState() == 1 && stored(b).get(0).getCreateTime() > 0
                && waiting(b) == 1);
        assertTrue(AppRun.show(chat, "chat_sent").contains("明天来厂里看样品"));

        JSONObject m = take(b.id);
        assertEquals("明天来厂里看样品", m.getString("content"));
        assertEquals("" + a.id, m.getString("from_id"));
        assertEquals(a.name, m.getString("from_name"));
        assertEquals(2, m.getIntValue("chatType"));
        // take reads the same message off B's queue, so the stored time has to be the one the
        // server put on it.
        assertEquals(m.getLongValue("createTime"), stored(b).get(0).getCreateTime());   // the server's time
    }

    @Test
    public void loginConsumesTheQueueListsTheChatUnreadAndOpeningItReadsIt() throws Exception {
        User a = newUser(), b = newUser();
        assertTrue(send(a, b, "你好，在吗").getBooleanValue("Succeed"));     // waits on B's queue

        // The app starts logged out; this tab button leads to the login screen.
        Activity_MainTabBar tab = launch(null);
        tab.findViewById(R.id.btn_dh_fabuzp).performClick();
        login(AppRun.next(Activity_User_Landing.class), b);
        waitConsumer(b);

        TextView badge = tab.findViewById(R.id.tv_inform_count);
        AppRun.waitFor("tab badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        RecyclerView list = messageTab(tab);
        View item = row(list, 0);
        AppRun.show(tab, "chat_list");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(a.name, text(item, R.id.tv_name));
        assertEquals("你好，在吗", text(item, R.id.tv_Content));
        assertEquals("1", text(item, R.id.tv_msg_count));

        item.performClick();
        Activity_Chat chat = AppRun.next(Activity_Chat.class);
        assertTrue(AppRun.show(chat, "chat_open").contains("你好，在吗"));
        // The chat with A is the only conversation, so it is entry 0.
        assertEquals(0, DB_Handle.get(ctx).readNewMessage().get(0).getNewMsgCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_msg_count).getVisibility());
    }

    @Test
    public void aMessageInTheOpenChatIsShownThereAndNotCountedUnread() throws Exception {
        User a = newUser(), b = newUser();
        Activity_MainTabBar tab = launch(b);
        waitConsumer(b);
        Activity_Chat chat = openChat(a);

        send(a, b, "样品已寄出");
        RecyclerView lines = chat.findViewById(R.id.recyc_view);
        AppRun.waitFor("message on the open chat", () -> lines.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.show(chat, "chat_live").contains("样品已寄出"));
        assertEquals(0, DB_Handle.get(ctx).readNewMessage().get(0).getNewMsgCount());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_inform_count).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)     // native decoding of files needs java.io opened to it
    public void anImageGoesThroughTheCosStandInAndThePeerSeesIt() throws Exception {
        User a = newUser(), b = newUser();
        Activity_MainTabBar tab = launch(b);
        waitConsumer(b);
        Activity_Chat chat = openChat(a);

        File jpg = new File(ctx.getCacheDir(), "shoe.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        pick(chat, jpg, 0);
        AppRun.waitFor("image sent", () -> stored(a).size() == 1 && stored(a).get(0).getState() == 1 && waiting(a) == 1);

        MqMessage sent = stored(a).get(0);
        assertEquals("https://files.example/QingZhou/Chat/img/" + sent.getMsg_id() + ".jpg", sent.getImage_url());
        assertArrayEquals(Files.readAllBytes(jpg.toPath()), get(sent.getImage_url()));     // on the COS stand-in

        // A logs in on this phone: the image waits on A's queue and shows in A's chat with B.
        Connection ofB = AppRun.appConnection();
        login(Robolectric.buildActivity(Activity_User_Landing.class).setup().get(), a);
        waitConsumer(a);
        assertFalse(ofB.isOpen());                                          // B's connection is not left behind
        AppRun.waitFor("image delivered to A", () -> stored(b).size() == 1);
        RecyclerView list = messageTab(tab);
        // Scans the rows until B's chat is found; a name that never matches ends in an exception
        // from row.
        int k = 0;
        while (!b.name.equals(text(row(list, k), R.id.tv_name))) k++;
        assertEquals("[图片]", text(row(list, k), R.id.tv_Content));
        row(list, k).performClick();
        Activity_Chat seen = AppRun.next(Activity_Chat.class);
        ImageView img = row(seen.findViewById(R.id.recyc_view), 0).findViewById(R.id.img_view);
        assertEquals(2, stored(b).get(0).getMsgType());
        assertEquals(sent.getImage_url(), stored(b).get(0).getImage_url());
        AppRun.waitFor("picture loaded", () -> img.getDrawable() instanceof BitmapDrawable);
        AppRun.show(seen, "chat_image");
    }

    /** 相册 on the chat's media panel, and the album picker answering with this file. */
    static void pick(Activity_Chat chat, File file, int isVideo) {
        chat.findViewById(R.id.img_sele_mt).performClick();
        row(chat.findViewById(R.id.recyc_Media), 0).performClick();           // 相册
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        JSONObject picked = new JSONObject();
        picked.put("path", file.getPath());
        picked.put("isVideo", isVideo);
        shadowOf(chat).receiveResult(album.intent, 1, new Intent().putExtra("Sele_Media", "[" + picked + "]"));
    }

    @Test
    public void aVideoWhoseFileGivesNoSizeIsSent() throws Exception {
        User a = newUser(), b = newUser();
        launch(b);
        waitConsumer(b);
        Activity_Chat chat = openChat(a);
        File mp4 = new File(ctx.getCacheDir(), "walk.mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});    // no width or height to read

        pick(chat, mp4, 1);
        AppRun.waitFor("video sent", () -> stored(a).size() == 1 && stored(a).get(0).getState() == 1 && waiting(a) == 1);
        MqMessage sent = stored(a).get(0);
        assertEquals(3, sent.getMsgType());
        assertEquals("https://files.example/QingZhou/Chat/video/" + sent.getMsg_id() + ".mp4", sent.getVideo_path());
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), get(sent.getVideo_path()));
    }

    @Test
    public void aVoiceMessagePlayedAgainLetsGoOfItsFormerPlayer() throws Exception {
        User a = newUser(), b = newUser();
        launch(b);
        waitConsumer(b);
        JSONObject voice = new JSONObject();
        voice.put("msgType", 1);
        voice.put("voice_leng", 4);
        voice.put("voice_path", "https://files.example/QingZhou/Chat/voice/" + System.nanoTime() + ".aac");
        send(a, b, "[语音]", voice);
        AppRun.waitFor("voice message stored", () -> stored(a).size() == 1);

        Activity_Chat chat = openChat(a);
        View bubble = row(chat.findViewById(R.id.recyc_view), 0).findViewById(R.id.layout_msg_bck);
        Field field = Adapter_Chat.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        Object adapter = chat.<RecyclerView>findViewById(R.id.recyc_view).getAdapter();
        bubble.performClick();                                      // plays
        MediaPlayer first = (MediaPlayer) field.get(adapter);
        AppRun.waitFor("playing", () -> shadowOf(first).getState() == ShadowMediaPlayer.State.STARTED);
        bubble.performClick();                                      // stops
        bubble.performClick();                                      // plays again
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = (MediaPlayer) field.get(adapter);
        AppRun.waitFor("playing again", () -> shadowOf(second).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void aCancelledHoldOnTheTalkButtonStopsTheRecording() throws Exception {
        // RECORD_AUDIO is granted so holding the talk button starts recording; no consumer is
        // waited for because nothing is received.
        User a = newUser(), b = newUser();
        launch(a);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity_Chat chat = openChat(b);
        chat.findViewById(R.id.img_cut_voice).performClick();
        Button talk = chat.findViewById(R.id.bt_talk);
        // ACTION_DOWN at 0 ms shows the recording panel; ACTION_CANCEL at 50 ms has to hide it,
        // reset the button colour and store no voice message.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.relayout_record).getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));   // the list took the gesture
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.relayout_record).getVisibility());
        assertEquals(Color.parseColor("#0091fd"), talk.getCurrentTextColor());
        assertEquals(0, stored(b).size());
    }

    @Test
    public void aMessageThatCannotBeReadIsNotAckedWithTheNextOne() throws Exception {
        User a = newUser(), b = newUser();
        launch(b);
        waitConsumer(b);
        try (Channel ch = broker.createChannel()) {
            ch.basicPublish("", MD5.Md5("" + b.id), null, "{\"from_id\":\"".getBytes(StandardCharsets.UTF_8));   // cut short
        }
        send(a, b, "这条能读");
        AppRun.waitFor("the readable one stored", () -> stored(a).size() == 1);
        Thread.sleep(500);                                          // its ack follows the save on the consumer's thread
        AppRun.appConnection().abort();
        AppRun.waitFor("the unread one back on the queue", () -> waiting(b) == 1);
    }

    @Test
    public void theChatAndTheMessageTabLetGoOfTheirReceiversWhenDestroyed() throws Exception {
        // SlipsTest.receivers counts the receivers registered for an action. Removing the message
        // tab must drop that count by one, and recreating the chat screen must leave a single
        // receiver, so the destroyed instance unregistered its own.
        User a = newUser(), b = newUser();
        Activity_MainTabBar tab = launch(a);
        messageTab(tab);
        int listening = SlipsTest.receivers(MyAppliction.BROADCAST_Communication);
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabBar_Message) tab.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        assertEquals(listening - 1, SlipsTest.receivers(MyAppliction.BROADCAST_Communication));

        chatScreen(b).recreate();                                   // the phone turned
        assertEquals(1, SlipsTest.receivers(MyAppliction.NOTICE_REFRESH_CHAT));
    }

    @Test
    public void deletingAChatRemovesTheConversation() throws Exception {
        // A long press opens the tab's drop-down; deleting the chat must empty the list, show the
        // empty note and clear the stored messages.
        User a = newUser(), b = newUser();
        Activity_MainTabBar tab = launch(b);
        waitConsumer(b);
        send(a, b, "还在吗");
        AppRun.waitFor("message stored", () -> stored(a).size() == 1);

        RecyclerView list = messageTab(tab);
        row(list, 0).performLongClick();
        choose(tab.findViewById(R.id.xcd_msg_handle), "删除聊天");
        layout(list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_msg).getVisibility());
        assertEquals(0, stored(a).size());
    }

    @Test
    public void readingAChatWhoseLastMessageIsOnesOwnClearsItsUnread() throws Exception {
        User a = newUser(), b = newUser();
        Activity_MainTabBar tab = launch(b);
        waitConsumer(b);
        send(a, b, "报价多少");
        AppRun.waitFor("message stored", () -> stored(a).size() == 1);

        Activity_Chat chat = openChat(a);       // answered from A's profile, not from the list
        say(chat, "每双十二元");
        // Entry 1 is the reply, after A's message in entry 0.
        AppRun.waitFor("reply sent", () -> stored(a).get(1).getState() == 1 && stored(a).get(1).getCreateTime() > 0);
        chat.findViewById(R.id.img_exit).performClick();

        RecyclerView list = messageTab(tab);
        assertEquals("每双十二元", text(row(list, 0), R.id.tv_Content));
        assertEquals("1", text(row(list, 0), R.id.tv_msg_count));
        row(list, 0).performClick();
        AppRun.next(Activity_Chat.class);
        assertEquals(0, DB_Handle.get(ctx).readNewMessage().get(0).getNewMsgCount());
    }

    @Test
    public void eachAccountOnThePhoneListsOnlyItsOwnChats() throws Exception {
        User a = newUser(), b = newUser(), c = newUser();
        Activity_MainTabBar tab = launch(a);
        waitConsumer(a);
        send(c, a, "鞋底到货了");
        AppRun.waitFor("A's chat stored", () -> stored(c).size() == 1);

        switchAccount(tab, b);
        send(a, b, "报价单发你了");
        RecyclerView list = messageTab(tab);
        AppRun.waitFor("B's chat", () -> text(row(list, 0), R.id.tv_Content).equals("报价单发你了"));
        assertEquals(1, list.getAdapter().getItemCount());

        switchAccount(tab, a);
        send(b, a, "样品寄出了");
        messageTab(tab);
        AppRun.waitFor("A's new chat", () -> text(row(list, 0), R.id.tv_Content).equals("样品寄出了"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("鞋底到货了", text(row(list, 1), R.id.tv_Content));     // A's first chat is back
    }

    /** 切换账号 on the Mine menu (function 14), then the login screen. */
    void switchAccount(Activity_MainTabBar tab, User u) throws Exception {
        tab.findViewById(R.id.btn_dh_wode).performClick();
        AppRun.waitFor("Mine menu", () -> ((RecyclerView) tab.findViewById(R.id.Recyc_Mine)).getAdapter() != null);
        ((Adapter_Theme_Selected) ((RecyclerView) tab.findViewById(R.id.Recyc_Mine)).getAdapter()).callback.themeHandle(14, null);
        login(AppRun.next(Activity_User_Landing.class), u);
        waitConsumer(u);
    }

    @Test
    public void aMessageToOneWhoBlacklistedTheSenderIsNotDelivered() throws Exception {
        User a = newUser(), b = newUser();
        launch(a);
        waitConsumer(a);
        Map<String, Object> black = new HashMap<>();
        black.put("user_id", b.id);
        black.put("user_socket", b.socket);
        black.put("black_user_id", a.id);
        black.put("remove", "1");
        assertTrue(AppRun.api("user/boloklist", black).getBooleanValue("Succeed"));   // B's app puts A on its blacklist

        Activity_Chat chat = openChat(b);
        say(chat, "最后问一次");
        AppRun.waitFor("send failed", () -> stored(b).get(0).getState() == 4);
        assertEquals("对方已将你加入黑名单，消息未送达", ShadowToast.getTextOfLatestToast());
        assertEquals(0, waiting(b));
    }

    @Test
    public void aSystemNoticeIsListedAsSystemNoticeAndOpensItsList() throws Exception {
        // Signing up with A's invite code makes the server send A a notice, which the tab lists
        // under 系统通知 and which opens the notice screen with that title.
        User a = newUser();
        Activity_MainTabBar tab = launch(a);
        waitConsumer(a);
        newUser(a.invite);                              // someone signs up with A's invite code: the server tells A (chatType 4)

        TextView badge = tab.findViewById(R.id.tv_inform_count);
        AppRun.waitFor("tab badge", () -> badge.getVisibility() == View.VISIBLE);
        RecyclerView list = messageTab(tab);
        View item = row(list, 0);
        assertEquals("系统通知", text(item, R.id.tv_name));
        assertTrue(text(item, R.id.tv_Content).startsWith("推广奖励"));

        item.performClick();
        Activity_Inform inform = AppRun.next(Activity_Inform.class);
        RecyclerView notes = inform.findViewById(R.id.Recyc_Inform);
        // The list is laid out inside the wait because the notices arrive after the screen opens.
        AppRun.waitFor("notice list", () -> {
            layout(notes);
            return AppRun.show(inform, "system_notice").contains("推广奖励");
        });
        assertEquals("系统通知", text(inform.getWindow().getDecorView(), R.id.tv_Inform_Title));
    }

    @Test
    public void noticeListsPulledAgainListEachNoticeOnce() throws Exception {
        // Two sign-ups with A's invite code give A two system notices; the number of official
        // notices is read from the server with size 0. A pull to refresh is started before the
        // first load finishes, and again just before a reload, so a screen that appended both
        // loads would list entries twice.
        User a = newUser();
        newUser(a.invite);
        newUser(a.invite);                              // two system notices for A
        AppData.saveuserMsg(ctx, JSON.parseObject(a.json.toJSONString(), UserMessage.class));
        int notices = JSON.parseArray(AppRun.api("notice/getNotice", Map.of("NoticeSize", 0)).getString("json")).size();
        for (String title : List.of("官方公告", "系统通知")) {
            int count = title.equals("官方公告") ? notices : 2;
            ActivityController<Activity_Inform> opened = Robolectric.buildActivity(Activity_Inform.class,
                    new Intent(ctx, Activity_Inform.class).putExtra("Title", title)).create();
            Activity_Inform screen = opened.get();
            // The screen is only created here, so this refresh starts while its first load is
            // still pending.
            AppRun.pull(screen.findViewById(R.id.Srl_Inform));                               // while the first page is on its way
            opened.start().resume().visible();
            RecyclerView list = screen.findViewById(R.id.Recyc_Inform);
            AppRun.waitFor(title, () -> list.getAdapter().getItemCount() >= count);
            // Gives extra rows up to a second to arrive, so the count below also catches a late
            // duplicate page.
            AppRun.waitFor(() -> list.getAdapter().getItemCount() > count, 1000);
            assertEquals(count, list.getAdapter().getItemCount());

            // A 100-pixel-high list shows one row, so the scroll right after the refresh moves
            // past the loaded rows before the first page comes again.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100);               // one row in view
            AppRun.pull(screen.findViewById(R.id.Srl_Inform));
            list.scrollBy(0, 300);                      // before the first page comes again
            AppRun.waitFor(title + " again", () -> list.getAdapter().getItemCount() == count);
        }
        // A new system-notice screen whose first row is tapped twice in a row; the test passes if
        // neither tap throws.
        RecyclerView list = Robolectric.buildActivity(Activity_Inform.class,      // 系统通知: a quick second tap on a row
                new Intent(ctx, Activity_Inform.class).putExtra("Title", "系统通知")).setup().get().findViewById(R.id.Recyc_Inform);
        AppRun.waitFor("system notices", () -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        first.performClick();
        first.performClick();
    }
}
