/*
 * A full-screen actor that draws the caption background and one line from a fixed list,
 * word-wrapped and centred. It starts hidden, and its owner shows or hides it.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class CaptionActor extends Actor {

	private static final CharSequence[] _strings =
		{
			"You sir, are an oaf",
			"Abysmal",
			"Poor show!",
			"Shit. Just shit",
			"A dire and risible performance",
			"A turgid display",
			"An embarrassment to the empire",
			"Your bufoonery besmirches your name."
		};
	
	private BitmapFont _font;
	private BitmapFontCache _text; // word wrap
	
	public CaptionActor()
	{
		setVisible(false);	
		_font = new BitmapFont(Gdx.files.internal("font1.fnt"), Textures.font,false);
		_text = new BitmapFontCache(_font);
	}
	
	public void show()
	{
		
		// The line is chosen from the clock. Since 1000 is a multiple of 8, the last three digits
		// decide it: a time ending in 005 gives index 5.
		int index = (int) ((System.currentTimeMillis() % _strings.length));
		
		// The text is laid out from the bounds at the moment show runs, so bounds set later do not
		// move it. It wraps within the middle 80% of the width and sits around the vertical
		// middle.
		_text.setText(_strings[index], getX()+(getWidth()/10), getY()+((getHeight()/2) + (_font.getCapHeight()/2)), 8*(getWidth()/10), Align.center, true);
		
		setVisible(true);
	}
	
	public void hide()
	{
		setVisible(false);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.draw(Textures.gfxCaptionBg, getX(),getY(), getOriginX(), getOriginY(), getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		_text.draw(batch);

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		
		// Returning null lets touches pass through to the actors beneath.
		return null;
	}
	
	public void dispose()
	{
		_font.dispose();
	}

}
