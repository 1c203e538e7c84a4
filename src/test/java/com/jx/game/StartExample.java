/*
 * Resolves the package's launch intent and takes jxgame through create, start and resume with it,
 * asserting nothing. JxgameTest checks the results of the same steps.
 */
package com.jx.game;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Android host's part (Robolectric here) as a phone's launcher would. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jx.game");
		Robolectric.buildActivity(jxgame.class, launch).setup();
	}
}
