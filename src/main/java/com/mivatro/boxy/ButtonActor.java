package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Touch button that reports press and release to its handler. A null image draws nothing but still
 * takes touches, as the start button on the curtain does.
 */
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
	
	public ButtonActor(float x, float y, float w, float h, TextureRegion gfx, IButtonTouchHandler handler, boolean flipX)
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		_gfx = gfx;
		_handler = handler;
		_flipX = flipX;

		_alpha = 1f;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(_gfx != null)
		{
			batch.setColor(1,1,1,_alpha);
			// A negative x scale about the centre origin mirrors the image in place.
			batch.draw(_gfx, x,y,width/2,height/2,width,height, _flipX ? -1f : 1f, 1f, 0f);
		}

	}

	@Override
	public Actor hit(float x, float y) {		
		
		// Local coordinates, edges excluded.
		if(x > 0 && x < this.width && y > 0 && y < this.height)
			return this;
		
		return null;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {

		if(_handler != null)
		{
			_handler.OnButtonDown(this);
			// Returning true makes the stage deliver the matching touchUp to this actor.
			return true;
		}
		
		return false;
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		if(_handler != null)
		{
			_handler.OnButtonUp(this);
		}
	}

	@Override
	public void setImage(TextureRegion img) { _gfx = img; }

}
