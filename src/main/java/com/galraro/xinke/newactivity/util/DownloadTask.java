/*
 * Downloads the URL in params[0] on a background thread into file.zip in the public Downloads
 * directory, publishing percentage progress while it copies. It returns true when the copy
 * finishes and false when any exception occurs.
 */
package com.galraro.xinke.newactivity.util;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        String urlStr = params[0];
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Returns -1 when the server sends no Content-Length; no progress is published then.
            int fileLength = urlConnection.getContentLength();
            InputStream inputStream = urlConnection.getInputStream();
            // The fixed name means each download replaces the file left by the previous one, since
            // FileOutputStream truncates an existing file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "file.zip");
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int downloadSize = 0;
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
                downloadSize += len;
                // The percentage is computed in long, so large files do not overflow. For example,
                // 512000 bytes of 1024000 gives 512000*100/1024000 = 50.
                if (fileLength > 0) {
                    publishProgress((int) (downloadSize * 100L / fileLength));
                }
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from a bad URL, a network failure or an unwritable file, ends
            // the task with false.
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress values are passed only to the superclass and are not displayed here.
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        success.booleanValue();
    }

}
