/*
 * Callbacks for a ButtonActor being pressed down and then released.
 */
package com.mivatro.boxy;

public interface IButtonTouchHandler {
	public void OnButtonDown(ButtonActor button);
	public void OnButtonUp(ButtonActor button);
}
