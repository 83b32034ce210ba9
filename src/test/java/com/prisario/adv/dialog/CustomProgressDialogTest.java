/*
 * Checks the leave dialog. Its content has two views with a message and one without. A new dialog
 * on the same activity replaces the old one. Dismissals can target one activity or all of them.
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

	static Dialog leave(Activity activity, boolean showMsg, int views) {
		CustomProgressDialog.showLeaveDialog(activity, showMsg);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = dialog.findViewById(android.R.id.content);
		assertEquals(views, ((ViewGroup) content.getChildAt(0)).getChildCount());
		return dialog;
	}

	@Test
	public void leaveDialogAndDismissals() {
		Activity one = Robolectric.buildActivity(Activity.class).setup().get();
		Activity two = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog withMsg = leave(one, true, 2);
		Dialog noMsg = leave(one, false, 1);
		// Showing the second dialog on the same activity closed the first one.
		assertFalse(withMsg.isShowing());
		// Nothing posted to the main looper closes the newer dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(noMsg.isShowing());
		// Dismissing for another activity leaves this dialog open.
		CustomProgressDialog.dismissForActivity(two);
		assertTrue(noMsg.isShowing());
		CustomProgressDialog.dismissForActivity(one);
		assertFalse(noMsg.isShowing());
		Dialog again = leave(two, true, 2);
		CustomProgressDialog.dismissAll();
		assertFalse(again.isShowing());
	}
}
