/*
 * Downloads an APK from the URL stored under "URL" in AppConfig.settings as soon as the activity
 * is created, then hands it to the system installer. DownloadTask does the network and file work
 * off the main thread and sends percentages to the dialog that onCreateDialog builds for id 0.
 * Before returning the path, it uses isSignedLikeThisApp to check that the archive matches this
 * app. On any failure the file is deleted, the dialog is dismissed and no install is offered.
 */
package com.evrolia.ysrpkonline.online;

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

import androidx.core.content.FileProvider;

import com.norlavan.ysrpkonline.online.R;

import config.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AppUpdatePage extends Activity {
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_page);
        TextView Header = (TextView) findViewById(R.id.header);
        TextView Content = (TextView) findViewById(R.id.content);
        Button OK =  (Button) findViewById(R.id.ok);
        Button skip =  (Button) findViewById(R.id.skip);


        new DownloadTask().execute(AppConfig.settings.get("URL"));
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and has a
     * non-empty signature array equal, element by element and in order, to the installed app's;
     * any exception gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Takes one URL and yields the saved file's path, or null when the download or the signature
     * check fails; onPostExecute relies on that null to skip the install.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        public final String doInBackground(String... urls) {

            // staged in the app's own storage, which no other app can write between the check and the install
            String filepath = getFilesDir().getPath()+"/UPDATESMSMS.apk";
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(filepath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Copies in 1 KB chunks and reports progress only when the server gave a positive
                // length, e.g. 51200 of 102400 bytes gives 51200*100/102400 = 50; total is a long,
                // so total*100 is computed in long arithmetic.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        System.out.println((total * 100) / fileLength);
                        publishProgress("" + (total * 100) / fileLength);
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                try { if (output != null) output.close(); } catch (Exception ignored) { }
                try { if (input != null) input.close(); } catch (Exception ignored) { }
                // Removes the partial file so no truncated archive stays behind.
                new File(filepath).delete();
                return null;
            }
            // Runs after the streams are closed, so the package manager reads the complete file.
            if (!isSignedLikeThisApp(filepath)) {
                new File(filepath).delete();
                return null;
            }
            return filepath;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(0) calls onCreateDialog, which assigns progressDialog; the
            // setProgress call below depends on that field being set.
            showDialog(0);
            progressDialog.setProgress(0);
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Progress arrives as the decimal string built in doInBackground and is parsed back
            // into the 0-100 range the dialog's max expects.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final void onPostExecute(String result) {
            dismissDialog(0);
            if (result == null) {
                return;
            }
            Intent promptInstall = new Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File((String) result)),
                            "application/vnd.android.package-archive");
            Uri downloadedApk = Uri.fromFile(new File((String) result));
            // The installer gets a FileProvider content URI with read permission granted, because
            // it cannot open a file in private storage by path.
            Uri apkURI = FileProvider.getUriForFile(AppUpdatePage.this, "com.norlavan.ysrpkonline.online.provider", new File((String) result));
            Intent install = new Intent(Intent.ACTION_VIEW, apkURI);
            install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            install.setDataAndType(apkURI, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);

        }
    }

    /**
     * Builds the non-cancelable 0-100 horizontal dialog for id 0 and keeps it in progressDialog
     * for the task to update; other ids get null.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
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
}
