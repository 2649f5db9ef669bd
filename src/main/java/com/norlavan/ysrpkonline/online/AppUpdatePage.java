/*
 * Downloads an update APK from the URL stored under "URL" in ApiRequestThread.responseMap and
 * shows percentage progress in dialog 0. DownloadTask writes the file into the app's files
 * directory on a background thread, then on the main thread does one of three things. It shows a
 * toast if the download failed, deletes the file if isSignedLikeThisApp rejects it, or otherwise
 * opens the package installer on a FileProvider content URI. The dialog comes from showDialog(0),
 * which builds progressDialog in onCreateDialog, and that field must exist before onPreExecute and
 * onProgressUpdate use it.
 */
package com.norlavan.ysrpkonline.online;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.data.ApiRequestThread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AppUpdatePage extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_update_page);

        final TextView header = findViewById(R.id.header);
        final TextView content = findViewById(R.id.content);
        Button okbtn = findViewById(R.id.ok);
        Button skip = findViewById(R.id.skip);

        // execute runs onPreExecute on the main thread first, so the progress dialog exists before
        // any progress arrives.
        new DownloadTask().execute(new String[]{ApiRequestThread.responseMap.get("URL")});
    }

    @Override
    @Deprecated
    public final Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog; any other id gets null.
        switch (id) {
            case 0:
                // Create the progress bar dialog
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading. Please wait...");

                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();

                return progressDialog;

            default:
                return null;
        }
    }

    /**
     * Assigned only by onCreateDialog(0), so it stays null until showDialog(0) has run.
     */
    public ProgressDialog progressDialog;

    /**
     * Accepts the archive only if it parses, has at least one signature, declares this app's
     * package name, and has a signature array equal element by element, in order, to the installed
     * app's. A NameNotFoundException gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the download off the main thread and returns the saved file's path, or null on any
     * failure; the progress and result callbacks run on the main thread.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        public final String doInBackground(String... value) {

            int count = 0;

            // staged in the app's own storage, which no other app can write between the check and the install
            String FullyQualifiedPathToFile = getFilesDir().getPath() + "/UPDATESMSMS.apk";

            InputStream input = null;
            OutputStream output = null;

            try {
                // A null or malformed URL throws here, and the catch below turns that into a null
                // result.
                URL url = new URL(value[0]);
                URLConnection connection = url.openConnection();
                // The body is read through a separate url.openStream() call, so this connection is
                // used only to get the length.
                connection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(FullyQualifiedPathToFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 does not overflow: 512000 of 1024000 bytes
                        // publishes "50". With an unknown length (-1 or 0), no progress is
                        // published.
                        publishProgress("" + (total * 100) / lenghtOfFile);
                    }
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // The finally block closes these again, and calling close on an already closed
                // stream has no effect.
                input.close();

            } catch (Exception e) {
                // A null result makes onPostExecute show the failure toast instead of installing.
                return null;
            } finally {
                try { if (output != null) output.close(); } catch (Exception e) { }
                try { if (input != null) input.close(); } catch (Exception e) { }
            }

            return FullyQualifiedPathToFile;

        }

        @Override
        public final void onPostExecute(String path) {

            // Dismissed before the result is checked, so the dialog closes on every outcome.
            dismissDialog(0);
            if (path == null) {
                Toast.makeText(AppUpdatePage.this, "Update download failed.", Toast.LENGTH_LONG).show();
                return;
            }
            String FullyQualifiedPathToFile = path;

            // A file that fails the package and signature check is deleted without any message.
            if (!isSignedLikeThisApp(FullyQualifiedPathToFile)) {
                new File(FullyQualifiedPathToFile).delete();
                return;
            }

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile( new File(FullyQualifiedPathToFile) ),
                    "application/vnd.android.package-archive");

            Uri uri = Uri.fromFile( new File(FullyQualifiedPathToFile) );
            // getUriForFile throws IllegalArgumentException unless this authority names a provider
            // configured with a path covering the files directory.
            Uri mUri = FileProvider.getUriForFile(AppUpdatePage.this, "com.norlavan.ysrpkonline.online.provider", new File(FullyQualifiedPathToFile));

            Intent intent = new Intent(Intent.ACTION_VIEW,mUri);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.setDataAndType(mUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content URI, which it has no other
            // permission to read.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
            progressDialog.setProgress(0);

        }

        @Override
        public final void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }
}
