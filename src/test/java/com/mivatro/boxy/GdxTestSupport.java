/*
 * Building one rewrites the static Gdx fields, so each test makes a fresh instance before touching
 * libGDX, and the latest instance is what all later code reaches through Gdx. The mocks record
 * audio by file name and GL calls in lists that tests read and clear. The static helpers read
 * private fields by reflection, read a leg's or arm's joint motors, and move a boxer's whole
 * joint-connected set of bodies without stepping the world.
 */
package com.mivatro.boxy;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Stands in for a backend with no window: assets from the class path, mocked audio (one mock per
 * file name, sounds played listed in order), and a mocked GL20 that compiles every shader, numbers
 * textures and records the projection scale (m00) and texture binds.
 */
class GdxTestSupport {
	/**
	 * The fixed frame time returned by getDeltaTime; tests derive frame counts from it.
	 */
	static final float DT = 1f / 60f;
	/**
	 * Keyed by file name, with computeIfAbsent, so loading the same file twice returns the same
	 * mock, and tests can find a mock by name.
	 */
	final Map<String, Object> audio = new HashMap<>();
	/**
	 * Only sounds are recorded here, in the order play was called; music is not.
	 */
	final List<String> played = new ArrayList<>();
	final List<Float> projectionScales = new ArrayList<>();
	final List<Integer> binds = new ArrayList<>();
	final GL20 gl = mock(GL20.class);
	final Graphics graphics = mock(Graphics.class);
	/**
	 * Counts glGenTexture calls, so the first texture gets handle 1.
	 */
	private int _textures;

	GdxTestSupport() {
		// Loads libGDX's native libraries, which Box2D needs.
		GdxNativesLoader.load();
		Gdx.files = new Lwjgl3Files();
		Gdx.app = mock(Application.class);
		when(Gdx.app.getGraphics()).thenReturn(graphics);
		when(graphics.getDeltaTime()).thenReturn(DT);
		when(graphics.getDensity()).thenReturn(1f);
		when(graphics.getGL20()).thenReturn(gl);
		setScreen(800, 480);
		Gdx.graphics = graphics;
		Gdx.input = mock(Input.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newMusic(any())).thenAnswer(i -> audio.computeIfAbsent(((FileHandle)i.getArgument(0)).name(), n -> mock(Music.class)));
		when(Gdx.audio.newSound(any())).thenAnswer(i -> audio.computeIfAbsent(((FileHandle)i.getArgument(0)).name(), n -> {
			Sound sound = mock(Sound.class);
			// ArrayList.add always returns true, so every play returns sound id 1.
			when(sound.play()).thenAnswer(p -> played.add(n) ? 1L : 0L);
			return sound;
		}));
		// Every shader and every program gets the id 1.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenAnswer(i -> ++_textures);
		// Answers 1 for every shader query, so every shader reports that it compiled.
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Only the link status is 1; every other program query, such as counts of active
		// attributes or uniforms, reads 0.
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, (int)i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		// Argument 3 is the matrix array and element 0 is m00, the x scale, which is 2 divided by
		// the view width.
		doAnswer(i -> projectionScales.add(((float[])i.getArgument(3))[0]))
				.when(gl).glUniformMatrix4fv(anyInt(), anyInt(), anyBoolean(), any(float[].class), anyInt());
		// Argument 1 is the texture handle, which is compared with Texture.getTextureObjectHandle.
		doAnswer(i -> binds.add(i.getArgument(1))).when(gl).glBindTexture(anyInt(), anyInt());
		// Both aliases point at the same mock.
		Gdx.gl = Gdx.gl20 = gl;
	}

	/**
	 * Stubbing again replaces the earlier answers, so this can be called between resizes.
	 */
	void setScreen(int width, int height) {
		when(graphics.getWidth()).thenReturn(width);
		when(graphics.getHeight()).thenReturn(height);
	}

	Music music(String name) { return (Music)audio.get(name); }

	Sound sound(String name) { return (Sound)audio.get(name); }

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T)f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** "extend", "retract" or "relax", read off the leg's two prismatic joints. */
	static String legMode(Body leg) {
		boolean extend = false, retract = false;
		// Every joint on the leg is assumed to be prismatic; a joint of any other kind throws a
		// ClassCastException.
		for (JointEdge e : leg.getJointList()) {
			PrismaticJoint j = (PrismaticJoint)e.joint;
			// The joint with an upper limit below 0.2 counts as the extend joint and any other as
			// the retract joint; both motors on reads as relax, and neither reads as none.
			if (j.getUpperLimit() < 0.2f) extend = j.isMotorEnabled();
			else retract = j.isMotorEnabled();
		}
		return extend && retract ? "relax" : extend ? "extend" : retract ? "retract" : "none";
	}

	/** Every body joined to the boxer's torso, the torso included. */
	private static Set<Body> parts(Boxer boxer) {
		Set<Body> seen = new HashSet<>();
		Deque<Body> todo = new ArrayDeque<>(Collections.singleton(boxer.getBody()));
		while (!todo.isEmpty()) {
			Body b = todo.pop();
			// Each joint is listed on both of its bodies, so the seen set is what stops the walk
			// from looping.
			if (!seen.add(b)) continue;
			for (JointEdge e : b.getJointList()) todo.push(e.other);
		}
		return seen;
	}

	/** Moves the whole boxer by (dx, dy) and stops it. */
	static void shift(Boxer boxer, float dx, float dy) {
		for (Body b : parts(boxer)) {
			// Keeps each body's angle; only its position moves.
			b.setTransform(b.getPosition().x + dx, b.getPosition().y + dy, b.getAngle());
			b.setLinearVelocity(0, 0);
		}
	}

	/** Turns the whole boxer a quarter turn clockwise about its torso and stops it, so it falls over. */
	static void topple(Boxer boxer) {
		Vector2 centre = boxer.getBody().getPosition().cpy();
		for (Body b : parts(boxer)) {
			// Rotates each part's offset from the torso by -90 degrees and lowers its angle by the
			// same amount; for example, a part 1 unit above the torso ends up 1 unit to its right.
			b.setTransform(b.getPosition().cpy().sub(centre).rotateRad(-MathUtils.HALF_PI).add(centre), b.getAngle() - MathUtils.HALF_PI);
			b.setLinearVelocity(0, 0);
		}
	}

	/** Drops the boxer so that its head lies in the pit. */
	static void headInPit(Boxer boxer) {
		// Moves every part by the same offset, so that the head lands exactly at (-7.5, -6).
		shift(boxer, -7.5f - boxer.getHead().getPosition().x, -6f - boxer.getHead().getPosition().y);
	}

	static boolean armExtended(Body arm) {
		for (JointEdge e : arm.getJointList())
			if (((PrismaticJoint)e.joint).getUpperLimit() > 0) return ((PrismaticJoint)e.joint).isMotorEnabled();
		throw new AssertionError("no extend joint");
	}
}
