/*
 * Measures, formats and empties app storage for the settings screen. getDirSize and
 * deleteFilesByDirectory both walk a folder tree recursively: one sums file lengths, the other
 * deletes children before their parent. cleanInternalCache runs the delete walk on the cache
 * folder and keeps the folder itself, while cleanDatabases goes through the context's own database
 * list.
 */
package CustomView;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清除缓存 (Mine tab).
 */
public class CacheClear {

    /**
     * 清除内部缓存 (/data/data/<包名>/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除数据库 (/data/data/<包名>/databases)
     */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 文件夹大小 (字节), counting every file below it
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that can't be read, so such a folder adds 0.
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 格式化大小, e.g. 1536 -> "1.50KB", 3145728 -> "3.00MB"
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, e.g. 3145728 divides
        // twice to 3.0 with unit MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Byte counts under 1024 print as the plain integer, e.g. 512B, with no decimals.
            return size + units[0];
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 删除文件夹下的所有内容, keeping the folder itself
     */
    private static void deleteFilesByDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a directory that still
                // has entries.
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }
}
