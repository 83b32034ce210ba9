/*
 * Checks that FlipAnimation rotates the view about the parent's centre from its start angle to its
 * end angle. A Robolectric shadow replaces Camera so that a Y rotation becomes an x scale by the
 * cosine, which makes the mapped points exact numbers.
 */
package com.prisario.appwall.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlipAnimationTest.FlatCamera.class)
public class FlipAnimationTest {

	/**
	 * The legacy graphics Camera does nothing; this one turns a Y rotation into its flat
	 * projection (x scaled by the cosine), exact for points in the view's plane.
	 */
	@Implements(Camera.class)
	public static class FlatCamera {
		private float degrees;

		@Implementation
		protected void rotateY(float deg) {
			degrees = deg;
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			// For example, 180 degrees gives a scale of -1, mirroring x about the pivot.
			matrix.setScale((float) Math.cos(Math.toRadians(degrees)), 1);
		}
	}

	/**
	 * Applies the animation at a time fraction and maps the point (160, 110), which is 10 right of
	 * and 10 below the pivot (150, 100).
	 */
	private static float[] at(FlipAnimation a, float time) {
		Transformation t = new Transformation();
		a.applyTransformation(time, t);
		float[] p = {160, 110};
		t.getMatrix().mapPoints(p);
		return p;
	}

	@Test
	public void rotatesBetweenAnglesAboutParentCentre() {
		FlipAnimation a = new FlipAnimation(0, 180);
		// The view is 100 wide; the pivot is the parent's centre (301 / 2 = 150, 100).
		a.initialize(100, 100, 301, 200);
		float[] p = at(a, 0);
		assertEquals(160, p[0], 0.01);
		assertEquals(110, p[1], 0.01);
		p = at(a, 1);
		// At 180 degrees, x mirrors to 150 − 10 = 140, and y is unchanged.
		assertEquals(140, p[0], 0.01);
		assertEquals(110, p[1], 0.01);
		// Halfway (90 degrees) the view is edge-on, on the pivot's line.
		assertEquals(150, at(a, 0.5f)[0], 0.01);
	}
}
