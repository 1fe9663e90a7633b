/*
 * A rectangular scene2d actor that draws an optional image, optionally mirrored, and reports
 * presses and releases on itself to one IButtonTouchHandler. Boxy uses one handler for all its
 * buttons and tells them apart by reference.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ButtonActor extends TransitionableActor {

	private IButtonTouchHandler _handler;
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_ACTIVE = 1;
	private TextureRegion _gfx;
	private boolean _flipX;

	
	public ButtonActor(float x, float y, float w, float h, TextureRegion gfx, IButtonTouchHandler handler)
	{
		this(x,y,w,h,gfx, handler, false);
	}
	
	/**
	 * With a null handler touchDown returns false, so scene2d does not claim the touch and
	 * delivers no touchUp for it. A null gfx gives a button that cannot be seen but can still be
	 * touched.
	 */
	public ButtonActor(float x, float y, float w, float h, TextureRegion gfx, IButtonTouchHandler handler, boolean flipX)
	{
		setBounds(x, y, w, h);
		_gfx = gfx;
		_handler = handler;
		_flipX = flipX;

		_alpha = 1f;

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return ButtonActor.this.touchDown(x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ButtonActor.this.touchUp(x, y, pointer);
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(_gfx != null)
		{
			batch.setColor(1,1,1,_alpha);
			// An x-scale of -1 about the centre origin mirrors the image in place, without moving
			// its bounds.
			batch.draw(_gfx, getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(), _flipX ? -1f : 1f, 1f, 0f);
		}

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {		
		
		// The bounds are strict and in local coordinates, so a touch exactly on an edge misses.
		// The touchable flag is not consulted.
		if(x > 0 && x < getWidth() && y > 0 && y < getHeight())
			return this;
		
		return null;
	}

	public boolean touchDown(float x, float y, int pointer) {

		if(_handler != null)
		{
			_handler.OnButtonDown(this);
			return true;
		}
		
		return false;
	}
	
	public void touchUp(float x, float y, int pointer) {
		if(_handler != null)
		{
			_handler.OnButtonUp(this);
		}
	}

	@Override
	public void setImage(TextureRegion img) { _gfx = img; }

}
