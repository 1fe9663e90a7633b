/*
 * Called by Transition.Update once a running transition has passed its end.
 */
package com.mivatro.boxy;

public interface ITransitionCompleteHandler {
	public void onTransitionComplete(Transition transition);
}
