package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A display-only image actor for the HUD.
 */
public class HudElementActor extends TransitionableActor {

    public void setImage(TextureRegion t)
    {
        _gfx = t;
    }

    private TextureRegion _gfx;

    /**
     * Returning null means the element never takes touches, so input reaches whatever lies beneath
     * it.
     */
    @Override
    public Actor hit(float x, float y) {
        return null;
    }

    public HudElementActor(TextureRegion image, float x, float y, float width, float height)
    {
        _gfx = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        scaleX = 1;
        scaleY = 1;

        rotation = 0;

        // Rotation and scaling pivot on the centre. A 64x64 element gets origin (32, 32).
        originX = width/2f;
        originY = height/2f;
    }


    public void draw(SpriteBatch batch, float parentAlpha)
    {
        // With no image set, nothing is drawn.
        if (_gfx != null)
            batch.draw(_gfx, x , y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
