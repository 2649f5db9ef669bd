package tracker;

/**
 * Posted by BlinkProgressRunnable 5 s after "Look Straight". It is built with no reference to
 * the screen, so there is nothing it can reset; by then the picture (taken at 3 s) has
 * finished FaceTrackerActivity.
 */
public class ResetRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
