/*
 * Adds the ITransitionable setters that scene2d's Actor lacks, keeping the alpha and state in
 * protected fields that subclasses read when they draw and act, and leaves setImage to each
 * subclass.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor a Transition can drive. setX, setY, setRotation and setScale are Actor's own; alpha and
 * state are kept here for the subclasses to draw and act with.
 */
public abstract class TransitionableActor extends Actor implements ITransitionable {
	/**
	 * Not initialised, so it starts at 0, unlike TransitionableGroup, whose alpha starts at 1.
	 */
	protected float _alpha;
	protected int _state;

	public void setAlpha(float alpha) { _alpha = alpha; }

	public void setState(int state) { _state = state; }

	public abstract void setImage(TextureRegion image);
}
