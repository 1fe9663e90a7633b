/*
 * Stores the alpha and state that a transition sets in protected fields for group subclasses to
 * read, and leaves setImage to each subclass; setX, setY and the rest come from Group.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group a Transition can drive, as TransitionableActor is for single actors. It starts opaque.
 */
public abstract class TransitionableGroup extends Group implements ITransitionable {
	protected float _alpha = 1f;
	protected int _state;

	public void setAlpha(float alpha) { _alpha = alpha; }

	public void setState(int state) { _state = state; }

	public abstract void setImage(TextureRegion image);
}
