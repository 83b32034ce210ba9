/*
 * Rotates a view around the vertical axis from startDegrees to endDegrees with a 3D Camera, easing
 * in and out. initialize stores the pivot and creates the Camera, so it has to run before
 * applyTransformation. Each frame builds a fresh rotation matrix and places it around that pivot.
 */
package com.prisario.appwall.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 */
public class FlipAnimation extends Animation {

    private final float startDegrees;

    private final float endDegrees;

    private Camera camera;

    private float depth;

    private float centerX;

    private float centerY;

    private boolean flipIn = false;

    /**
     * Creates a new animation used to flip between 2 views
     * @param startDegrees float: the start degrees
     * @param endDegrees float : the end degrees
     */
    public FlipAnimation(float startDegrees, float endDegrees) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half of the parent's size, using integer division, so a parent 301 px wide
        // gives 150.
        this.centerX = parentWidth / 2;
        this.centerY = parentHeight / 2;
        this.depth = 0;
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float fromDegrees = startDegrees;
        // Linear between the two angles: from 0 to 90 at an interpolated time of 0.5 gives 45.
        float degrees = fromDegrees + ((endDegrees - fromDegrees) * interpolatedTime);

        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep this frame's translate and rotate from carrying over into the next
        // frame.
        camera.save();
        if (flipIn) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving to the origin and back makes the rotation turn around (centerX, centerY) instead
        // of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
