package face;

import com.norlavan.facetracker.ui.camera.GraphicOverlay;

/**
 * The face that FaceTrackerActivity's BlinkProcessor tracks, as a graphic of the overlay: added
 * when the face appears, removed when it is gone.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    /** GraphicOverlay.onDraw hands its graphics no canvas, so nothing is painted. */
    @Override
    public void draw() {
    }
}
