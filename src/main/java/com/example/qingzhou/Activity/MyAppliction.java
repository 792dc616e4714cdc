/*
 * Application subclass whose onCreate installs a crash handler, and which holds process-wide
 * static state plus static helper routines for other screens. The public static fields act as
 * shared globals: screens write the selected theme, media list, city, location and film
 * configuration here and read them back elsewhere, so they last only as long as the process. The
 * helpers cover regex extraction, reads and writes to the private "config" SharedPreferences file,
 * a blocking socket round trip, lenient JSON field reads, down-sampled and EXIF-rotated image
 * loading, and measuring the app's files and cache directories.
 */
package com.example.qingzhou.Activity;

import CustomView.CacheClear;

import DataForm.MediaMessage;
import DataForm.TiXianMessage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.example.qingzhou.DataClass.FilmAnalyisiJK;
import com.example.qingzhou.DataClass.Film_Ini;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.RabbitMQ;
import com.example.qingzhou.ThemeMessage;
import com.tuzhenlei.crashhandler.CrashHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyAppliction extends Application {
    public static String BROADCAST_Communication = "android.intent.action.COMMUNICATION";// 通信聊天时用到的广播
    public static String NOTICE_REFRESH_CHAT = "android.intent.action.REFRESH_CHAT";// 刷新聊天界面的广播
    public static SerVer_Ini_Data serVer_ini_data=new SerVer_Ini_Data();
    public static Map<String,String> Q_ThemeCompile=new HashMap<>();    // 用户编辑的议题
    public static String Q_UserCity="全国";
    public static String Q_DingWCity=null;      // 定位到的城市，默认为空
    public static String Q_Writing="";
    /**
     * Starts at (0,0) rather than null, so readers can use it before any location is stored.
     */
    public static LatLng Q_UserLocation=new LatLng(0,0);

    public static ThemeMessage Q_SelectedTheme=null;         // 全局保存的当前选择的议题
    public static TiXianMessage Q_SelectedTiXi=null;        // 同理，保存在全局，方便其他界面使用
    public static List<MediaMessage> Q_ArrMedia=null;        // 同理，保存媒体列表
    public static boolean Q_ShowYQ_View=false;     // 是否显示邀请好友弹窗


    public static String UUID="";           // 当前APP的唯一标示
    public static RabbitMQ rabbitMQ=new RabbitMQ();  // RabbitMQ服务管理类

    public static Film_Ini film_Ini=new Film_Ini();           // 影视配置信息，切忌不要赋值为空。
    public static List<FilmAnalyisiJK> filmAnalyisiJKS=new ArrayList<>();   // 全局影视解析接口地址


    @Override
    public void onCreate() {
        super.onCreate();

        // Set up in onCreate so it is in place before any activity of the process runs; the
        // argument comments below give each setting.
        CrashHandler.getInstance()      // 应用程序的异常处理
                .init(this,
                        false,   //设置是否开启Debug模式
                        false,     //设置是否收集手机信息
                        0, //收集错误信息后是否重启，0:不重启
                        MainActivity.class); //重启后打开的Activity
    }
    // 正则匹配，返回最后一个符合的字符串，没有则返回null
    public static String PPString(String MatchString,String MStr) {
        // Each find() overwrites newstr, so the last match wins, and with no match it stays null.
        // Example: MatchString "a1b2" with MStr "\\d" gives "2". An invalid pattern throws here,
        // unlike ZhenZePiPe.
        String newstr=null;
        Pattern p = Pattern.compile(MStr);
        Matcher m = p.matcher(MatchString);
        while (m.find()) {
            newstr=m.group();
        }
        return newstr;
    }
    // 正则匹配Data字符串中是否包含MStr字符串，包含则返回所有符合的字符串
    public static List<String> ZhenZePiPe(String Data, String MStr){
        // Any exception, such as an invalid pattern, is printed and the list is returned anyway,
        // so callers always get a non-null list, empty on a bad pattern. Example: Data "a1b2" with
        // MStr "\\d" gives ["1","2"].
        List<String> list=new ArrayList<>();
        Pattern p = null;
        Matcher m = null;
        try{
            p = Pattern.compile(MStr);
            m = p.matcher(Data);
            while(m.find()){
                list.add(m.group());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    // 本地保存数据
    public static void SaveData(Context context,String title,String value)
    {
        // All preference helpers share the private "config" file; commit writes synchronously on
        // the calling thread and its boolean result is ignored.
        SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= settings.edit();
        editor.putString(title,value);
        editor.commit();
    }
    // 获取本地保存的数据
    public static String ReadData(Context context,String title)
    {
        SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Values written by SaveData_Float must not be read here, because getString on a float
        // entry throws ClassCastException.
        return settings.getString(title,"");// 取之前存入的值,没有就传个空值给你
    }
    // 保存数字
    public static void SaveData_Float(Context context,String title,float value)
    {
        SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= settings.edit();
        editor.putFloat(title,value);
        editor.commit();
    }
    // Socket向服务器发送数据,返回数据
    public static String SendData(String Data){
        String ReturnMsg;
        // Opens a new connection on each call to host "ipSite", port 3999, and try-with-resources
        // closes the socket on both paths. This is blocking network I/O, so it must run off the
        // main thread; there Android throws NetworkOnMainThreadException, which this catch does
        // not handle.
        try (Socket socket=new Socket("ipSite",3999)) {
            OutputStream os=socket.getOutputStream();// 获取输出流
            // The request is the raw UTF-8 bytes of Data, sent with no length prefix or
            // terminator.
            byte [] buf =Data.getBytes("utf-8");// 用来储存将要发送的字符串
            os.write(buf);
            InputStream is=socket.getInputStream();//获取输入流
            // Reads 1024-byte chunks until read returns -1, so the server must close the
            // connection before this returns.
            byte [] buf2 =new byte[1024];// 用来储存将要接收的字符串
            ByteArrayOutputStream received=new ByteArrayOutputStream();
            int len;
            while((len=is.read(buf2))!=-1){
                received.write(buf2,0,len);
            }
            // Decoding only after all chunks are collected keeps a multi-byte UTF-8 character
            // intact when it is split across two 1024-byte reads.
            ReturnMsg=new String(received.toByteArray(),"utf-8");
        }
        catch (IOException e){
            // Any IOException yields the string "200" instead of a reply, which callers cannot
            // tell apart from a server that answers "200".
            ReturnMsg="200";
            Log.d("获取服务器数据","发送数据失败");
            e.printStackTrace();
        }
        return ReturnMsg;
    }

    // 返回一个空的议题对象
    public static ThemeMessage ResolverTheme(String JsonStr)
    {
        // Returns a new ThemeMessage regardless of JsonStr; the argument is not read.
        return new ThemeMessage();
    }
    // 按顺序从JSON中取第一个非空的字段值,这里选择传可变参数,防止字段不确定的情况
    public static String getJsonData(String ReSelectList_Data, String... s) {
        // Fields are tried in argument order, and a present, non-empty value is returned at once.
        // Example: {"a":"","b":"x"} with ("a","b") gives "x". If no field matches, or the JSON
        // does not parse, the result is "".
        String Return="";
        try {
            JSONObject re= new JSONObject(ReSelectList_Data);
            for (String WhatJson:s) {
                if(re.has(WhatJson))
                {
                    Return=re.getString(WhatJson);
                    if(!Return.equals(""))
                        return Return;

                }
            }
        }
        catch (Exception e){}
        return Return;
    }
    // 整形
    public static int getJsonData_Int(String JsonData,String Field)
    {
        // Returns 0 both for a missing or non-numeric field and for unparseable JSON, so that 0
        // cannot be told apart from a real zero.
        int Return=0;
        try {
            JSONObject re= new JSONObject(JsonData);
            Return=re.getInt(Field);

        }
        catch (Exception e){}
        return Return;
    }
    // 加载压缩图片
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, without allocating
        // pixels; calculateInSampleSize needs those bounds.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Example: a 4000x3000 photo with a request of 800x600 gives 5; the decoder rounds
        // inSampleSize down to a power of two, so it decodes at 1000x750.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // The EXIF angle is applied by hand because BitmapFactory does not honour EXIF
        // orientation; createBitmap with the rotation matrix returns a bitmap sized to the rotated
        // dimensions.
        int rotation = getPicRotate(filePath);

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }
    // 获取图片本身的旋转角度
    public static int getPicRotate(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three pure rotation tags map to an angle; normal, flipped, transposed or
            // missing tags, and read errors, all give 0.
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    // 计算适当的压缩比例
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                               int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        // Takes the smaller of the two rounded ratios, so neither dimension drops well below its
        // request. Example: 4000x3000 with a request of 1000x1000 gives heightRatio 3 and
        // widthRatio 4, so the result is 3 (1333x1000). An image that already fits gets 1, meaning
        // no down-sampling.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/(float) reqHeight);
            final int widthRatio = Math.round((float) width/(float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    // Bitmap 数据转化为 inputstream
    public static InputStream bitmapToInputStream(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100 into memory, so any alpha is dropped. The whole encoded
        // image is held in the buffer and again in the copied array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
    // 获取应用程序文件与缓存文件夹下的数据大小
    public static String getDataSize(Context context){
        File f1=context.getFilesDir();
        File f2=context.getCacheDir();
        // Sizes come from CacheClear over the app's internal files and cache directories only.
        long size = CacheClear.getDirSize(f1)+CacheClear.getDirSize(f2);
        String sizeText;
        // Below 2,000,000 bytes the text is "0", so a small cache reports as empty. For example,
        // 1,500,000 bytes gives "0", while 5,000,000 gives CacheClear's formatted size.
        if(size<2000000){
            sizeText="0";
        }else{
            sizeText=CacheClear.getFormatSize(size);
        }
        Log.d("清理缓存","缓存大小："+sizeText+"---"+size);
        return sizeText;

    }









}
