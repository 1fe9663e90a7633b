/*
 * Draws one texture region over the group's own bounds, origin, scale and rotation, tinted by the
 * inherited _alpha, and then draws the child actors on top of it.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GroupWithBackground extends TransitionableGroup {
    private TextureRegion _bgGfx;

    public GroupWithBackground(TextureRegion bgGfx) {
        _bgGfx = bgGfx;
    }

    public void draw(Batch batch, float parentAlpha) {
        // The batch colour stays set after this call, so the children are drawn with the same
        // alpha tint.
        batch.setColor(1, 1, 1, _alpha);
        batch.draw(_bgGfx, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
    }

    public void setImage(TextureRegion img) {
        _bgGfx = img;
    }
}
