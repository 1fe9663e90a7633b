/*
 * A HUD image that is drawn with its own bounds, scale and rotation and can be swapped through
 * setImage. It never takes part in touch hit-testing.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class HudElementActor extends TransitionableActor {

    public void setImage(TextureRegion t)
    {
        _gfx = t;
    }

    private TextureRegion _gfx;

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;
    }

    public HudElementActor(TextureRegion image, float x, float y, float width, float height)
    {
        _gfx = image;
        setBounds(x, y, width, height);

        setScale(1);

        setRotation(0);

        // A centred origin makes scale and rotation pivot around the middle of the image.
        setOrigin(width/2f, height/2f);
    }


    public void draw(Batch batch, float parentAlpha)
    {
        // A null image draws nothing instead of failing.
        if (_gfx != null)
            batch.draw(_gfx, getX() , getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
