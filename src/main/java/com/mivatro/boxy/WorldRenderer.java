/*
 * Draws one frame of the simulation through a SpriteBatch: the background, both players' Box2D
 * bodies with textures cut from fixed source rectangles, the footlights, and a number above any
 * player whose out count is positive. resize replaces the camera, keeping 18 world units of width
 * and the same position.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class WorldRenderer
{
	/**
	 * Scratch vectors, static and so shared by every instance, overwritten on each renderBody
	 * call.
	 */
	private static Vector2 _pos;
	private static Vector2 _os = new Vector2();
	
	/**
	 * An 18 by 12 world-unit view until resize is first called.
	 */
	private OrthographicCamera _camera = new OrthographicCamera(18, 12);
	
	private SpriteBatch _batch;
	private Rect[] _textureRegions;
	
	public WorldRenderer ()
	{
		_camera.position.set(0f, 3f, 0);
		_batch = new SpriteBatch();
		
		// Source rectangles in the player texture, indexed by BodyRenderParams.TextureRegionId
		_textureRegions = new Rect[5];
		_textureRegions[0] = new Rect(16, 16, 64, 192);
		_textureRegions[1] = new Rect(96, 16, 160, 160);
		_textureRegions[2] = new Rect(272, 16, 160, 48);
		_textureRegions[3] = new Rect(368, 80, 112, 112);
		_textureRegions[4] = new Rect(16, 224, 64, 64);
	}
	
	public void dispose ()
	{
		_batch.dispose();
	}
	
	public void resize (float width, float height)
	{
		// Height follows the window shape: 1280 by 720 gives ratio 0.5625 and a view 10.125 units
		// high; the new camera starts at the origin, hence the position is set again.
		float ratio = height/width;
		_camera = new OrthographicCamera(18, ratio * 18);
		_camera.position.set(0f, 3f, 0);
	}
	
	public void render (Simulation sim)
	{		
		GL20 gl = Gdx.app.getGraphics().getGL20();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		_camera.update();
		_batch.setProjectionMatrix(_camera.combined);

		_batch.begin();
		_batch.draw(Textures.gfxBackground, -9.0f, -2.785f, 18f, 18f);
		
		// Render players
		// The draw order below determines which parts overlap.
		renderBody(sim.getP2().getLeftLeg(), Textures.texP2);
		renderBody(sim.getP2().getRightLeg(), Textures.texP2);
		renderBody(sim.getP2().getHead(), Textures.texP2);
		renderBody(sim.getP2().getBody(), Textures.texP2);
		renderBody(sim.getP2().getArm(), Textures.texP2);
		
		// Player one is drawn second, so its parts cover player two's where they overlap.
		renderBody(sim.getP1().getLeftLeg(), Textures.texP1);
		renderBody(sim.getP1().getRightLeg(), Textures.texP1);
		renderBody(sim.getP1().getHead(), Textures.texP1);
		renderBody(sim.getP1().getBody(), Textures.texP1);
		renderBody(sim.getP1().getArm(), Textures.texP1);
		
		// Drawn after both players, so the footlights cover their lower parts.
		_batch.draw(Textures.gfxFootlights, -5.1911f, -0.7167f, 10.2594f, 1.3311f);

		// Render the out count above each player's head.
		if(sim.getP1OutCount() > 0.0f)
			RenderCount(sim.getP1().getHead(), sim.getP1OutCount());
		if(sim.getP2OutCount() > 0.0f)
			RenderCount(sim.getP2().getHead(), sim.getP2OutCount());

		_batch.end();
	}
	
	private void RenderCount(Body b, float count)
	{
		// The fractional part lifts the number: count 1.25 gives rm 0.25, y 1.0 above the head
		// centre, and n 1, which selects gfx2.
		float rm = count % 1.0f;
		float x = b.getWorldCenter().x;
		float y = b.getWorldCenter().y + 0.5f + (rm * 2.0f);
		int n = (int)count;
		
		TextureRegion t = null;
		
		// Only whole parts 1 and 2 have an image; any other value, such as 0.5 giving n 0, draws
		// nothing even though count is positive.
		switch(n)
		{
		case 1:
			t = Textures.gfx2;
			break;
		case 2:
			t = Textures.gfx1;
			break;
		}
		
		if(t != null)
			_batch.draw(t, x, y, 1, 1); 
	}
	
	private void renderBody(Body b, Texture tex)
	{
		// Bodies without user data are skipped; user data of another type throws
		// ClassCastException.
		BodyRenderParams parms = (BodyRenderParams)b.getUserData();
		
		if(parms != null)
		{
			// The position is shifted against the rotated local offsets, so the drawn corner
			// follows the body's rotation: at angle 90 with WorldOriginOffsetX 0.5, (1,0) rotates
			// to (0,1) and scales to (0,0.5), lowering y by 0.5.
			_pos = b.getPosition();
			float angle = (float)Math.toDegrees(b.getAngle());
			
			_os.set(1.0f, 0.0f);
			_os.rotate(angle);
			_os.scl(parms.WorldOriginOffsetX);
			_pos.sub(_os);
		
			_os.set(0.0f, 1.0f);
			_os.rotate(angle);
			_os.scl(parms.WorldOriginOffsetY);
			_pos.sub(_os);
		
			// TextureRegionId must be 0 to 4, or the lookup throws.
			Rect tr = _textureRegions[parms.TextureRegionId];
		
			// Origin 0,0 rotates the sprite about the shifted corner at _pos; FlipX mirrors
			// horizontally only.
			this._batch.draw(tex, _pos.x, _pos.y, 0, 0, 
					parms.WorldWidth, parms.WorldHeight, 1, 1, 
					angle, tr.x, tr.y, tr.width, tr.height, parms.FlipX, false);
		}
	}
}
