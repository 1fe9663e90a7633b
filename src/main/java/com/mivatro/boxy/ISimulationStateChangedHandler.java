/*
 * Callbacks from Simulation: state changes, round results and numbered EV_ events.
 */
package com.mivatro.boxy;

public interface ISimulationStateChangedHandler {
	public void onSimulationStateChanged(Simulation sim);
	public void onRoundOver(boolean player1Winner);
	public void onSimulationEvent(int evId);
}
