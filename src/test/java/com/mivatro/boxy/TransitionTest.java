/*
 * Exercises Transition with the test class as both its subject and its completion handler: setter
 * calls are stored in fields and completions are collected in a list. setY, setRotation and
 * setScale throw, so passing M for those properties proves the transition leaves them alone. The
 * tests trace how leg weights divide the duration, how values are interpolated within a leg, and
 * when state, image and completion change.
 */
package com.mivatro.boxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Transition's legs, timing and completion, on a subject that records what it is given. */
public class TransitionTest implements ITransitionable, ITransitionCompleteHandler {
	private float _x = -1, _alpha = -1;
	private int _state = -1;
	private TextureRegion _image;
	private final List<Transition> _completed = new ArrayList<>();

	public void setX(float x) { _x = x; }
	public void setY(float y) { throw new AssertionError("y is left unchanged"); }
	public void setRotation(float rotation) { throw new AssertionError("rotation is left unchanged"); }
	public void setAlpha(float alpha) { _alpha = alpha; }
	public void setScale(float scale) { throw new AssertionError("scale is left unchanged"); }
	public void setState(int state) { _state = state; }
	public void setImage(TextureRegion image) { _image = image; }
	public void onTransitionComplete(Transition transition) { _completed.add(transition); }

	/**
	 * Passed wherever a property must stay untouched.
	 */
	private static final float M = Float.MIN_VALUE;

	@Test
	public void legWeightsAreScaledToTheWholeDuration() {
		// weights 1 and 3 over 4 s: the first leg ends at 1 s, the second runs 3 s
		Transition t = new Transition(0, M, M, 1, M, 7, 9, 4, this, this);
		// The weights 1 and 3 add up to 4 over a 4 s duration, so the first leg runs from 0 to 1 s
		// and the second from 1 to 4 s.
		t.AddLeg(1, 10, M, M, 1, M);
		t.AddLeg(3, 40, M, M, 0, M);
		t.Begin();
		assertEquals(0, _x, 0);
		assertEquals(1, _alpha, 0);
		assertEquals(7, _state);
		// Halfway through the first leg x is halfway from 0 to 10, which is 5.
		t.Update(0.5f);
		assertEquals(5, _x, 1e-4f);
		// At 2 s the second leg is a third done: x = 10 + (40 - 10)/3 = 20, and alpha = 1 - 1/3 =
		// 2/3.
		t.Update(1.5f);
		assertEquals(20, _x, 1e-4f);
		assertEquals(2f / 3f, _alpha, 1e-4f);
		// Running past the end, to 4.1 s, clamps to the final values, sets the end state and
		// completes once.
		t.Update(2.1f);
		assertEquals(40, _x, 0);
		assertEquals(0, _alpha, 0);
		assertEquals(9, _state);
		assertEquals(1, _completed.size());
		// Updates after completion never complete it again.
		t.Update(1);
		assertEquals(1, _completed.size());

		// a second Begin restarts with the same timing
		t.Begin();
		assertEquals(0, _x, 0);
		t.Update(2);
		assertEquals(20, _x, 1e-4f);
	}

	@Test
	public void pauseHoldsAndImageSwitchesWhenItsLegBegins() {
		TextureRegion a = new TextureRegion(), b = new TextureRegion();
		// No completion handler is given here, and the run still finishes with the handler null.
		Transition t = new Transition(0, M, M, M, M, 1, 0, 4, null, this);
		t.AddLeg(1, 10, M, M, M, M);
		// Leg, pause and two image legs weigh 4 in total over 4 s, so each takes 1 s.
		t.AddPause(1);
		t.AddLeg(1, a);
		t.AddLeg(1, b);
		t.Begin();
		// At 1.5 s the first leg is finished and the pause holds x at 10 with no image yet.
		t.Update(1.5f);
		assertEquals(10, _x, 0);
		assertEquals(null, _image);
		// At 2.5 s the first image leg has begun: its image is set at the leg's start, and x stays
		// where it was.
		t.Update(1);
		assertSame(a, _image);
		assertEquals(10, _x, 0);
		t.Update(1);
		assertSame(b, _image);
		// Past 4 s the state moves from the start value 1 to the end value 0.
		t.Update(1);
		assertEquals(0, _state);
	}
}
