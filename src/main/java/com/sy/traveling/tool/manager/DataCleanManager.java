/*
 * Recursively deletes the files under a directory, keeping every directory itself, and recursively
 * adds up sizes. Both public clean methods take a path and delegate to the same deletion.
 */
package com.sy.traveling.tool.manager;

import java.io.File;

/**
 * 清除缓存：删除目录下的文件，计算目录的大小
 */
public class DataCleanManager {

    // 清除应用的缓存目录下的文件
    public static void cleanFiles(String dir) {
        deleteFilesByDirectory(new File(dir));
    }

    // 清除自定义目录下的文件（如图片的下载缓存）
    public static void cleanCustomCache(String dir) {
        deleteFilesByDirectory(new File(dir));
    }

    // 删除目录下（含子目录中）的文件，目录本身保留
    private static void deleteFilesByDirectory(File directory) {
        // listFiles returns null for a missing path, a plain file or an unreadable directory, and
        // then nothing is deleted.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    // The result of delete is ignored, so a file that cannot be removed stays
                    // there without any error, and emptied subdirectories are kept.
                    item.delete();
                }
            }
        }
    }

    // 文件或目录（含子目录）的大小，单位字节
    public static long getFileSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // A null listing means a file or a missing path; length() returns 0 for a missing one.
        if (files == null) {
            return file.length();
        }
        for (File item : files) {
            // Only file lengths are summed, and a directory's own entry adds nothing, so an empty
            // directory counts as 0.
            size += getFileSize(item);
        }
        return size;
    }
}
