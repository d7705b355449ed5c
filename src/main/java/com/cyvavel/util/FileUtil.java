/*
 * Static helpers for copying, deleting, listing and naming files, and for loading asset bitmaps
 * and saving bitmaps as PNG. The helpers do not depend on each other or on shared state. Failures
 * are mostly reported by a false or null return with the stack trace printed, not by exceptions.
 * SD_ROOT_PATH is the external storage root with a trailing separator, ready to prefix relative
 * paths.
 */
package com.cyvavel.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static final String FS = File.separator;
    public static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FS;

    /**
     * Creates the destination's parent directories, then streams the file across in 4 KB chunks,
     * replacing any existing destination. Try-with-resources closes both streams, and any failure
     * returns false.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        new File(destFile.getParent()).mkdirs();
        try (InputStream inputStream = new FileInputStream(srcFile);
             OutputStream outputStream = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the asset cannot be opened or when BitmapFactory cannot decode it.
     */
    public static Bitmap bitmapFromAsset(String path, Resources resources) {
        AssetManager assets = resources.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {


            LogUtil.e(e.toString());
        }
        return bitmap;
    }

    /**
     * dir must end with a separator because the path is joined by concatenation. An existing file
     * is overwritten, and the method returns false when the file cannot be opened or written.
     */
    public static boolean createPng(String dir, String fileName, Bitmap bitmap) {
        try {
            new File(dir).mkdirs();
            File file = new File(dir + fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for an existing, readable regular file; a directory gives false.
     */
    public static boolean checkBeforeReadfile(String path) {
        File file = new File(path);
        return file.exists() && file.isFile() && file.canRead();
    }

    /**
     * Strips the characters in the class plus double quotes, so "a:b?c" becomes "abc". A name made
     * only of such characters, or an empty name, becomes "_", so the result is never empty.
     */
    public static String deleteFileProhibitionWordForWindows(String name) {
        name = name.replaceAll("[¥/:*?<>|,]", "").replaceAll("\"", "");
        return name.equals("") ? "_" : name;
    }

    /**
     * The result has one slot per directory entry in listing order, and entries that are not files
     * with the extension stay null. For example, a.txt, b.png and a subfolder with extension
     * ".txt" may give {"a.txt", null, null}. Returns null when dir cannot be listed.
     */
    public static String[] getFileList(String dir, String extension) {
        File[] listFiles = new File(dir).listFiles();
        if (listFiles != null) {
            String[] names = new String[listFiles.length];
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile() && listFiles[i].getName().endsWith(extension)) {
                    names[i] = listFiles[i].getName();
                    LogUtil.i("fileList[" + i + "]>" + names[i]);
                }
            }
            return names;
        }
        return null;
    }

    /**
     * Deletes depth-first, removing children before their directory because a non-empty directory
     * cannot be deleted. A missing path is ignored, and the results of delete are not checked.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            int i = 0;
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                while (i < listFiles.length) {
                    deleteFile(listFiles[i]);
                    i++;
                }
                file.delete();
            }
        }
    }
}
