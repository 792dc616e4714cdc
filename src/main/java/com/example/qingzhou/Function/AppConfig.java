/*
 * Runs the app's network requests on background threads and delivers each outcome to a
 * SaveCall_back through one shared static Handler. Three request styles exist: sendData writes
 * UTF-8 text to a raw socket at ipSite port 3999 and reads the reply until the stream ends,
 * httpask and Okhttp make OkHttp GET calls, and httpask_Web and httpask_Img use HttpURLConnection
 * for text and images. Each worker fills a HttpObject with the callback and the result and puts a
 * status code in Message.arg1: 100 for ServerData JSON, 101 for failure, 102 for raw text, 200 for
 * a bitmap and 201 for an image failure. It then sends the message to the handler, which picks
 * succeed or failing. A single static loading dialog is shown before a hinted sendData call and
 * closed when its reply is handled.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.Loading_view;
import com.example.qingzhou.DataClass.HttpObject;
import com.example.qingzhou.DataClass.ServerData;
import com.example.qingzhou.Function_Gather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppConfig {


    /**
     * Host for the socket requests; every sendData overload reads it when its worker thread
     * connects, so it must be set before the first call, and the port is always 3999.
     */
    public static String ipSite;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 文件链接头
    public static final String mainUrl = "https://files.example/";
    //服务器数据的头
    public static final String saveData = mainUrl + "QingZhou/ServerData/";
    //提示信息
    public static final String HintSite = saveData + "HintMessage_X.txt";
    //存电影数据
    public static final String Film_Path = saveData + "SaveData_Film.txt";
    //电影分析
    public static final String Film_Analyisi = saveData + "Film_Analyisi.txt";

    //主题图片头
    public static final String themeImagePath = mainUrl + "QingZhou/ThemeImage/";

    // 用户头像
    public static final String UserHeadSite = mainUrl + "UserHead/";


    /**
     * One dialog shared by all requests: showDialog replaces it and the handler's dismiss only
     * hides it, so a second hinted request started before the first returns takes over the same
     * slot.
     */
    static Loading_view progressDialog = null;


    /**
     * 回调函数
     */
    public interface SaveCall_back {
        /**
         * The handler below makes at most one call per request on this interface, either a succeed
         * or a failing, never both.
         */
        public void succeed(String json, String message);//成功回调

        public void failing(String message);//失败回调

        /**
         * Status code 200 routes here; this default drops the bitmap and forwards to the string
         * overload, so an implementer must override it to receive the image.
         */
        default void succeed(Bitmap bitmap, String message) {//图片下载成功回调
            succeed("获取图片成功", message);
        }
    }


    //回调句柄
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every sender sets msg.obj to a HttpObject before sending, so the cast holds; arg1
            // carries the status code chosen by the sender.
            HttpObject objc;
            objc = (HttpObject) msg.obj;
            // The dialog is closed before the callback check, so a request with a load hint still
            // hides its dialog even when its callback is null.
            if(objc.getIfHint()){
                    dismiss();
            }
            if (objc.getSaveCall_back() == null) {
                Log.d("请求数据", "回调为空");
                return;
            }
            String ms = objc.getMessage();
            switch (msg.arg1) {
                case 100: {
                    Log.d("服务器返回信息", ms);
                    // Code 100 means the body is ServerData JSON; only its succeed flag decides
                    // success, and the null check covers text that parses to no object.
                    ServerData serverData = JSON.parseObject(ms, ServerData.class);
                    if (serverData != null && serverData.getSucceed()) {
                        objc.getSaveCall_back().succeed(serverData.getJson(), serverData.getMessage());
                        // Only the three-argument sendData stores a Context, so a reply with a
                        // positive inform count sends the broadcast only for that overload; every
                        // other request skips it.
                        if(serverData.getInformMsgCount()>0
                        &&objc.getContext()!=null){//如果有系统消息发送广播
                            Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                            objc.getContext().sendBroadcast(intent);
                        }
                    } else {
                        objc.getSaveCall_back().failing(serverData == null ? "请求服务器数据失败" : serverData.getMessage());
                    }
                }
                break;
                // Failure text set by the worker is ignored here; the callback always gets the
                // same fixed message.
                case 101:
                    objc.getSaveCall_back().failing("请求服务器数据失败");
                    break;
                // Code 102 hands over the raw body without ServerData parsing; httpask_Web and
                // Okhttp use it.
                case 102: {
                    objc.getSaveCall_back().succeed(ms,"成功");
                }
                break;
                case 200:
                    objc.getSaveCall_back().succeed(objc.getBitmap(), "");
                    break;
                case 201:
                    objc.getSaveCall_back().failing("获取图片失败");
                    break;
            }

        }
    };


    /**
     * 发送数据的方法
     *
     * @param sendMsg
     */
    public static void sendData(final String sendMsg, SaveCall_back call_back) {
        Function_Gather.isEmpty(ipSite);

        // Socket I/O runs on a new thread per call, since Android forbids network access on the
        // main thread; the result comes back only through handler.
        new Thread() {
            @Override
            public void run() {
                final HttpObject objc = new HttpObject();
                objc.setSaveCall_back(call_back);
                Message msg = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据 " + ipSite);
                    // The request is written in one piece with no length prefix or terminator, and
                    // the reply is read until the server closes its side, with no timeout set, so
                    // the server must close the connection to end each reply.
                    Socket socket = new Socket(ipSite, 3999);
                    socket.getOutputStream().write(sendMsg.getBytes("utf-8"));
                    InputStream inputStream = socket.getInputStream();
                    int len = -1;
                    byte[] get_buff = new byte[1024];
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    // 读取到流结束为止
                    while ((len = inputStream.read(get_buff)) != -1) {
                        received.write(get_buff, 0, len);
                    }
                    // Bytes are decoded once after the loop, so a multi-byte UTF-8 character split
                    // across two 1024-byte reads still decodes correctly.
                    objc.setMessage(new String(received.toByteArray(), "utf-8"));
                    socket.close();
                    msg.arg1 = 100;
                    msg.obj = objc;
                } catch (IOException e) {
                    // Any IOException, whether from connect, write or read, becomes code 101;
                    // either way exactly one message is sent below.
                    msg.arg1 = 101;
                    objc.setMessage("获取数据失败");
                    msg.obj = objc;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * 发送数据的方法
     *
     * @param sendMsg
     */
    public static void sendData(Context context,final String sendMsg, SaveCall_back call_back) {
        Function_Gather.isEmpty(ipSite);

        new Thread() {
            @Override
            public void run() {
                final HttpObject objc = new HttpObject();
                // Apart from storing the Context for the handler's inform broadcast, this body
                // matches the overload above.
                objc.setContext(context);
                objc.setSaveCall_back(call_back);
                Message msg = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据 " + ipSite);
                    Socket socket = new Socket(ipSite, 3999);
                    socket.getOutputStream().write(sendMsg.getBytes("utf-8"));
                    InputStream inputStream = socket.getInputStream();
                    int len = -1;
                    byte[] get_buff = new byte[1024];
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    while ((len = inputStream.read(get_buff)) != -1) {
                        received.write(get_buff, 0, len);
                    }
                    objc.setMessage(new String(received.toByteArray(), "utf-8"));
                    socket.close();
                    msg.arg1 = 100;
                    msg.obj = objc;
                } catch (IOException e) {
                    msg.arg1 = 101;
                    objc.setMessage("获取数据失败");
                    msg.obj = objc;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 发送数据的方法
     *
     * @param sendMsg
     */
    public static void sendData(Context context, final String sendMsg, final String loadHint, SaveCall_back call_back) {
        Function_Gather.isEmpty(ipSite);
        // The dialog is shown on the caller's thread before the worker starts; an empty loadHint
        // shows nothing.
        showDialog(loadHint, context);
        new Thread() {
            @Override
            public void run() {
                final HttpObject objc = new HttpObject();
                objc.setSaveCall_back(call_back);
                // The flag mirrors showDialog's empty check, so the handler dismisses only when
                // this call asked for a dialog; this overload stores no Context, so no broadcast
                // follows.
                if (!Function_Gather.isEmpty(loadHint)) {
                    objc.setIfHint(true);
                }
                Message msg = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据");
                    Socket socket = new Socket(ipSite, 3999);
                    socket.getOutputStream().write(sendMsg.getBytes("utf-8"));
                    InputStream inputStream = socket.getInputStream();
                    int len = -1;
                    byte[] get_buff = new byte[1024];
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    while ((len = inputStream.read(get_buff)) != -1) {
                        received.write(get_buff, 0, len);
                    }
                    objc.setMessage(new String(received.toByteArray(), "utf-8"));
                    socket.close();
                    msg.arg1 = 100;
                    msg.obj = objc;
                } catch (IOException e) {
                    msg.arg1 = 101;
                    objc.setMessage("获取数据失败");
                    msg.obj = objc;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    private static void showDialog(String message, Context context) {
        if (Function_Gather.isEmpty(message))
            return;
        // A dialog still showing is closed before being replaced, so only one is on screen at a
        // time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        progressDialog = new Loading_view(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private static void dismiss() {
        // Calling this twice does nothing extra; the reference is kept until showDialog replaces
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * okhttp3的http get请求
     */
    public static void httpask(final String Path, final String ebcode, SaveCall_back call_back) {
        // The Message and HttpObject are created on the caller's thread and filled in OkHttp's
        // callback, which runs on a background thread; each call sends the message once.
        final Message msg = Message.obtain();
        final HttpObject objc = new HttpObject();
        objc.setSaveCall_back(call_back);
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(Path);
        Request request = builder.get().build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                msg.arg1 = 101;
                objc.setMessage("请求数据失败");
                msg.obj = objc;
                handler.sendMessage(msg);//发送消息回UI进程
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded with the charset named by ebcode, such as "UTF-8" or "GBK".
                byte[] bu = response.body().bytes();
                String res = new String(bu, ebcode);
                Log.d("Http请求", "读取数据：" + res);
                objc.setMessage(res);
                // OkHttp calls onResponse for any HTTP status, so a 404 page also goes out as code
                // 100 and is parsed as ServerData JSON.
                msg.arg1 = 100;
                msg.obj = objc;
                handler.sendMessage(msg);//发送消息回UI进程
            }
        });

    }


    /**
     * HttpURLConnection的http get请求
     */
    public static void httpask_Web(final String Path, final String ebcode, SaveCall_back call_back) {
        new Thread() {
            public void run() {
                // 访问网络操作
                Message msg = Message.obtain();
                final HttpObject objc = new HttpObject();
                objc.setSaveCall_back(call_back);
                try {
                    URL url = new URL(Path);
                    Log.d("Http请求", "url:" + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Only the connect step has a 5-second limit; reading the response has no
                    // timeout set here.
                    connection.setConnectTimeout(5000);
                    int code = connection.getResponseCode();
                    Log.d("Http请求", "" + code);
                    // Only status 200 counts; any other status stores the Location header, null
                    // when absent, but code 101 makes the handler show its fixed text instead.
                    if (code == 200) {
                        objc.setMessage(Function_Gather.ReadString(connection.getInputStream(), ebcode));
                        msg.arg1 = 102;
                        msg.obj = objc;
                    } else {
                        String backHread = connection.getHeaderField("Location");
                        msg.arg1 = 101;
                        objc.setMessage(backHread);
                        msg.obj = objc;
                    }
                } catch (Exception e) {
                    // Malformed URLs and I/O errors alike end up as code 101.
                    e.printStackTrace();
                    msg.arg1 = 101;
                    objc.setMessage("网络异常");
                    msg.obj = objc;
                    Log.d("Http请求", "网络异常");
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 访问网页读取图片
     *
     * @param Path
     */
    public static void httpask_Img(final String Path, SaveCall_back call_back) {
        new Thread() {
            public void run() {
                // 访问网络操作
                Message msg = Message.obtain();
                final HttpObject objc = new HttpObject();
                objc.setSaveCall_back(call_back);
                try {
                    URL url = new URL(Path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    // Caching is turned off so each call fetches fresh bytes.
                    conn.setUseCaches(false);
                    conn.connect();
                    // HttpURLConnection throws here when the server answers with an error status,
                    // so such replies take the 201 path below.
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null still
                    // goes out as code 200.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    objc.setMessage("成功");
                    objc.setBitmap(bitmap);
                    msg.arg1 = 200;
                    msg.obj = objc;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.arg1 = 201;
                    objc.setMessage("失败");
                    msg.obj = objc;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * okhttp3的http get请求
     */
    public static void Okhttp(final String Path, SaveCall_back call_back) {
        // Same flow as httpask, except the body is read with string(), which takes the charset
        // from the Content-Type header and falls back to UTF-8, and success uses code 102, so the
        // text reaches the callback raw.
        final Message msg = Message.obtain();
        final HttpObject objc = new HttpObject();
        objc.setSaveCall_back(call_back);
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(Path);
        Request request = builder.get().build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                msg.arg1 = 101;
                objc.setMessage("请求数据失败");
                msg.obj = objc;
                handler.sendMessage(msg);//发送消息回UI进程
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                objc.setMessage(response.body().string());
                msg.arg1 = 102;
                msg.obj = objc;
                handler.sendMessage(msg);//发送消息回UI进程
            }
        });

    }

}
