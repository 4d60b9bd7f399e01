/*
 * Sets up StartActivity and prints each text on its screen, walking the view tree from the content
 * view. It then clicks the system button and the user button in turn. After each click it checks
 * which activity was started and which drawable resource each button's background was created
 * from.
 */
package com.rallevik.app.uninstaller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallevik.app.uninstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: prints the texts that the start screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void buttonsOpenTheListsAndMarkTheChosenOne() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		printTexts(activity.findViewById(android.R.id.content));
		Button user = (Button) activity.findViewById(R.id.user_but);
		Button system = (Button) activity.findViewById(R.id.system_but);

		system.performClick();
		assertEquals(SystemActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A system click gives the system button its clicked drawable while the user button keeps
		// its plain one.
		assertEquals(R.drawable.xz_system_click, shadowOf(system.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.xz_user, shadowOf(user.getBackground()).getCreatedFromResId());

		user.performClick();
		assertEquals(UserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.xz_user_click, shadowOf(user.getBackground()).getCreatedFromResId());
		// Only requires that the system button lost its clicked drawable, whatever it shows
		// instead.
		assertNotEquals(R.drawable.xz_system_click, shadowOf(system.getBackground()).getCreatedFromResId());
	}

	/**
	 * Walks the tree depth-first; Button extends TextView, so button labels print too, and views
	 * that are neither kind are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println("[screen] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
