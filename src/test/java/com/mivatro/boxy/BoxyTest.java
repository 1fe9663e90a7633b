/*
 * Drives a whole Boxy through the libGDX lifecycle against GdxTestSupport's mocked backend,
 * reading private fields by name to inspect the simulation, HUD and curtain. Every test starts
 * from setUp's game, which has been created, sized and rendered once and sits in the menu. Helpers
 * advance time in frames of 1/60 s, press keys, or touch a button at its centre in screen
 * coordinates. Physical outcomes are forced by moving boxers with shift, topple and headInPit,
 * then rendering frames so the simulation notices. Sounds and music are checked through the mock
 * that belongs to each audio file.
 */
package com.mivatro.boxy;

import static com.mivatro.boxy.GdxTestSupport.armExtended;
import static com.mivatro.boxy.GdxTestSupport.field;
import static com.mivatro.boxy.GdxTestSupport.headInPit;
import static com.mivatro.boxy.GdxTestSupport.legMode;
import static com.mivatro.boxy.GdxTestSupport.shift;
import static com.mivatro.boxy.GdxTestSupport.topple;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Boxy as the backend drives it: create, resize, render frames, keys and touches. */
public class BoxyTest {
	private GdxTestSupport _gdx;
	private Boxy _boxy;
	private Simulation _sim;

	@Before
	public void setUp() {
		_gdx = new GdxTestSupport();
		_boxy = new Boxy();
		_boxy.create();
		_boxy.resize(800, 480);
		// _sim is fetched after the first frame and kept; the tests rely on that Simulation object
		// lasting across rounds and matches while its boxers are rebuilt.
		_boxy.render();
		_sim = field(_boxy, "_sim");
	}

	private void frames(float seconds) {
		// The mocked delta time is always DT, so each render advances 1/60 s; for example 4.1 s
		// rounds to 246 frames.
		for (int i = 0; i < Math.round(seconds / GdxTestSupport.DT); i++)
			_boxy.render();
	}

	private void touch(String button, boolean down) {
		Actor b = field(_boxy, button);
		Stage stage = field(_boxy, "_uiStage");
		// Takes the button's centre from local to stage to screen coordinates (y down), so the
		// touch goes through the full input path, viewport included.
		Vector2 p = stage.stageToScreenCoordinates(b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2)));
		if (down) _boxy.touchDown((int)p.x, (int)p.y, 0, 0);
		else _boxy.touchUp((int)p.x, (int)p.y, 0, 0);
	}

	private Actor curtain() { return field(_boxy, "_grpCurtain"); }

	/** Starts with a key and runs past the curtain and the 4 s intro. */
	private void play() {
		// Any key other than Escape or Back starts the match; 4.1 s covers the rising curtain and
		// the 4 s first intro.
		_boxy.keyDown(Keys.ENTER);
		frames(4.1f);
	}

	/** The loser's head drops into the pit; then the 2 s outro and the 2 s intro pass. */
	private void winRound(boolean p1) {
		// The loser is always the player other than the winner.
		headInPit(p1 ? _sim.getP2() : _sim.getP1());
		// A few frames let the simulation see the head in the pit and end the round.
		frames(0.1f);
		assertEquals(Simulation.STATE_POST_ROUND, _sim.getState());
		frames(4.1f);
	}

	@Test
	public void startOnTheCurtainBeginsMatch() {
		assertTrue(curtain().isVisible());
		touch("_btnStartGame", true);
		touch("_btnStartGame", false);
		// Starting hides the caption and starts the match music at once.
		assertFalse(((Actor)field(_boxy, "_caption")).isVisible());
		verify(_gdx.music("music1.mp3")).play();
		// The curtain is still up 0.9 s after the start and gone by 1.1 s, so it takes about a
		// second to rise.
		frames(0.9f);
		assertTrue(curtain().isVisible());
		frames(0.2f);
		assertFalse(curtain().isVisible());
	}

	// any key starts, Back/Escape in the menu quits instead
	@Test
	public void menuKeys() {
		// Escape and Back both quit from the menu, and neither starts the music.
		_boxy.keyDown(Keys.ESCAPE);
		_boxy.keyDown(Keys.BACK);
		verify(Gdx.app, times(2)).exit();
		verify(_gdx.music("music1.mp3"), never()).play();
		// Any other key starts the match without quitting again.
		_boxy.keyDown(Keys.X);
		verify(_gdx.music("music1.mp3")).play();
		verify(Gdx.app, times(2)).exit();
	}

	@Test
	public void introHoldsControlsUntilTheBell() {
		_boxy.keyDown(Keys.ENTER);
		frames(3.9f);
		// During the intro the boxers are held in place: P1's torso stays exactly at y 2.4.
		assertEquals(2.4f, _sim.getP1().getBody().getPosition().y, 0f);
		// Keys pressed during the intro change nothing.
		_boxy.keyDown(Keys.A);
		_boxy.keyDown(Keys.SPACE);
		assertEquals("relax", legMode(_sim.getP1().getLeftLeg()));
		assertFalse(armExtended(_sim.getP1().getArm()));
		verify(_gdx.sound("bell1.mp3"), never()).play();
		// The intro ends at 4 s with the bell, after which the bodies move and the keys drive the
		// legs.
		frames(0.2f);
		verify(_gdx.sound("bell1.mp3")).play();
		assertTrue(_sim.getP1().getBody().getPosition().y != 2.4f);
		_boxy.keyDown(Keys.A);
		assertEquals("extend", legMode(_sim.getP1().getLeftLeg()));
	}

	/**
	 * The five controls always come in this order: left extend, right extend, left retract, right
	 * retract, punch; after each release the leg must return to relax, so no mode sticks.
	 */
	private void checkControls(Boxer boxer, Runnable[] press, Runnable[] release) {
		Body[] legs = {boxer.getLeftLeg(), boxer.getRightLeg(), boxer.getLeftLeg(), boxer.getRightLeg()};
		String[] modes = {"extend", "extend", "retract", "retract"};
		for (int i = 0; i < 4; i++) {
			press[i].run();
			assertEquals("control " + i, modes[i], legMode(legs[i]));
			release[i].run();
			assertEquals("control " + i, "relax", legMode(legs[i]));
		}
		press[4].run();
		assertTrue(armExtended(boxer.getArm()));
		release[4].run();
		assertFalse(armExtended(boxer.getArm()));
	}

	private void checkKeys(Boxer boxer, int... keys) {
		// keys must list the five controls in checkControls' order; key is copied into a local so
		// that each lambda keeps its own value.
		Runnable[] press = new Runnable[5], release = new Runnable[5];
		for (int i = 0; i < 5; i++) {
			int key = keys[i];
			press[i] = () -> _boxy.keyDown(key);
			release[i] = () -> _boxy.keyUp(key);
		}
		checkControls(boxer, press, release);
	}

	@Test
	public void player1Keys() {
		play();
		checkKeys(_sim.getP1(), Keys.A, Keys.S, Keys.Q, Keys.W, Keys.SPACE);
		// One player's keys never move the other player's legs.
		assertEquals("relax", legMode(_sim.getP2().getLeftLeg()));
	}

	@Test
	public void player2Keys() {
		play();
		checkKeys(_sim.getP2(), Keys.NUM_7, Keys.NUM_8, Keys.NUM_4, Keys.NUM_5, Keys.NUM_0);
		assertEquals("relax", legMode(_sim.getP1().getLeftLeg()));
	}

	@Test
	public void touchButtons() {
		play();
		for (String p : Arrays.asList("P1", "P2")) {
			String[] buttons = {"LeftEx", "RightEx", "LeftRet", "RightRet", "ArmEx"};
			Runnable[] press = new Runnable[5], release = new Runnable[5];
			for (int i = 0; i < 5; i++) {
				// Field names such as _btnP1LeftEx follow the same order as the keys.
				String name = "_btn" + p + buttons[i];
				press[i] = () -> touch(name, true);
				release[i] = () -> touch(name, false);
			}
			checkControls(p.equals("P1") ? _sim.getP1() : _sim.getP2(), press, release);
		}
		// only during play: after an abandon the handler ignores the punch button
		_boxy.keyDown(Keys.ESCAPE);
		// The handler is called directly, because after Escape the curtain covers the buttons.
		_boxy.OnButtonDown(field(_boxy, "_btnP1ArmEx"));
		assertFalse(armExtended(_sim.getP1().getArm()));
	}

	/** Sounds played once the puncher is moved so that its fist touches the other head in front. */
	private List<String> punch(boolean p1) {
		play();
		// Clears the intro sounds so that only what the punch plays is returned.
		_gdx.played.clear();
		Boxer puncher = p1 ? _sim.getP1() : _sim.getP2();
		// The fist is a circle fixture on the arm, so its centre is the shape's local position
		// transformed into world coordinates.
		Vector2 fist = puncher.getArm().getWorldPoint(((CircleShape)puncher.getFistFixture().getShape()).getPosition());
		Vector2 head = (p1 ? _sim.getP2() : _sim.getP1()).getHead().getPosition();
		// Moves the puncher so that its fist sits 0.65 units from the head at the same height, on
		// P1's side for P1 and on P2's side for P2.
		shift(puncher, head.x - (p1 ? 0.65f : -0.65f) - fist.x, head.y - fist.y);
		frames(0.05f);
		return _gdx.played;
	}

	@Test
	public void player1FistPlaysHit1() {
		assertEquals(Arrays.asList("hit1.wav"), punch(true));
	}

	@Test
	public void player2FistPlaysHit2() {
		assertEquals(Arrays.asList("hit2.wav"), punch(false));
	}

	@Test
	public void headInThePitOrTorsoOnTheStageLosesTheRound() {
		play();
		headInPit(_sim.getP1());
		frames(0.1f);
		assertEquals(1, _sim.getP2WinCount());
		assertEquals(0, _sim.getP1WinCount());
		// Two bells, one ending the intro and one ending the round; the pit loss also plays the
		// laugh once.
		verify(_gdx.sound("bell1.mp3"), times(2)).play();
		verify(_gdx.sound("laugh1.mp3")).play();
		frames(4.1f);
		// a torso on the stage is counted out after 3 s, and leaving the stage stops the count
		topple(_sim.getP2());
		// 2.5 s is short of the 3 s count, so no round has been scored yet.
		frames(2.5f);
		assertEquals(0, _sim.getP1WinCount());
		// Lifting P2's whole body by 1 unit takes the torso off the stage, and one frame later the
		// count reads -1.
		shift(_sim.getP2(), 0, 1f);
		frames(GdxTestSupport.DT);
		assertEquals(-1f, _sim.getP2OutCount(), 0f);
		frames(6f);
		// The 2.5 s already counted is dropped, yet P1 still takes the round within the next 6 s.
		assertEquals(1, _sim.getP1WinCount());
		// Four bells, for two intros and two round ends, but still only one laugh: the count-out
		// does not laugh.
		verify(_gdx.sound("bell1.mp3"), times(4)).play();
		verify(_gdx.sound("laugh1.mp3")).play();
	}

	private void assertMarker(String marker, boolean on, Object image) {
		WinMarker m = field(_boxy, marker);
		// The marker's name is the assertion message, so a failure shows which marker was wrong.
		assertEquals(marker, on ? WinMarker.STATE_ON : WinMarker.STATE_OFF, m._state);
		assertSame(marker, image, field(m, "_img"));
	}

	@Test
	public void roundMarkersLightOuterFirstThenTheBigOne() {
		play();
		winRound(true);
		// A player's first win lights that player's first marker and leaves the second one
		// neutral.
		assertMarker("_hudP1Win1", true, Textures.gfxHudWinP1);
		assertMarker("_hudP1Win2", false, Textures.gfxHudWinNeutral);
		winRound(false);
		assertMarker("_hudP2Win1", true, Textures.gfxHudWinP2);
		winRound(true);
		assertMarker("_hudP1Win2", true, Textures.gfxHudWinP1);
		// Two wins leave the big final marker neutral until the third.
		assertMarker("_hudFinalWin", false, Textures.gfxHudWinNeutralBig);
		headInPit(_sim.getP2());
		// 2.2 s covers the big marker's blinking (about 2.1 s), so it ends up lit in P1's big
		// image.
		frames(2.2f);
		assertMarker("_hudFinalWin", true, Textures.gfxHudWinP1Big);
		assertMarker("_hudP2Win2", false, Textures.gfxHudWinNeutral);
	}

	@Test
	public void nextRoundRebuildsTheBoxersAfterTwoSeconds() {
		play();
		Boxer p1 = _sim.getP1();
		headInPit(p1);
		// The loser's Boxer object survives the first 1.9 s of the 2 s outro.
		frames(1.9f);
		assertSame(p1, _sim.getP1());
		frames(0.2f);
		// A new Boxer instance shows that the boxers are rebuilt when the outro ends and the next
		// intro begins.
		assertNotSame(p1, _sim.getP1());
		assertEquals(Simulation.STATE_PRE_ROUND, _sim.getState());
		verify(_gdx.sound("bell1.mp3"), times(2)).play();
		frames(2.1f);
		// The third bell ends the 2 s intro of the second round.
		verify(_gdx.sound("bell1.mp3"), times(3)).play();
		assertEquals(Simulation.STATE_PLAYING, _sim.getState());
	}

	@Test
	public void threeRoundsEndTheGame() {
		play();
		winRound(false);
		winRound(false);
		headInPit(_sim.getP1());
		// The third loss with 2.2 s of outro ends the game instead of starting another intro.
		frames(2.2f);
		assertEquals(Simulation.STATE_POST_GAME, _sim.getState());
		assertTrue(((Actor)field(_boxy, "_caption")).isVisible());
		assertTrue(curtain().isVisible());
		// The match music must stop before the outro music plays.
		InOrder music = inOrder(_gdx.music("music1.mp3"), _gdx.music("music_outro.mp3"));
		music.verify(_gdx.music("music1.mp3")).stop();
		music.verify(_gdx.music("music_outro.mp3")).play();
		// a resize during the game over keeps the caption and still lowers the curtain to the menu
		_boxy.resize(800, 480);
		assertTrue(((Actor)field(_boxy, "_caption")).isVisible());
		// About 3 s later the lowered curtain returns Boxy to the menu, which is state 0.
		frames(3.1f);
		assertEquals(0, (int)field(_boxy, "_state"));
		// Touch down alone starts a new match, and the new match clears the win counts and the HUD
		// markers.
		touch("_btnStartGame", true);
		assertEquals(0, _sim.getP2WinCount());
		assertMarker("_hudP2Win1", false, Textures.gfxHudWinNeutral);
		assertMarker("_hudFinalWin", false, Textures.gfxHudWinNeutralBig);
		assertFalse(((Actor)field(_boxy, "_caption")).isVisible());
	}

	@Test
	public void escapeAbandonsTheMatch() {
		play();
		_boxy.keyDown(Keys.ESCAPE);
		// Escape during play ends the game at once, without quitting the app.
		assertEquals(Simulation.STATE_POST_GAME, _sim.getState());
		assertTrue(curtain().isVisible());
		verify(_gdx.music("music1.mp3"), atLeastOnce()).stop();
		verify(_gdx.music("music_outro.mp3")).play();
		verify(Gdx.app, never()).exit();
		// 0.6 s later a second Escape quits, as it does in the menu.
		frames(0.6f);
		_boxy.keyDown(Keys.ESCAPE);
		verify(Gdx.app).exit();
	}

	@Test
	public void ringViewDrawsPlayer2FirstAndKeepsEighteenUnitsOnResize() {
		play();
		// A won round gives the resize below a lit marker to keep.
		winRound(true);
		int scenery = Textures.gfxBackground.getTexture().getTextureObjectHandle();
		// Texture handles come from GdxTestSupport's glGenTexture counter, so each texture has its
		// own number.
		int p1 = Textures.texP1.getTextureObjectHandle(), p2 = Textures.texP2.getTextureObjectHandle();
		_gdx.binds.clear();
		_gdx.projectionScales.clear();
		WorldRenderer renderer = field(_boxy, "_renderer");
		renderer.render(_sim);
		// The scenery is bound before and after the boxers, and P2's texture before P1's, so
		// player 2 is drawn under player 1.
		assertEquals(Arrays.asList(scenery, p2, p1, scenery), _gdx.binds);
		// m00 of 2/18 means the ring view is 18 world units wide.
		assertEquals(2f / 18f, _gdx.projectionScales.get(0), 1e-6f);

		// The mocked screen size must change before resize, because code that reads Gdx.graphics
		// sees only the mock.
		_gdx.setScreen(1200, 600);
		_boxy.resize(1200, 600);
		_gdx.projectionScales.clear();
		renderer.render(_sim);
		// A wider screen still shows 18 units across: the width stays fixed and the scale follows
		// the screen.
		assertEquals(2f / 18f, _gdx.projectionScales.get(0), 1e-6f);
		Actor punch = field(_boxy, "_btnP2ArmEx");
		// The HUD is rebuilt for the new size: P2's punch button ends at the right edge, the final
		// marker is placed against the top, and the caption and curtain span the full width.
		assertEquals(1200f, punch.getX() + punch.getWidth(), 0.01f);
		assertEquals(600f, ((Actor)field(_boxy, "_hudFinalWin")).getY() + 56f, 0.01f);
		assertEquals(1200f, ((Actor)field(_boxy, "_caption")).getWidth(), 0.01f);
		assertEquals(-120f, curtain().getY(), 0.01f);
		assertEquals(1200f, curtain().getWidth(), 0.01f);
		// a match under way survives the rebuild: play stays uncovered, a won round stays lit
		assertFalse(curtain().isVisible());
		frames(2.1f);
		assertMarker("_hudP1Win1", true, Textures.gfxHudWinP1);
		// and a curtain that was rising still opens into play
		_boxy.keyDown(Keys.ESCAPE);
		frames(0.6f);
		// Enter starts a new match and sets the curtain rising; a resize partway through must
		// still let it open into play.
		_boxy.keyDown(Keys.ENTER);
		_boxy.resize(800, 480);
		frames(1.1f);
		assertFalse(curtain().isVisible());
	}

	@Test
	public void disposeFreesEverything() {
		play();
		// Handles are read before dispose, since disposing textures deletes them.
		int p1 = Textures.texP1.getTextureObjectHandle(), title = Textures.gfxCurtain.getTexture().getTextureObjectHandle();
		_boxy.dispose();
		// Every sound and every music mock must have been disposed.
		for (Object a : _gdx.audio.values()) {
			if (a instanceof Sound) verify((Sound)a).dispose();
			else verify((Music)a).dispose();
		}
		assertEquals(6, _gdx.audio.size());
		assertEquals(null, _sim.getWorld());
		verify(_gdx.gl).glDeleteTexture(p1);
		verify(_gdx.gl).glDeleteTexture(title);
		// The mock gives every program the id 1, so two programs are deleted under the same id.
		verify(_gdx.gl, times(2)).glDeleteProgram(1);
	}
}
