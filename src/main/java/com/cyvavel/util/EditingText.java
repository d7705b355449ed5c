/*
 * Reads and writes small text files line by line, either from a directory on disk or from the
 * app's assets. Paths are built by plain string concatenation of dir and fileName, so dir needs a
 * trailing separator. Reading from disk creates the directory and an empty file when they are
 * missing. Read errors are printed rather than thrown, so callers get whatever lines were read,
 * possibly none.
 */
package com.cyvavel.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class EditingText {
    /**
     * Charset used by readText only; readTextFromAsset and writeText use the platform default.
     */
    static final String CODE = "UTF-8";

    // Creates the directory and file if missing, then reads the file line by line.
    public static List<String> readText(String dir, String fileName) {
        List<String> lines = new ArrayList<>();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(dir + fileName);
        try {
            // createNewFile returns false when the file already exists; when the file is missing
            // it is created, so it reads as an empty list instead of throwing.
            if (file.createNewFile()) {
                System.out.println("ファイルの作成に成功しました");
            } else {
                System.out.println("ファイルの作成に失敗しました(既にあります)");
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        BufferedReader bufferedReader = null;
        // An error partway through keeps the lines gathered so far, and the finally block closes
        // the reader in every case.
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dir + fileName), CODE));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                lines.add(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return lines;
    }

    /**
     * Reads an asset with the platform default charset. A missing asset or any read error is
     * swallowed and returns the lines read so far, which may be none.
     */
    public static List<String> readTextFromAsset(Context context, String fileName) {
        List<String> lines = new ArrayList<>();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                lines.add(readLine);
            }
        } catch (Exception ignored) {
        } finally {
            // Closing the reader also closes the stream, so the extra close is harmless; any error
            // while closing is ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return lines;
    }

    /**
     * Replaces any existing content and writes with the platform default charset, not CODE. dir
     * must end with a separator. Write errors are printed, not thrown, and make it return false.
     */
    public static boolean writeText(String dir, String fileName, String text) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(dir + fileName)));
            printWriter.print(text);
            printWriter.flush();
            printWriter.close();
            // PrintWriter keeps its write errors to itself; checkError reports them.
            return !printWriter.checkError();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every line, the last one included, is followed by "\n": ["a","b"] gives "a\nb\n", and an
     * empty list gives "".
     */
    public static String newlineFromList(List<String> list) {
        String text = "";
        for (int i = 0; i < list.size(); i++) {
            text = text + list.get(i) + "\n";
        }
        return text;
    }
}
