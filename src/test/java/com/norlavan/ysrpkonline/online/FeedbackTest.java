/*
 * Checks the feedback form: a rating bar, a feedback-type spinner and a comments field. On submit
 * they are validated in that order, then a confirmation dialog's positive button sends the
 * feedback to the server. fill sets valid values in all three and presses submit, leaving the
 * confirmation on screen. The tests read the dialog messages and the server's kept feedback
 * records.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.PensionService;

/** The feedback screen: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        app.login("VV1001");
        app.openScreen("Feedback");
    }

    @After
    public void stop() {
        app.stop();
    }

    private void fill() {
        ((RatingBar) app.view(R.id.ratingBar)).setRating(4);
        // Position 2 of the type spinner is Issue, as the confirmation text shows.
        ScreenSteps.pick((Spinner) app.view(R.id.feedbacktype), 2);
        ((EditText) app.view(R.id.comments)).setText("The list of pensioners loads slowly");
        app.view(R.id.fbsubmit).performClick();
    }

    @Test
    public void confirmedFeedbackIsSentAndKept() {
        fill();
        // Only the part before the first blank line is compared.
        assertEquals("Your rating is 4.0\nYour feedback type is Issue", ScreenSteps.message().split("\n\n")[0]);
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();

        assertEquals("Thank you for your feedback (no. 1)", ScreenSteps.message());
        JSONObject kept = app.server.store.all("feedback").get(0);
        assertEquals("4.0 Issue The list of pensioners loads slowly VV1001",
                kept.optString("RATING") + " " + kept.optString("TYPE") + " " + kept.optString("COMMENTS") + " " + kept.optString("USER_ID"));
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        // Closing the thank-you dialog clears the comments field.
        assertEquals("", ((EditText) app.view(R.id.comments)).getText().toString());
    }

    @Test
    public void formWithoutRatingTypeOrCommentsIsNotSent() {
        ((EditText) app.view(R.id.comments)).setText("   ");
        app.view(R.id.fbsubmit).performClick();
        assertEquals("Please give rating", ScreenSteps.message());

        ((RatingBar) app.view(R.id.ratingBar)).setRating(3);
        app.view(R.id.fbsubmit).performClick();
        assertEquals("Please select feedback type", ScreenSteps.message());

        ScreenSteps.pick((Spinner) app.view(R.id.feedbacktype), 1);
        app.view(R.id.fbsubmit).performClick();
        assertEquals("Please enter your comments", ScreenSteps.message());
        // None of the refused attempts reached the server.
        assertEquals(0, app.server.store.all("feedback").size());
    }

    @Test
    public void sessionTheServerNoLongerKnowsEndsInTheTimeoutMessage() {
        // A token the server does not accept: the screen shows the timeout string resource and
        // nothing is kept.
        PensionService.token = "expired";
        fill();
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();

        assertEquals(app.activity.getString(R.string.timeoutmsg), ScreenSteps.message());
        assertEquals(0, app.server.store.all("feedback").size());
    }
}
