/*
 * Draws a set of Graphic objects over the camera preview, and records the preview size that other
 * code writes under lock. Adding, clearing and removing graphics and drawing them all synchronize
 * on the same lock, so the set is never changed while onDraw walks it.
 */
package com.norlavan.facetracker.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import face.FaceGraphic;

import java.util.HashSet;
import java.util.Iterator;

public class GraphicOverlay extends View {

    public final Object lock = new Object();
    /**
     * A raw HashSet: adding the same graphic twice keeps one entry, and onDraw casts every element
     * to Graphic, so only Graphic instances may be put here.
     */
    public final HashSet graphics = new HashSet();
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void removeGraphic(FaceGraphic graphic) {
        synchronized(lock) {
            graphics.remove(graphic);
        }

        // postInvalidate is used so removal can be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
            }

            Iterator gIt = graphics.iterator();
            while (gIt.hasNext())
                ((GraphicOverlay.Graphic) gIt.next()).draw();

        }
    }

    /**
     * Base for anything drawn by the overlay; each instance keeps the overlay it draws on.
     */
    public static abstract class Graphic {

        public abstract void draw();
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

    }

    public int previewHeight;
    public int previewWidth;

}
