package com.norlavan.ysrpkonline.online;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, under Robolectric (the host), against the stand-ins: the server
 * stand-in runs and the app is pointed at it, the manifest's launcher activity shows the login
 * screen, and it prints what the screen shows. With a user id (-Dlogin=ID, or the first argument)
 * it logs in as that user, the RD-service stand-in giving the fingerprint, and prints the next
 * screen. Not a test; run it with the README's start command.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("login", args[0]);
        }
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "h2000dp") // a tall screen: the whole list is laid out
    public static class Screen {
        @Test
        public void start() throws Exception {
            RunningApp app = RunningApp.start();
            try {
                System.out.println("Started " + app.activity.getClass().getName() + " (" + app.activity.getTitle()
                        + "), the server stand-in at " + app.server.apiBaseUrl());
                print(app.activity.getWindow().getDecorView(), "");
                String user = System.getProperty("login", "");
                if (!user.isEmpty()) {
                    app.login(user);
                    System.out.println("Logged in as " + user + " (fingerprint from the RD-service stand-in):");
                    print(app.activity.getWindow().getDecorView(), "");
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("Dialog:");
                        print(dialog.getWindow().getDecorView(), "  ");
                    }
                }
            } finally {
                app.stop();
            }
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
