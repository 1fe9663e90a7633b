/*
 * Tests the UI actors against a real Stage and the mocked GL from GdxTestSupport: a HUD element
 * passes touches through to the button beneath it, a button's hit area leaves out its edges, a win
 * marker blinks and then settles, and the debug renderer scales and draws the world. setUp builds
 * a new support object and reloads Textures before each test, because the markers' images are
 * compared with Textures' static regions.
 */
package com.mivatro.boxy;

import static com.mivatro.boxy.GdxTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import java.nio.Buffer;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/** The HUD, button and debug view parts that Boxy and its callers build on. */
public class ActorsTest {
	private GdxTestSupport _gdx;

	@Before
	public void setUp() {
		_gdx = new GdxTestSupport();
		Textures.init();
	}

	@Test
	public void hudElementLetsTouchesReachTheActorBeneath() {
		Stage stage = new Stage(new StretchViewport(800, 480));
		IButtonTouchHandler handler = mock(IButtonTouchHandler.class);
		ButtonActor button = new ButtonActor(0, 0, 100, 100, null, handler);
		stage.addActor(button);
		stage.addActor(new HudElementActor(Textures.gfxHudWinP1, 0, 0, 100, 100));
		stage.draw();
		// Screen y counts down from the top, so y 430 on a 480-high screen is stage y 50, inside
		// both the button and the HUD element on top of it.
		stage.touchDown(50, 430, 0, 0);
		stage.touchUp(50, 430, 0, 0);
		verify(handler).OnButtonDown(button);
		verify(handler).OnButtonUp(button);
	}

	@Test
	public void buttonEdgesAreOutside() {
		IButtonTouchHandler handler = mock(IButtonTouchHandler.class);
		ButtonActor button = new ButtonActor(10, 10, 100, 50, null, handler);
		// hit takes local coordinates; with a 100 by 50 button, x of 0 or 100 and y of 0 or 50 lie
		// on the edges and miss, while (0.5, 49.5) is just inside.
		assertSame(button, button.hit(0.5f, 49.5f, true));
		assertNull(button.hit(0, 25, true));
		assertNull(button.hit(100, 25, true));
		assertNull(button.hit(50, 0, true));
		assertNull(button.hit(50, 50, true));
		Stage stage = new Stage(new StretchViewport(800, 480));
		stage.addActor(button);
		// Screen (10, 470) becomes stage (10, 10), the button's own corner, which is local (0, 0)
		// and therefore outside, so the handler is never called.
		stage.touchDown(10, 470, 0, 0);
		verifyNoInteractions(handler);
	}

	@Test
	public void winMarkerBlinksOnToThePlayersImageAndResets() {
		WinMarker marker = new WinMarker(true, 0, 0, 32, 32, false);
		marker.TurnOn();
		assertEquals(WinMarker.STATE_TRANSITIONING, marker._state);
		// Blinking: 0.2 s after TurnOn the marker shows the player's image, and 0.2 s later it
		// shows the neutral image again.
		marker.act(0.2f);
		assertSame(Textures.gfxHudWinP1, field(marker, "_img"));
		marker.act(0.2f);
		assertSame(Textures.gfxHudWinNeutral, field(marker, "_img"));
		// By 2.1 s in total the blinking has ended in STATE_ON with the player image held.
		marker.act(1.7f);
		assertEquals(WinMarker.STATE_ON, marker._state);
		assertSame(Textures.gfxHudWinP1, field(marker, "_img"));
		marker.reset();
		assertEquals(WinMarker.STATE_OFF, marker._state);
		assertSame(Textures.gfxHudWinNeutral, field(marker, "_img"));

		WinMarker big = new WinMarker(true, 0, 0, 48, 48, true);
		// setIsP1 changes the player after construction, so the big marker settles on player 2's
		// big image.
		big.setIsP1(false);
		big.TurnOn();
		big.act(2.1f);
		assertSame(Textures.gfxHudWinP2Big, field(big, "_img"));
	}

	@Test
	public void debugRendererDrawsTheWorldSeventyTwoUnitsWideWithFps() {
		World world = new World(new Vector2(0, -10), true);
		CircleShape shape = new CircleShape();
		// One circle fixture gives the renderer a shape to draw.
		world.createBody(new BodyDef()).createFixture(shape, 1);
		DebugRenderer renderer = new DebugRenderer(world);
		renderer.resize(800, 480);
		renderer.render();
		verify(_gdx.gl).glClear(GL20.GL_COLOR_BUFFER_BIT);
		// An orthographic projection's m00 is 2 divided by the view width, so 2/72 means the view
		// is 72 world units wide.
		assertEquals(2f / 72f, _gdx.projectionScales.get(0), 1e-6f);
		verify(_gdx.gl, atLeastOnce()).glDrawArrays(anyInt(), anyInt(), anyInt());
		// The shape lines arrive through glDrawArrays, and the indexed draw comes from batched
		// drawing such as the FPS text.
		verify(_gdx.gl, atLeastOnce()).glDrawElements(anyInt(), anyInt(), anyInt(), any(Buffer.class));
		renderer.dispose();
		shape.dispose();
		world.dispose();
	}
}
