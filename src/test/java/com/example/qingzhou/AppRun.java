package com.example.qingzhou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.RabbitMQ;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the app under Robolectric the way a user would, against the stand-in server. */
public final class AppRun {
    private AppRun() {}

    /**
     * Drops what the app keeps in memory of its saved data, as a fresh process would, and closes the
     * broker connection an earlier test's app left, whose consumer would read that test's data.
     */
    public static void freshAppData() {
        try {
            Connection app = appConnection();
            if (app != null) app.abort();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        MyAppliction.rabbitMQ = new RabbitMQ();
        AppData.serVer_ini_data = null;
        AppData.userMessage = null;
        AppData.location_msg = null;
        AppData.phone_msg = null;
    }

    /**
     * Runs the main looper until the condition holds (background replies arrive on it), letting
     * its clock go on a frame at a time so that changed views are laid out again.
     */
    /** The broker connection the app's consumer runs on. */
    public static Connection appConnection() throws Exception {
        Field f = RabbitMQ.class.getDeclaredField("channel");
        f.setAccessible(true);
        Channel ch = (Channel) f.get(MyAppliction.rabbitMQ);
        return ch == null ? null : ch.getConnection();
    }

    /** A pull on this list, as a finger's pull starts it. */
    public static void pull(SwipeRefreshLayout srl) throws Exception {
        srl.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        if (!waitFor(condition, 15000)) throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the app started, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () ->
                (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && intent[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Prints what the screen shows and saves a picture of it under target/screens. */
    public static String show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        StringBuilder text = new StringBuilder();
        texts(root, text);
        if (top != null) texts(top, text.append("-- dialog --\n"));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==\n" + text);
        try {
            int w = root.getWidth(), h = root.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (top != null) {
                canvas.drawARGB(128, 0, 0, 0);
                canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            new File("target/screens").mkdirs();
            try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("(no picture: " + e + ")");
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.append(t).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) texts(group.getChildAt(i), out);
            }
        }
    }

    /** The SMS code the stand-in server logged for this phone (it sends none). */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
        Pattern p = Pattern.compile("SMS code for " + phone + ": (\\S+)");
        String code = null;
        for (String line : lines) {
            Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** A request straight to the stand-in server, for setting up what a test starts from. */
    public static JSONObject api(String path, Object params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.qingzhou.example:4730/qingzhou/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
