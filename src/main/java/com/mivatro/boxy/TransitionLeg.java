/*
 * One keyframe: target values, a share of the total time once normalised, an optional image and an
 * interpolation type.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TransitionLeg {
    public float x;
    public float y;
    public float scale;
    public float alpha;
    public float rotation;
    public float duration;
    public TextureRegion image;
    public TransitionLegType type;
}
