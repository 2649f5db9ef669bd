package stub.rdservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;

/**
 * Android's part of the RD-service stand-in under Robolectric: takes the intent the activity (or
 * one of its fragments) last started for a result, hands it to the RdService, and delivers its
 * answer back to the activity as Android would.
 */
public final class RdServiceHost {
    public final RdService device = new RdService();

    /** Answers the next request; returns it. Fails if the app started nothing for a result. */
    public Intent answerNext(Activity activity) {
        Intent request = next(activity);
        Intent result = device.answer(request);
        shadowOf(activity).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return request;
    }

    /** The user backs out of the RD service's screen. */
    public Intent cancelNext(Activity activity) {
        Intent request = next(activity);
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        return request;
    }

    private static Intent next(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("the app started no activity for a result");
        }
        // the RD service's screen took it: off the list of started activities too
        shadowOf(activity).getNextStartedActivity();
        return started.intent;
    }
}
