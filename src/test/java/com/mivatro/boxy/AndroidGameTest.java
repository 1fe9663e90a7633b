/*
 * Runs the Android launcher activity under Robolectric and checks that creating it installs the
 * activity as the global Gdx.app, with a Boxy as its application listener. Only the GL ES 2.0
 * check is shadowed, so the rest of the instrumented AndroidGraphics code runs as it is.
 */
package com.mivatro.boxy;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/** The launcher activity hands a new Boxy to libGDX. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidGameTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidGameTest {

	/** Robolectric has no EGL: this stands in for the device's OpenGL ES 2.0 check alone. */
	@Implements(AndroidGraphics.class)
	public static class ShadowAndroidGraphics {
		/**
		 * Always answers yes, so the backend's startup goes on as it would on a device that
		 * supports GL ES 2.0.
		 */
		@Implementation
		protected boolean checkGL20() { return true; }
	}

	@Test
	public void launcherActivityRunsBoxy() {
		// create() runs the activity's onCreate, where it has to start libGDX; get() returns the
		// activity instance.
		AndroidGame game = Robolectric.buildActivity(AndroidGame.class).create().get();
		assertSame(game, Gdx.app);
		assertTrue(game.getApplicationListener() instanceof Boxy);
	}
}
