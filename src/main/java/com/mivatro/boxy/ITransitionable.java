/*
 * Setters that Transition calls on each subject: position, rotation, alpha, scale, state and
 * image.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ITransitionable {
	void setX(float x);
	void setY(float y);
	void setRotation(float rotation);
	void setAlpha(float alpha);
	void setScale(float scale);
	void setState(int state);
	void setImage(TextureRegion image);
}
