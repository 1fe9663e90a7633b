/*
 * Android entry activity that starts the libGDX application loop with a new Boxy game on creation.
 */
package com.mivatro.boxy;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class AndroidGame extends AndroidApplication {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new Boxy());
	}
}
