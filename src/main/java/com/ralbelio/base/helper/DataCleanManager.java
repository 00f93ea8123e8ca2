package com.ralbelio.base.helper;

import android.content.Context;

import com.ralbelio.base.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir() is null when external storage is unavailable, and that part is
        // then skipped.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        cleanDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            cleanDir(context.getExternalCacheDir());
        }
    }

    public static void cleanCustomCache(String dir) {
        cleanDir(new File(dir));
    }

    /**
     * Deletes the children but keeps the directory; a missing directory lists null and nothing
     * happens.
     */
    private static void cleanDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) FileUtils.delete(child.getAbsolutePath());
        }
    }

    private static long getFolderSize(File file) {
        // A plain file counts its own length; a missing path gives 0.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // For example, 1572864 bytes is divided twice to 1.5 and shown as "1.50MB"; anything
        // larger stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
