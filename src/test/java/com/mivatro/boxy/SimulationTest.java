/*
 * Runs Simulation directly, without Boxy, with the test as its own handler, so every callback is
 * logged in order as a short string. runUntilStateChanges steps the world at 60 Hz and measures
 * how long a state lasts, and the tests compare that with the intro, outro and game-over timings.
 * Rounds are ended by dropping a boxer's head into the pit.
 */
package com.mivatro.boxy;

import static com.mivatro.boxy.GdxTestSupport.headInPit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

/** The round rules on the real Box2D world, with a handler that records what it is told. */
public class SimulationTest implements ISimulationStateChangedHandler {
	private final List<String> _told = new ArrayList<>();
	private Simulation _sim;

	@Override
	public void onSimulationStateChanged(Simulation sim) { _told.add("state " + sim.getState()); }

	@Override
	public void onRoundOver(boolean player1Winner) { _told.add(player1Winner ? "p1 wins" : "p2 wins"); }

	@Override
	public void onSimulationEvent(int evId) { _told.add("event " + evId); }

	@Before
	public void setUp() {
		// Only the static Gdx setup is needed, so the instance is not kept.
		new GdxTestSupport();
		_sim = new Simulation(this);
		_sim.initGame();
	}

	/** Seconds of updates until the state changes, at most 10. */
	private float runUntilStateChanges() {
		int state = _sim.getState();
		float t = 0;
		// The 10 s cap stops a state that never changes from looping forever; the result is then
		// about 10.
		while (_sim.getState() == state && t < 10) {
			_sim.update(GdxTestSupport.DT);
			t += GdxTestSupport.DT;
		}
		return t;
	}

	@Test
	public void introIsFourSecondsFirstThenTwo() {
		// initGame reports synchronously: first state 0, then event 4.
		assertEquals("[state 0, event 4]", _told.toString());
		// The first intro lasts 4 s and ends with event 2.
		assertEquals(4f, runUntilStateChanges(), 0.02f);
		assertEquals("event 2", _told.get(_told.size() - 1));
		headInPit(_sim.getP1());
		runUntilStateChanges();
		_told.clear();
		// After a round: a 2 s outro, then a 2 s intro rather than the first intro's 4 s.
		assertEquals(2f, runUntilStateChanges(), 0.02f);
		assertTrue(_sim.isInIntro());
		assertEquals(2f, runUntilStateChanges(), 0.02f);
		assertFalse(_sim.isInIntro());
		assertEquals("[state 0, state 1, event 2]", _told.toString());
	}

	@Test
	public void firstToThreeRoundsEndsTheGame() {
		runUntilStateChanges();
		for (int round = 1; round <= 3; round++) {
			headInPit(_sim.getP2());
			runUntilStateChanges();
			assertEquals(round, _sim.getP1WinCount());
			// contacts after the round is over never score
			headInPit(_sim.getP1());
			if (round < 3) {
				assertEquals(2f, runUntilStateChanges(), 0.02f);
				runUntilStateChanges();
			}
		}
		assertEquals(0, _sim.getP2WinCount());
		// The third win's 2 s outro leads to STATE_POST_GAME instead of another intro.
		assertEquals(2f, runUntilStateChanges(), 0.02f);
		assertEquals(Simulation.STATE_POST_GAME, _sim.getState());
		assertEquals("state 3", _told.get(_told.size() - 1));
		// initGame starts over: the win counts return to 0 and the intro is 4 s again.
		_sim.initGame();
		assertEquals(0, _sim.getP1WinCount());
		assertEquals(4f, runUntilStateChanges(), 0.02f);
	}

	@Test
	public void cancelGameStopsTheWorldSilently() {
		runUntilStateChanges();
		_told.clear();
		// cancelGame goes straight to the post-game state and calls no handler.
		_sim.cancelGame();
		Vector2 head = _sim.getP1().getHead().getPosition().cpy();
		for (int i = 0; i < 30; i++) _sim.update(GdxTestSupport.DT);
		// 30 updates leave the head where it was, so the world is no longer stepped.
		assertEquals(head, _sim.getP1().getHead().getPosition());
		assertEquals(Simulation.STATE_POST_GAME, _sim.getState());
		assertTrue(_told.isEmpty());
	}
}
