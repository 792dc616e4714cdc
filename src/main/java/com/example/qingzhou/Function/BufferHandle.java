/*
 * Keeps small app data in two places: plain files and bitmaps under the app's cache directory, and
 * string or float values in the private "config" SharedPreferences file. Every file helper that
 * takes a Context first fills the shared OverallData.CachePath from context.getCacheDir() when it
 * is still null. Whichever helper runs first therefore sets the directory that all later calls
 * reuse, and each file name is joined to it with "/". Text goes out through writeFile and comes
 * back through readFile, images through saveData_Bitmap and readData_Bitmap. fileIsExists checks
 * either a full path or a name inside the cache directory.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// 存储器
public class BufferHandle {

    /**
     * The static methods below never use this instance field; they read and write
     * OverallData.CachePath instead.
     */
    String CahePath = null;

    // 获得缓存目录地址
    public static String getCachePath(Context context) {
        // Once the path is set it is not read again, so a later call with a different Context
        // still uses the first directory found.
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        return OverallData.CachePath;
    }

    // 读取数据
    public static String readFile(Context context, String FileName) {
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        // If the path is still null after the lazy fill, no file is opened and the caller gets
        // null.
        if (OverallData.CachePath == null) {
            return null;
        }

        // A newline is appended after every line read, so content "a\nb" comes back as "a\nb\n",
        // and an empty existing file returns "".
        String result = "";
        File file = new File(OverallData.CachePath + "/" + FileName);

        // A directory with that name gives null rather than an empty string.
        if (file.isDirectory()) {
            return null;
        }
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader
                    = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                result += line + "\n";
            }
            instream.close();//关闭输入流
        } catch (java.io.FileNotFoundException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }

        return result;
    }

    // 保存数据
    public static void writeFile(Context context, String FileName, String data) {
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        if (OverallData.CachePath == null) {
            return;
        }
        File file = new File(OverallData.CachePath + "/" + FileName);

        try {
            // Opening with FileOutputStream truncates any existing file of the same name, so each
            // write replaces the whole content.
            FileOutputStream outputStream = new FileOutputStream(file);
            // getBytes() and readFile's InputStreamReader both use the platform default charset,
            // so text written and read on the same device decodes consistently.
            byte[] b_data = data.getBytes();
            outputStream.write(b_data, 0, b_data.length);
            outputStream.close();
        } catch (Exception e) {
            Log.d("保存数据", "失败");
            e.printStackTrace();
        }

    }

    // 判断是否存在文件
    public static boolean fileIsExists(String strFile) {
        // Any exception while building or checking the path, such as a null path, is reported as
        // false.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    // 判断是否存在文件
    public static boolean fileIsExists(Context context, String FileName) {
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        if (OverallData.CachePath == null) {
            return false;
        }

        try {
            String strFile = OverallData.CachePath + "/" + FileName;

            if (fileIsExists(strFile)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /////////////////////////////
    // 保存/读取 SharedPreference数据
    /////////////////////////////

    // 存储文本数据
    public static void saveData(Context context, String FeildName, String value) {
        // All the key/value helpers share the "config" file, so a string and a float saved under
        // the same key name replace each other.
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FeildName, value);
        // commit() writes synchronously, so the value is on disk when the method returns; its
        // boolean result is ignored.
        editor.commit();
    }

    // 读取文本数据
    public static String readData(Context context, String FeildName) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        return sp.getString(FeildName, "");// 没有找到相应的key-value时的默认值
    }


    // 存储浮点数据
    public static void saveData_Float(Context context, String FeildName, float value) {
        SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(FeildName, value);
        editor.commit();
    }

    // 读取浮点数据
    public static float readData_float(Context context, String FeildName) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        // A stored 0 and an absent key both read back as 0f.
        return sp.getFloat(FeildName, 0f);// 没有找到相应的key-value时的默认值
    }


    // 保存图片
    public static void saveData_Bitmap(Context context, String FileName, Bitmap bitmap) {
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        if (OverallData.CachePath == null) {
            return;
        }
        File file = new File(OverallData.CachePath + "/" + FileName);

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // The bitmap is encoded by Function_Gather.getBytesFromBitmap; on the way back,
            // BitmapFactory.decodeFile detects the format from the bytes.
            byte[] b_data = Function_Gather.getBytesFromBitmap(bitmap);
            outputStream.write(b_data, 0, b_data.length);
            outputStream.close();
        } catch (Exception e) {
            Log.d("保存数据", "失败");
            e.printStackTrace();
        }
    }

    // 读取图片Bitmap
    public static Bitmap readData_Bitmap(Context context, String fileName) {
        if (OverallData.CachePath == null) {
            OverallData.CachePath = context.getCacheDir().getPath();
        }
        if (OverallData.CachePath == null) {
            // The bundled ico256 drawable is returned only when no cache path is available; a
            // missing file below still gives null from decodeFile.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ico256);
        }
        return BitmapFactory.decodeFile(OverallData.CachePath + "/" + fileName);
    }

    // 绝对路径
    public static Bitmap readData_Bitmap(String Path) {
        // Takes a full path and skips the cache directory; decodeFile returns null when the file
        // is absent or cannot be decoded.
        return BitmapFactory.decodeFile(Path);
    }

}
