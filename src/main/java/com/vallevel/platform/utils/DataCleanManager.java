/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up the bytes of both trees and formats the sum. clearAllCache deletes everything inside both
 * directories but keeps the directories themselves.
 */
package com.vallevel.platform.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and removal of the app's cache directories (internal and external). */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        return formatSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Walks the tree recursively. A null or missing path counts as 0, and a directory that cannot
     * be listed adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes depth-first so each subdirectory is emptied before its own delete call, since a
     * non-empty directory cannot be deleted.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Anything below 1024 bytes shows as "0K". Otherwise the size is divided by 1024 until it is
     * under 1024 or reaches GB. For example, 5242880 bytes gives 5120 KB, then 5.00MB. Locale.US
     * keeps a dot as the decimal separator.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) return "0K";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
