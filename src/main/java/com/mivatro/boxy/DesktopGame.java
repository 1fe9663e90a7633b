/*
 * Launches Boxy as a desktop program by giving the LWJGL3 backend a new Boxy and a configuration
 * with a window title and an 800 by 480 windowed size.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point: Boxy in an 800x480 window.
 */
public class DesktopGame {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Boxy");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new Boxy(), config);
	}
}
