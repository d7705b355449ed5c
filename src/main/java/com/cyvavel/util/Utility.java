/*
 * Static helpers shared across the app: joining and splitting comma-separated values, converting
 * lists and 2-D arrays of ints to and from a fixed JSON shape, rounding through BigDecimal, and
 * building toasts, adapters and progress dialogs. The JSON shape is an object holding one named
 * array of objects whose keys are "0", "1", ... in order, and the parse and build methods come in
 * pairs for it. toast and createAdapter use the static context, so setContext must be called
 * before them.
 */
package com.cyvavel.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseIntArray;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    /**
     * Set through setContext and read by toast and createAdapter.
     */
    public static Context context;

    public static void setContext(Context context) {
        Utility.context = context;
    }

    /**
     * format is a SimpleDateFormat pattern, applied to the current time in the default locale and
     * time zone.
     */
    public static String getNowDate(String format) {
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }

    /**
     * Collects the value under key from each array in order; SparseIntArray.get gives 0 where the
     * key is absent.
     */
    public static List<Integer> keyToList(List<SparseIntArray> map, int key) {
        List<Integer> list = new LinkedList();
        for (int i = 0; i < map.size(); i++) {
            list.add(map.get(i).get(key));
        }
        return list;
    }

    /**
     * Puts kugiri between items and none after the last: [5,3,-2] with "," gives "5,3,-2", and an
     * empty list gives "".
     */
    public static String coupledWithComma(List<Integer> list, String kugiri) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i));
            if (i < list.size() - 1) {
                stringBuffer.append(kugiri);
            }
        }
        return new String(stringBuffer);
    }

    /**
     * Same join as the List version, applied to an int array.
     */
    public static String coupledWithComma(int[] values, String kugiri) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            stringBuffer.append(values[i]);
            if (i < values.length - 1) {
                stringBuffer.append(kugiri);
            }
        }
        return new String(stringBuffer);
    }

    /**
     * Booleans are written as text, so {true,false} with "," gives "true,false".
     */
    public static String coupledWithComma(boolean[] values, String kugiri) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            stringBuffer.append(values[i]);
            if (i < values.length - 1) {
                stringBuffer.append(kugiri);
            }
        }
        return new String(stringBuffer);
    }

    /**
     * Strings are appended as they are, and a null element appears as "null".
     */
    public static String coupledWithComma(String[] values, String kugiri) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            stringBuffer.append(values[i]);
            if (i < values.length - 1) {
                stringBuffer.append(kugiri);
            }
        }
        return new String(stringBuffer);
    }

    /**
     * Drops the last character whatever it is, so "1,2," becomes "1,2". Empty input gives "", and
     * null input throws.
     */
    public static String finalCommaCut(String text) {
        if (text.length() > 0) {
            return text.substring(0, text.length() - 1);
        }
        return "";
    }

    /**
     * Splits on commas and parses each piece, so "1,-2,3" gives [1,-2,3]. Null or empty text gives
     * an empty list. A non-numeric or empty piece, as in "1,,2", throws NumberFormatException.
     */
    public static List<Integer> kanmaKugiriList(String text) {
        List<Integer> linkedList = new LinkedList();
        if (text == null || text.equals("")) {
            return linkedList;
        }
        for (String part : text.split(",")) {
            linkedList.add(Integer.valueOf(Integer.parseInt(part)));
        }
        return linkedList;
    }

    /**
     * Returns defaultValue only for an index past the end; a negative index still reaches list.get
     * and throws.
     */
    public static Object getFromList(List list, int i, Object defaultValue) {
        return i < list.size() ? list.get(i) : defaultValue;
    }

    /**
     * An interrupt only ends the sleep early, because the exception is swallowed.
     */
    public static void doSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * Needs the static context set by setContext; when show is false, nothing is shown.
     */
    public static void toast(String text, int duration, boolean show) {
        if (show) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * Expects {listName:[{"0":a,"1":b,...},...]}. Row keys are read from "0" up to the object's
     * key count minus one, so a row with keys "0" and "2" throws JSONException when "1" is looked
     * up. Null data is parsed as "" and throws JSONException.
     */
    public static List<SparseIntArray> parseJsonList(String listName, String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data == null ? "" : data);
        int length = jsonObject.getJSONArray(listName).length();
        JSONObject[] objects = new JSONObject[length];
        List<SparseIntArray> linkedList = new LinkedList();
        int i = 0;
        while (i < length) {
            objects[i] = jsonObject.getJSONArray(listName).getJSONObject(i);
            SparseIntArray sparseIntArray = new SparseIntArray();
            int j = 0;
            while (j < objects[i].length()) {
                LogUtil.i("jsonTest key>" + listName + ",i>" + i + ",j>" + j + ",value>" + objects[i].getInt(j + ""));
                sparseIntArray.put(j, objects[i].getInt(j + ""));
                j++;
            }
            linkedList.add(sparseIntArray);
            i++;
        }
        return linkedList;
    }

    /**
     * Builds the JSON that parseJsonList reads, taking each array's values by keys 0 to size()-1.
     * For example, one array {0:5,1:7} named "a" gives {"a":[{"0":5,"1":7}]}. The last key is
     * written outside the loop so that no comma follows it.
     */
    public static String listTojson(String listName, List<SparseIntArray> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"" + listName + "\":");
        stringBuilder.append("[");
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append("{");
            int j = 0;
            while (j < list.get(i).size() - 1) {
                stringBuilder.append("\"" + j + "\":" + list.get(i).get(j) + ",");
                j++;
            }
            stringBuilder.append("\"" + (list.get(i).size() - 1) + "\":" + list.get(i).get(list.get(i).size() - 1));
            stringBuilder.append("}");
            if (i < list.size() - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * The column count comes from the first row, so shorter later rows leave trailing zeros. An
     * empty array throws JSONException at getJSONObject(0).
     */
    public static int[][] parseJsonAyyar2d(String listName, String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data == null ? "" : data);
        int length = jsonObject.getJSONArray(listName).length();
        JSONObject[] objects = new JSONObject[length];
        int rowLength = jsonObject.getJSONArray(listName).getJSONObject(0).length();
        int[] dimensions = new int[2];
        dimensions[0] = length;
        dimensions[1] = rowLength;
        // Array.newInstance with int.class and two dimensions builds the same
        // int[length][rowLength] array as a plain new expression.
        int[][] result = (int[][]) Array.newInstance(int.class, dimensions);
        int i = 0;
        while (i < length) {
            objects[i] = jsonObject.getJSONArray(listName).getJSONObject(i);
            for (int j = 0; j < objects[i].length(); j++) {
                result[i][j] = objects[i].getInt(j + "");
            }
            i++;
        }
        return result;
    }

    /**
     * Writes each row as an object keyed "0", "1", ... in the same way as listTojson. For example,
     * {{1,2}} named "m" gives {"m":[{"0":1,"1":2}]}, which parseJsonAyyar2d reads back.
     */
    public static String AyyarInt2dTojson(String listName, int[][] values) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"" + listName + "\":");
        stringBuilder.append("[");
        for (int i = 0; i < values.length; i++) {
            stringBuilder.append("{");
            int j = 0;
            while (j < values[i].length - 1) {
                stringBuilder.append("\"" + j + "\":" + values[i][j] + ",");
                j++;
            }
            stringBuilder.append("\"" + (values[i].length - 1) + "\":" + values[i][values[i].length - 1]);
            stringBuilder.append("}");
            if (i < values.length - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    // Keys of the first row are numbered "0", "1", ... and mapped to the given view ids.
    public static SimpleAdapter createAdapter(int idNum, int[] idZokusei, List<Map<String, String>> map) {
        // An empty map gives an empty adapter. The number of first-row keys sets from, so idZokusei
        // should list one view id per key in the same order.
        Map<String, String> firstRow = map.isEmpty() ? Collections.<String, String>emptyMap() : map.get(0);
        // Only the number of first-row keys matters, not their names, so from is always "0" up to
        // i-1: three keys give {"0","1","2"}.
        int i = 0;

        for (String key : firstRow.keySet()) {
            i++;
        }
        String[] from = new String[i];
        for (int j = 0; j < i; j++) {
            from[j] = j + "";
        }
        return new SimpleAdapter(context, map, idNum, from, idZokusei);
    }

    // Divides value by divisor with the given scale and BigDecimal rounding mode; -1 when divisor is 0.
    public static float abRound(int value, int divisor, int scale, int roundingMode) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal2 = new BigDecimal(divisor);
        if (divisor != 0) {
            // Example: abRound(250, 100, 0, 0) is 3.0 under BigDecimal mode 0, which rounds away
            // from zero; modes 2 and 3 round toward positive and negative infinity.
            return bigDecimal.divide(bigDecimal2, scale, roundingMode).floatValue();
        }
        return -1.0f;
    }

    /**
     * Returns the dialog configured but not shown; the caller has to call show.
     */
    public static ProgressDialog createProgressDialog(String title, String message, int style, Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(style);
        return progressDialog;
    }

    /**
     * Returns the larger value; on a tie y is returned, which is the same number.
     */
    public static int bigger(int x, int y) {
        if (x <= y) {
            return y;
        }
        return x;
    }
}
