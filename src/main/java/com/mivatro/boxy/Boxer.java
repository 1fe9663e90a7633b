/*
 * Builds one ragdoll fighter in the Simulation's Box2D world: a weighted torso, two hip-and-leg
 * assemblies, an arm ending in a round fist, and a head on a hinge. The orientation flag mirrors
 * everything, flipping the x offset and directions, switching player one and two collision
 * categories, and setting FlipX on each sprite. Each leg and the arm are moved by a pair of
 * prismatic joints on opposite axes. The public relax, extend and retract methods switch which of
 * these joints have their motors and limits on. The extend calls and the leg retract calls do
 * nothing while the simulation is in its intro.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Boxer {
	
	/**
	 * Torso, the root body that both hips, the arm and the head are jointed to.
	 */
	private Body _body;
	private Fixture _fixtureBody;
	
	private Body _leftLeg;
	private Body _leftHip;
	private Fixture _fixtureLeftLeg;
	
	private Body _rightLeg;
	private Body _rightHip;
	private Fixture _fixtureRightLeg;
	
	private Body _arm;
	private Fixture _fixtureArm;
	private Fixture _fixtureFist;
	
	private Body _head;
	private Fixture _fixtureHead;
	
	/**
	 * Supplies the world during construction and the intro flag that the extend and retract calls
	 * check.
	 */
	private Simulation _sim;
	
	private RevoluteJoint _jointLeftHip;
	private RevoluteJoint _jointRightHip;
	
	/**
	 * The two prismatic joints of a leg share an anchor but have opposite axes, so a slide of t on
	 * one reads as -t on the other.
	 */
	private PrismaticJoint _jointLeftLegExtend;
	private PrismaticJoint _jointLeftLegRetract;
	
	private PrismaticJoint _jointRightLegExtend;
	private PrismaticJoint _jointRightLegRetract;
	
	private PrismaticJoint _jointArmExtend;
	private PrismaticJoint _jointArmRetract;
	
	private boolean _orientation;
	
	/**
	 * True places the fighter at x = -2 facing +x; false mirrors it to x = +2 facing -x. The torso
	 * must exist before createLeg runs, and every joint must exist before the closing relax and
	 * retract calls.
	 */
	public Boxer(Simulation sim, boolean orientation) {
		_orientation = orientation;
		_sim = sim;
		float orientationMult = (orientation ? 1.0f : -1.0f);
		// Example: orientation true gives orientationMult 1 and xOffset -2; false gives -1 and +2.
		float xOffset = orientationMult * -2.0f;		
				
		World world = _sim.getWorld();
		
		final float torsoWidth = 0.8f;
		final float torsoHeight = 0.8f;
		
		PolygonShape torsoShape = new PolygonShape();
		// setAsBox takes half extents, so the torso is 1.6 by 1.6 units, drawn at 1.8 square.
		torsoShape.setAsBox(torsoWidth, torsoHeight);
				
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(0.0f + xOffset, 2.4f);
		
		// the torso, arm and head share this definition and never sleep
		bodyDef.allowSleep = false;
						
		_body = world.createBody(bodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		// Category depends on the side; the mask is a side-specific constant, shared with the
		// head.
		fixtureDef.filter.categoryBits = orientation ? Simulation.COL_CAT_P1 : Simulation.COL_CAT_P2;
		fixtureDef.filter.maskBits = (short) (orientation ? 76 : 42);
		fixtureDef.density = 0.02f;
		fixtureDef.shape = torsoShape;
		_fixtureBody = _body.createFixture(fixtureDef);
		
		// add a small heavy weight to the bottom of the body
		torsoShape.setAsBox(0.1f, 0.1f, new Vector2(0.0f, -0.7f), 0.0f);
		// createFixture copies the shape, so reshaping torsoShape leaves the first fixture
		// unchanged. The 0.2 by 0.2 weight has mass 0.04 × 10 = 0.4, against 2.56 × 0.02 ≈ 0.05
		// for the torso box, which pulls the centre of mass down toward the bottom.
		fixtureDef.density = 10.0f;
		_body.createFixture(fixtureDef);
		
		BodyRenderParams params = new BodyRenderParams();
		params.FlipX = !orientation;
		params.WorldHeight = 1.8f;
		params.WorldWidth = 1.8f;
		params.WorldOriginOffsetX = 0.9f;
		params.WorldOriginOffsetY = 0.9f;
		params.TextureRegionId = 1;
		_body.setUserData(params);
		
		// createLeg builds its own FixtureDef, so the filter and density set here carry on
		// unchanged to the arm.
		createLeg(world, true, orientation);
		createLeg(world, false, orientation);	
		
		float armWidth = 0.8f;
		float armHeight = 0.1f;
		
		fixtureDef.filter.categoryBits = orientation ? Simulation.COL_CAT_P1_ARM : Simulation.COL_CAT_P2_ARM;
		fixtureDef.filter.maskBits = (short) (orientation ? 12 : 10);
		// Same polygon reused as the arm: half extents 0.8 by 0.1, so 1.6 long.
		torsoShape.setAsBox(armWidth, armHeight);
		fixtureDef.density = 0.02f;
		// For orientation true the arm body sits at (-1.8, 2.7).
		bodyDef.position.set(0.2f * orientationMult + xOffset, 2.7f);
		bodyDef.angle = 0.0f;
		_arm = world.createBody(bodyDef);
		_fixtureArm = _arm.createFixture(fixtureDef);
		
		CircleShape circleShape = new CircleShape();
		float gloveRadius = 0.3f;
		
		circleShape.setRadius(gloveRadius);
		fixtureDef.shape = circleShape;
		
		// The fist sits at local x = ±0.8, the arm's end that faces the opponent. It keeps the
		// arm's filter and density.
		circleShape.setPosition(new Vector2(armWidth * orientationMult, 0.0f));
		_fixtureFist = _arm.createFixture(fixtureDef);
				
		params = new BodyRenderParams();
		params.FlipX = !orientation;
		params.WorldHeight = armHeight * 6.0f;
		// Sprite is 2.0 wide and 0.6 tall.
		params.WorldWidth = armWidth * 2.5f;
		params.WorldOriginOffsetX = orientation ? armWidth : armWidth * 1.5f;
		params.WorldOriginOffsetY = armHeight * 3.0f;
		params.TextureRegionId = 2;
		_arm.setUserData(params);
		
		PrismaticJointDef prismaticDef = new PrismaticJointDef();			
		// Extend joint: anchor at x = xOffset - 0.6 × mult, which is (-2.6, 2.7) for true, with
		// the axis toward the opponent. Translation starts at 0, and its always-on limit of 0 to
		// 1.2 keeps the arm between rest and 1.2 units out.
		prismaticDef.initialize(_body, _arm,
				new Vector2(-armHeight * 6.0f * orientationMult + xOffset, 2.7f),
				new Vector2(1.0f * orientationMult, 0).nor());
		prismaticDef.maxMotorForce = 20.0f;
		// fast arm!
		prismaticDef.motorSpeed = 30.0f;
		prismaticDef.lowerTranslation = 0.0f;
		prismaticDef.upperTranslation = armWidth * 1.5f;
		prismaticDef.enableLimit = true;
		prismaticDef.enableMotor = false;				
		
		_jointArmExtend = (PrismaticJoint)world.createJoint(prismaticDef);
		
		// Retract joint: same anchor with the axis reversed, so its positive motor speed pulls the
		// arm back. Its own limit stays off; the extend joint's lower limit stops the arm at rest.
		prismaticDef.initialize(_body, _arm,
				new Vector2(-armHeight * 6.0f * orientationMult + xOffset, 2.7f),
				new Vector2(-1.0f * orientationMult, 0).nor());
		prismaticDef.maxMotorForce = 20.0f;
		// fast arm!
		prismaticDef.motorSpeed = 30.0f;
		prismaticDef.lowerTranslation = -armWidth * 1.5f;
		prismaticDef.upperTranslation = 0.0f;
		prismaticDef.enableLimit = false;
		prismaticDef.enableMotor = false;				
		
		_jointArmRetract = (PrismaticJoint)world.createJoint(prismaticDef);
				
		circleShape.setRadius(0.4f);
		// Re-centre the circle, which still holds the fist's ±0.8 offset; otherwise the head
		// fixture would sit off its body.
		circleShape.setPosition(new Vector2());
		
		bodyDef.position.set(0.8f * orientationMult + xOffset, 3.6f);
		
		// Restore the torso filter, since the arm fixtures changed it.
		fixtureDef.filter.categoryBits = orientation ? Simulation.COL_CAT_P1 : Simulation.COL_CAT_P2;
		fixtureDef.filter.maskBits = (short) (orientation ? 76 : 42);
		
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.001f;
		
		// Head body at (-1.2, 3.6) for orientation true, very light at density 0.001.
		_head = world.createBody(bodyDef);
		_fixtureHead = _head.createFixture(fixtureDef);		
			
		params = new BodyRenderParams();
		params.FlipX = !orientation;
		params.WorldHeight = 1.2f;
		params.WorldWidth = 1.2f;
		params.WorldOriginOffsetX = 0.6f;
		params.WorldOriginOffsetY = 0.6f;
		params.TextureRegionId = 3;
		_head.setUserData(params);
		
		RevoluteJointDef headDef = new RevoluteJointDef();
		// Neck hinge at (xOffset, 3.2), limited to ±0.1 rad so the head only wobbles.
		headDef.initialize(_body, _head, new Vector2(0.0f + xOffset, 3.2f));
		headDef.enableLimit = true;
		headDef.upperAngle = 0.1f;
		headDef.lowerAngle = -0.1f;
		headDef.enableMotor = false;
		headDef.maxMotorTorque = 20.0f;
		world.createJoint(headDef);
		
		// Safe to dispose here because every fixture holds its own copy of the shape.
		torsoShape.dispose();
		circleShape.dispose();
		
		// Rest pose: legs locked at rest length and arm pulled back. These three methods skip the
		// intro check, so the pose applies during the intro too.
		relaxRightLeg();
		relaxLeftLeg();
		retractArm();
	}
	
	/**
	 * Creates a hip block hinged to the torso and a slanted leg that slides along its own axis,
	 * then stores them in the left or right fields.
	 */
	private void createLeg(World world, boolean left, boolean orientation) {
		// Left gives -0.25 and right +0.25, so the leg angles are -π/4 and +π/4.
		float legBias = 0.25f * (left ? -1.0f : 1.0f);
		float orientationMult = orientation ? 1.0f : -1.0f;
		float xOffset = orientationMult * -2.0f;
		
		final float hipRadius = 0.1f;
		final float legHipLength = 1.2f;
		final float legWidth = 0.1f;
		final float legHipOffset = 0.2f;
		final float torsoBottom = 1.7f;
		
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(hipRadius, hipRadius);	
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = orientation ? Simulation.COL_CAT_P1 : Simulation.COL_CAT_P2;
		fixtureDef.filter.maskBits = (short) (orientation ? 12 : 10);
		fixtureDef.shape = poly;
		// weight the legs
		fixtureDef.density = 10.0f;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(xOffset, torsoBottom);
		Body hip = world.createBody(bodyDef);
		hip.createFixture(fixtureDef);
		
		RevoluteJointDef revoluteDef = new RevoluteJointDef();
		// Hip hinge at the hip centre, limited to ±0.1 rad. With the motor on, speed +1 for the
		// left hip and -1 for the right drives them toward opposite limits.
		revoluteDef.initialize(_body, hip, hip.getPosition());
		revoluteDef.enableLimit = true;
		revoluteDef.enableMotor = true;
		revoluteDef.maxMotorTorque = 10.0f;
		revoluteDef.motorSpeed = 1.0f * (left ? 1.0f : -1.0f);
		revoluteDef.lowerAngle = -0.1f;
		revoluteDef.upperAngle = 0.1f;

		RevoluteJoint hipJoint = (RevoluteJoint)world.createJoint(revoluteDef);
		if (left) {
			_jointLeftHip = hipJoint;
			_leftHip = hip;
		}
		else {
			_jointRightHip = hipJoint;
			_rightHip = hip;
		}
		
		poly.setAsBox(legWidth, legHipLength );
		
		bodyDef.angle = (float)(Math.PI* legBias);
		float x = (float)(xOffset + legHipLength * Math.sin(bodyDef.angle));
		// Example, left with true: angle -π/4 gives x = -2 - 1.2 × 0.707 ≈ -2.85 and y = 1.7 -
		// 0.85 ≈ 0.85. With a half length of 1.2, the leg's top end then lies exactly on the hip.
		float y = (float)(torsoBottom - legHipLength * Math.cos(bodyDef.angle));
		bodyDef.position.set(x, y);
		Body leg = world.createBody(bodyDef);
		// feet only bounce on the floor, but do not interact with other boys in any way
		fixtureDef.friction = 0.9f;
		fixtureDef.density = 0.25f;
		fixtureDef.filter.categoryBits = Simulation.COL_CAT_LEGS;
		fixtureDef.filter.maskBits = Simulation.COL_CAT_WORLD;
		Fixture fixtureLeg = leg.createFixture(fixtureDef);
		
		PrismaticJointDef prismaticDef = new PrismaticJointDef();		
		// Extend joint: the axis (sin, -cos) points down the leg away from the hip. Its limit of 0
		// to 0.1 lets the leg push out at most 0.1, with force 50.
		prismaticDef.initialize(hip, leg,
				hip.getPosition(),
				new Vector2((float)Math.sin(bodyDef.angle), (float)-Math.cos(bodyDef.angle)).nor());
		prismaticDef.maxMotorForce = 50.0f;
		prismaticDef.motorSpeed = 10.0f;
		prismaticDef.lowerTranslation = 0.0f;
		prismaticDef.upperTranslation = 0.1f;
		prismaticDef.enableLimit = true;
		prismaticDef.enableMotor = false;
				
		PrismaticJoint legExtend = (PrismaticJoint)world.createJoint(prismaticDef);
		
		// Retract joint: the axis is reversed toward the hip. Its limit of 0 to 0.5 lets the leg
		// be drawn in up to 0.5, with twice the force.
		prismaticDef.initialize(hip, leg,
				hip.getPosition(),
				new Vector2((float)Math.sin(bodyDef.angle), (float)-Math.cos(bodyDef.angle))
									.scl(-1.0f)
									.nor());
		prismaticDef.maxMotorForce = 100.0f;
		prismaticDef.motorSpeed = 10.0f;
		prismaticDef.lowerTranslation = 0.0f;
		prismaticDef.upperTranslation = 0.5f;
		prismaticDef.enableLimit = true;
		prismaticDef.enableMotor = false;
		
		PrismaticJoint legRetract = (PrismaticJoint)world.createJoint(prismaticDef);
		
		BodyRenderParams params = new BodyRenderParams();
		params.FlipX = !left;
		// Sprite is 2.4 tall and 1.0 wide; the right leg is mirrored.
		params.WorldHeight = legHipLength * 2.0f;
		params.WorldWidth = legHipOffset * 5.0f;
		params.WorldOriginOffsetX = left ? 0.7f : 0.3f;
		params.WorldOriginOffsetY = legHipLength;
		params.TextureRegionId = 0;
		
		leg.setUserData(params);
		if (left) {
			_leftLeg = leg;
			_fixtureLeftLeg = fixtureLeg;
			_jointLeftLegExtend = legExtend;
			_jointLeftLegRetract = legRetract;
		}
		else {
			_rightLeg = leg;
			_fixtureRightLeg = fixtureLeg;
			_jointRightLegExtend = legExtend;
			_jointRightLegRetract = legRetract;
		}
	}
	
	public Fixture getHeadFixture() {
		return _fixtureHead;
	}
	
	public Body getHead() {
		return _head;
	}
	
	public Body getBody() {
		return _body;
	}
	
	public Fixture getBodyFixture() {
		return _fixtureBody;
	}
	
	public Body getArm() {
		return _arm;
	}
	
	public Fixture getFistFixture() {
		return _fixtureFist;
	}

	public Body getLeftLeg() {
		return _leftLeg;
	}

	public Body getRightLeg() {
		return _rightLeg;
	}
	
	/**
	 * With both limits on, t must lie in [0, 0.1] and also in [-0.5, 0], so the leg is held at t =
	 * 0 while both motors push against each other.
	 */
	public void relaxLeftLeg() {
		_jointLeftHip.enableMotor(true);
		_jointLeftLegExtend.enableLimit(true);
		_jointLeftLegRetract.enableLimit(true);
		_jointLeftLegExtend.enableMotor(true);
		_jointLeftLegRetract.enableMotor(true);
	}
	
	/**
	 * Turning off the retract limit and motor lets the extend motor push the leg out to its 0.1
	 * limit.
	 */
	public void extendLeftLeg() {
		if (_sim.isInIntro())
			return;
		
		_jointLeftHip.enableMotor(true);
		_jointLeftLegExtend.enableLimit(true);
		_jointLeftLegRetract.enableLimit(false);
		_jointLeftLegRetract.enableMotor(false);
		_jointLeftLegExtend.enableMotor(true);
	}
	
	/**
	 * Turning off the extend limit lets t go negative, so the retract motor pulls the leg in up to
	 * 0.5. The hip motor is off, so the hip swings freely within ±0.1 rad.
	 */
	public void retractLeftLeg() {		
		if (_sim.isInIntro())
			return;
		
		_jointLeftHip.enableMotor(false);
		_jointLeftLegExtend.enableLimit(false);
		_jointLeftLegRetract.enableLimit(true);
		_jointLeftLegExtend.enableMotor(false);
		_jointLeftLegRetract.enableMotor(true);
	}
	
	/**
	 * Same as relaxLeftLeg, applied to the right leg.
	 */
	public void relaxRightLeg() {
		_jointRightHip.enableMotor(true);
		_jointRightLegExtend.enableLimit(true);
		_jointRightLegRetract.enableLimit(true);
		_jointRightLegExtend.enableMotor(true);
		_jointRightLegRetract.enableMotor(true);
	}
	
	/**
	 * Same as extendLeftLeg, applied to the right leg.
	 */
	public void extendRightLeg() {
		if (_sim.isInIntro())
			return;
		
		_jointRightHip.enableMotor(true);
		_jointRightLegExtend.enableLimit(true);
		_jointRightLegRetract.enableLimit(false);
		_jointRightLegRetract.enableMotor(false);
		_jointRightLegExtend.enableMotor(true);
	}

	/**
	 * Same as retractLeftLeg, applied to the right leg.
	 */
	public void retractRightLeg() {
		if (_sim.isInIntro())
			return;
		
		_jointRightHip.enableMotor(false);
		_jointRightLegExtend.enableLimit(false);
		_jointRightLegRetract.enableLimit(true);
		_jointRightLegExtend.enableMotor(false);
		_jointRightLegRetract.enableMotor(true);
	}
	
	/**
	 * The extend motor drives the fist out to 1.2 units; the call is ignored during the intro.
	 */
	public void extendArm() {
		if (_sim.isInIntro())
			return;
		
		_jointArmExtend.enableMotor(true);
		_jointArmRetract.enableMotor(false);
	}
	
	/**
	 * No intro check. The retract motor pulls the arm back until the extend joint's lower limit
	 * stops it at rest.
	 */
	public void retractArm() {
		_jointArmExtend.enableMotor(false);
		_jointArmRetract.enableMotor(true);
	}
	
	/**
	 * Box2D removes each body's fixtures and joints along with it. Box2D does not allow this while
	 * the world is stepping, and no other method may be called afterwards because the fields still
	 * point at destroyed objects.
	 */
	public void dispose() {
		World world = _body.getWorld();
		
		world.destroyBody(_rightLeg);
		world.destroyBody(_leftLeg);
		world.destroyBody(_rightHip);
		world.destroyBody(_leftHip);
		world.destroyBody(_head);
		world.destroyBody(_arm);
		world.destroyBody(_body);
	}
}
