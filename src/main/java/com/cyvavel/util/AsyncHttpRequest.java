/*
 * Downloads a list of URLs as text on a background thread and saves each body to a file, showing a
 * progress dialog meanwhile. AsyncTask runs onPreExecute on the UI thread to show the dialog,
 * doInBackground off it to fetch and write each entry in list order, and then onPostExecute back
 * on the UI thread to dismiss the dialog and show either an alert with the error title and message
 * or a toast with the success message. The result string "success" or "error" is the only signal
 * passed from the background step to the UI step. When the task is cancelled, onCancelled
 * dismisses the dialog instead.
 */
package com.cyvavel.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AsyncHttpRequest extends AsyncTask<Uri.Builder, Void, String> {
    /**
     * Each map describes one download, with the keys given in doInBackground; the constructor
     * replaces this list with the one passed in.
     */
    public List<HashMap<Integer, String>> requestList = new LinkedList();
    private Context context;
    /**
     * Created in onPreExecute and null until then, which is why onPostExecute and onCancelled
     * check it first.
     */
    public ProgressDialog m_ProgressDialog;
    String successMessage = "";
    String progressMessage = "";

    String errorTitle = "";
    String errorMessage = "";

    public AsyncHttpRequest(Context context, List<HashMap<Integer, String>> requestList, String progressMessage, String successMessage, String errorTitle, String errorMessage) {
        this.context = context;

        this.requestList = requestList;
        this.successMessage = successMessage;
        this.progressMessage = progressMessage;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    protected void onPreExecute() {
        this.m_ProgressDialog = new ProgressDialog(this.context);
        this.m_ProgressDialog.setMessage(this.progressMessage);
        this.m_ProgressDialog.show();
    }

    // Each request entry holds the URL (key 0), target directory (key 1) and file name (key 2).
    protected String doInBackground(Uri.Builder... builders) {
        // A failure stops the loop at that entry: later entries are not attempted, and files
        // already written stay on disk. An empty list returns "success" without downloading
        // anything.
        String result = "error";
        for (int i = 0; i < this.requestList.size(); i++) {
            try {
                String url = this.requestList.get(i).get(Integer.valueOf(0));
                String dir = this.requestList.get(i).get(Integer.valueOf(1));
                String fileName = this.requestList.get(i).get(Integer.valueOf(2));
                LogUtil.i("httpTest net>" + url + " ,dir>" + dir + " ,file+" + fileName);
                // A failed download or a bad URL reaches the catch below; a file that could not be
                // written ends the loop here.
                if (!EditingText.writeText(dir, fileName, http2str(url))) return result;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        return "success";
    }

    protected void onPostExecute(String result) {
        ProgressDialog progressDialog = this.m_ProgressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.m_ProgressDialog.dismiss();
        }
        // Any result other than "success" shows the error alert; its OK listener does nothing
        // beyond the dialog's own closing.
        if (!result.equals("success")) {
            new AlertDialog.Builder(this.context).setTitle(errorTitle).setMessage(errorMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        }else
            Toast.makeText(this.context, successMessage, Toast.LENGTH_SHORT).show();
    }

    private static String http2str(String url) throws Exception {
        // Decodes the body with the platform default charset, whatever charset the server
        // declares.
        return new String(http2data(url));
    }

    protected void onCancelled() {
        super.onCancelled();
        LogUtil.v("AsyncTaskProgressDialogSimpleThread onCancelled()");
        if (this.m_ProgressDialog != null) {
            LogUtil.v("this.m_ProgressDialog.isShowing() " + this.m_ProgressDialog.isShowing());
            if (this.m_ProgressDialog.isShowing()) {
                this.m_ProgressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the whole response body of a GET into memory. On any failure, including an HTTP error
     * status that makes getInputStream throw, it closes what was opened and rethrows the original
     * exception.
     */
    public static byte[] http2data(String url) throws Exception {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] buffer = new byte[1024];
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
            inputStream.close();
            httpURLConnection.disconnect();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            try {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception ignored) {
            }
            throw e;
        }
    }
}
