/*
 * A HUD marker actor that shows a neutral image until TurnOn plays a flashing transition toward
 * the player-one or player-two image, chosen by _isP1. Both transitions are built once in the
 * constructor and given this actor, and act advances the chosen one each frame. setImage replaces
 * the region that draw uses, and reset returns the marker to its off, neutral look.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class WinMarker
	extends TransitionableActor
{
	/**
	 * Values for the inherited _state; act advances a transition only while it equals
	 * STATE_TRANSITIONING.
	 */
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	public static final int STATE_TRANSITIONING = 2;
	
	/**
	 * Region drawn every frame; it starts as, and is reset to, _imgNeutral.
	 */
	private TextureRegion _img;
	
	private TextureRegion _imgNeutral;
	private TextureRegion _imgP1;
	private TextureRegion _imgP2;
	
	private Transition _transTurnOnP1;
	private Transition _transTurnOnP2;
	
	private boolean _isP1;
	
	public WinMarker(boolean isP1, float x, float y, float w, float h, boolean big)
	{
		setBounds(x, y, w, h);
		_isP1 = isP1;
		_state = STATE_OFF;
		
		// big only chooses the larger variants of the three images; everything after treats both
		// sets alike.
		if(big)
		{
			_imgNeutral = Textures.gfxHudWinNeutralBig;
			_imgP1 = Textures.gfxHudWinP1Big;
			_imgP2 = Textures.gfxHudWinP2Big;
		}
		else
		{
			_imgNeutral = Textures.gfxHudWinNeutral;
			_imgP1 = Textures.gfxHudWinP1;
			_imgP2 = Textures.gfxHudWinP2;
		}
		
		_img = _imgNeutral;
		
		initTransitions();
	}
	
	private void initTransitions()
	{
		// Each transition receives STATE_TRANSITIONING, STATE_ON and this actor; its seven legs of
		// 0.125 alternate player and neutral images, four player frames in all, lasting 0.875 in
		// the units of dt and ending on the player image.
		_transTurnOnP1 = new Transition(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, STATE_TRANSITIONING, STATE_ON, 2, null, this);
		_transTurnOnP1.AddLeg(0.125f, _imgP1);
		_transTurnOnP1.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP1.AddLeg(0.125f, _imgP1);
		_transTurnOnP1.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP1.AddLeg(0.125f, _imgP1);
		_transTurnOnP1.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP1.AddLeg(0.125f, _imgP1);
		
		_transTurnOnP2 = new Transition(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, STATE_TRANSITIONING, STATE_ON, 2, null, this);
		_transTurnOnP2.AddLeg(0.125f, _imgP2);
		_transTurnOnP2.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP2.AddLeg(0.125f, _imgP2);
		_transTurnOnP2.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP2.AddLeg(0.125f, _imgP2);
		_transTurnOnP2.AddLeg(0.125f, _imgNeutral);
		_transTurnOnP2.AddLeg(0.125f, _imgP2);
	}
	
	@Override
	public void setImage(TextureRegion img)
	{
		_img = img;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha)
	{
		// The tint is forced to opaque white, so parentAlpha and the actor color have no effect;
		// the origin is the centre, so scaling grows about the middle.
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(_img, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), 0.0f);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// Returning null means scene2d hit detection never picks this marker, so touches reach
		// actors beneath it.
		return null;
	}
	
	/**
	 * Starts whichever transition matches _isP1 at the moment of the call.
	 */
	public void TurnOn()
	{
		(_isP1 ? _transTurnOnP1 : _transTurnOnP2).Begin();
	}
	
	public void act(float dt)
	{
		// The transition is chosen again each frame, so calling setIsP1 mid-flash makes the other
		// transition receive the updates.
		if(_state == STATE_TRANSITIONING)
		{
			(_isP1 ? _transTurnOnP1 : _transTurnOnP2).Update(dt);
		}
	}
	
	public void setIsP1(boolean isP1) { _isP1 = isP1; }
	
	public void reset()
	{
		// Only state and image are reset; the transition objects are left as they are.
		_state = STATE_OFF;
		_img = _imgNeutral;
	}
}
