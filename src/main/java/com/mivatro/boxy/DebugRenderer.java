/*
 * Draws the Box2D world's bodies through an orthographic camera 72 world units wide centred on (0,
 * 3), then adds an fps counter in screen pixels.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

public class DebugRenderer {

	
	private World _world;
	private OrthographicCamera _camera;
	private Box2DDebugRenderer _renderer;
	private SpriteBatch _batch;
	private BitmapFont _font;


	public DebugRenderer(World world)
	{
		_world = world;
		_camera = new OrthographicCamera(72, 48);
		_camera.position.set(0,3,0);
		
		_renderer = new Box2DDebugRenderer();
		 
		_batch = new SpriteBatch();
		_font = new BitmapFont();
	}
	
	public void resize(float width, float height)
	{
		// keep the viewport width fixed and match the screen's aspect ratio
		float ratio = height/width;
		// The camera is replaced rather than resized, and its height follows the screen ratio. For
		// example, 800x480 gives 72 by 43.2 units.
		_camera =new OrthographicCamera(72,72*ratio);
		_camera.position.set(0,3,0);
		
		
	}
	
	public void render()
	{
		GL20 gl = Gdx.app.getGraphics().getGL20();
		// Clearing first means this view replaces whatever was drawn earlier in the frame.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_camera.update();
		_renderer.render(_world, _camera.combined);
		
		_batch.begin();
		_font.draw(_batch, "fps:" + Gdx.graphics.getFramesPerSecond(), 0, 20);
		_batch.end();
		
	}
	
	
	public void dispose()
	{
		_renderer.dispose();
		_renderer = null;
		_world = null;
		_camera = null;
		// The references are nulled, so the object cannot be used after dispose.
		_batch.dispose();
		_batch = null;
		_font.dispose();
		_font = null;		
	}
	
}
