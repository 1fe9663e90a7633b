/*
 * Drawing data for one Box2D body, stored as its user data: world-space sprite size, origin
 * offset, texture region and horizontal mirroring.
 */
package com.mivatro.boxy;

public class BodyRenderParams {
	public String Name;
	public float WorldWidth;
	public float WorldHeight;
	public float WorldOriginOffsetX;
	public float WorldOriginOffsetY;
	public int TextureRegionId;
	public boolean FlipX;
}
