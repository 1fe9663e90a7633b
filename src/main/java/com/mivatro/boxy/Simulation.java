/*
 * Runs a two-boxer Box2D match as a state machine that the caller drives by calling initGame once
 * and then update every frame. Player input reaches the chosen Boxer through the limb methods. The
 * class listens to its own world's contacts: fists hitting something, heads entering the pit
 * sensor and torsos touching the stage raise punch events, end rounds and start count-outs. update
 * advances the round clock and steps physics except in the pre-round and post-game states. It
 * starts a new round or ends the game once a player reaches NUM_ROUNDS_TO_WIN. Changes made
 * through setState and the numbered events are reported to the constructor's handler.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A class encapsulating all the logic required to
 * run a boxing game within Boxy Bout.
 *
 */
public class Simulation implements ContactListener {

    /**
     * A game moves PRE_ROUND → PLAYING (when the intro time runs out) → POST_ROUND (when a round
     * ends), then back to PRE_ROUND or on to POST_GAME.
     */
    public static final int STATE_PRE_ROUND = 0; //count in
    public static final int STATE_PLAYING = 1;
    public static final int STATE_POST_ROUND = 2;
    public static final int STATE_POST_GAME = 3;

    /**
     * Ids passed to onSimulationEvent; they are not states.
     */
    public static final int EV_P1_PUNCH = 1;
    public static final int EV_P2_PUNCH = 0;
    public static final int EV_BELL = 2;
    public static final int EV_LAUGH = 3;
    public static final int EV_START_MUSIC = 4;
    public static final int NUM_ROUNDS_TO_WIN = 3;

    /**
     * Single-bit collision categories, OR-ed together to build the fixture mask bits.
     */
    public static final byte COL_CAT_P1 = 2;
    public static final byte COL_CAT_P2 = 4;
    public static final byte COL_CAT_WORLD = 8;
    public static final byte COL_CAT_LEGS = 16;
    public static final byte COL_CAT_P1_ARM = 32;
    public static final byte COL_CAT_P2_ARM = 64;


    private static final float OUTRO_TIME_S = 2f;
    private static final float COUNT_OUT_S = 3f;

    private static final float INTRO_TIME_S = 4f;

    private World _world;
    private Boxer _p1;
    private Boxer _p2;
    private Fixture _pit;
    private Fixture _stage;

    private int _state;

    /**
     * Seconds spent in POST_ROUND so far; compared against OUTRO_TIME_S.
     */
    private float _outroTime;
    /**
     * Seconds a torso has been touching the stage; -1 means no count is running.
     */
    private float _p1OutCount;
    private float _p2OutCount;

    /**
     * Reset to 0 by initRound, so it measures time since the current round began; isInIntro uses
     * it.
     */
    private float _gameTime;
    private int _p1RoundWins;
    private int _p2RoundWins;

    private Body _arena;

    private boolean _restart;

    private ISimulationStateChangedHandler _onChangedHandler;

    /**
     * Only the world is built here. initGame must run before update, because it creates the boxers
     * that the contact callbacks dereference and sets the out counts to -1.
     */
    public Simulation (ISimulationStateChangedHandler onChangedHandler)
    {
        _onChangedHandler = onChangedHandler;
        initWorld();
    }

    /**
     * Each limb method picks P1's or P2's Boxer by the flag and forwards the call to it.
     */
    public void extendRightLeg(boolean player1) {
        (player1 ? _p1 : _p2).extendRightLeg();
    }
    public void extendLeftLeg(boolean player1) {
        (player1 ? _p1 : _p2).extendLeftLeg();
    }
    public void retractLeftLeg(boolean player1) {
        (player1 ? _p1 : _p2).retractLeftLeg();
    }
    public void retractRightLeg(boolean player1) {
        (player1 ? _p1 : _p2).retractRightLeg();
    }
    public void relaxRightLeg(boolean player1) {
        (player1 ? _p1 : _p2).relaxRightLeg();
    }
    public void relaxLeftLeg(boolean player1) {
        (player1 ? _p1 : _p2).relaxLeftLeg();
    }
    public void extendArm(boolean player1) {
        (player1 ? _p1 : _p2).extendArm();
    }
    public void retractArm(boolean player1) {
        (player1 ? _p1 : _p2).retractArm();
    }
    public int getState() {
        return _state;
    }

    /**
     * The order matters: the clock advances first, the intro end is checked before physics so the
     * first PLAYING update already steps the world, and the count-outs are checked after the step
     * so any contact changes made during it take effect at once.
     */
    public void update(float dt)
    {
        _gameTime+=dt;

        if (_restart) {
            initRound();
            _restart = false;
        }

        if (_state == STATE_PRE_ROUND && !isInIntro()) {
            setState(STATE_PLAYING);
            _onChangedHandler.onSimulationEvent(EV_BELL);
        }
        // A fixed 1/60 s step with 3 velocity and 3 position iterations is used whatever dt is, so
        // the physics advances one step per update call.
        if (_state != STATE_PRE_ROUND && _state != STATE_POST_GAME)
            _world.step(1f/60f, 3, 3);
        if (_state == STATE_PLAYING) {
            // A count only grows while it is non-negative. With dt of 1/60 s it passes COUNT_OUT_S
            // after about 180 updates, and the boxer whose count ran out loses the round.
            if (_p1OutCount >= 0) _p1OutCount += dt;
            if (_p1OutCount > COUNT_OUT_S) roundOver(false);
            if (_p2OutCount >= 0) _p2OutCount += dt;
            if (_p2OutCount > COUNT_OUT_S) roundOver(true);

        }
        if (_state == STATE_POST_ROUND) {
            _outroTime += dt;
            if (_outroTime > OUTRO_TIME_S) {
                // Example: at 2–1 a new round starts, while at 3–1 the game ends.
                if (_p1RoundWins < NUM_ROUNDS_TO_WIN && _p2RoundWins < NUM_ROUNDS_TO_WIN)
                    initRound();
                else
                    setState(STATE_POST_GAME);
            }
        }
    }

    /**
     * Credits the winner, restarts the outro timer and enters POST_ROUND. Because this can run
     * from beginContact during a world step, the state change makes the remaining contact
     * callbacks of that step return early.
     */
    private void roundOver(boolean p1Wins) {

        if (p1Wins) _p1RoundWins++;
        else _p2RoundWins++;
        _outroTime = 0f;
        setState(STATE_POST_ROUND);
        _onChangedHandler.onSimulationEvent(EV_BELL);
        if (_onChangedHandler != null) {
            _onChangedHandler.onRoundOver(p1Wins);
            _onChangedHandler.onSimulationStateChanged(this);
        }

    }

    /**
     * Sets the state directly without calling setState, so the handler is not told. update then
     * neither steps the world nor changes state.
     */
    public void cancelGame()
    {
       _state = STATE_POST_GAME;
    }

    public World getWorld() {
        return _world;
    }
    public Boxer getP1() {
        return _p1;
    }
    public Boxer getP2() {
        return _p2;
    }
    public Body getGround()
    {
        return _arena;
    }

    public boolean isInIntro() {
        // The first round waits INTRO_TIME_S (4 s) before play starts, and later rounds wait
        // OUTRO_TIME_S (2 s). Example: at 1–0, play begins once _gameTime exceeds 2.
        return _gameTime <= (_p1RoundWins == 0 && _p2RoundWins == 0 ? INTRO_TIME_S : OUTRO_TIME_S);
    }

    public float getP1OutCount() { return _p1OutCount; }
    public float getP2OutCount() { return _p2OutCount; }

    public int getP1WinCount() { return _p1RoundWins; }
    public int getP2WinCount() { return _p2RoundWins; }

    private void initWorld() {
        // Gravity points down at 10 units/s², and the second argument lets idle bodies sleep.
        _world = new World (new Vector2(0, -10), true);
        _world.setContactListener(this);
        BodyDef bd = new BodyDef();

        _arena = _world.createBody(bd);

        // A closed 20×20 loop from (-10,-10) to (10,10) walls in the whole arena.
        ChainShape outerBox = new ChainShape();
        Vector2[] outerBoxVerts = {new Vector2(-10f, -10f),
                new Vector2(-10f, 10f),
                new Vector2(10f, 10f),
                new Vector2(10f, -10f)};
        outerBox.createLoop(outerBoxVerts);

        FixtureDef fd = new FixtureDef();
        fd.filter.categoryBits = COL_CAT_WORLD;
        fd.filter.maskBits = COL_CAT_LEGS | COL_CAT_P1 | COL_CAT_P2 | COL_CAT_P1_ARM | COL_CAT_P2_ARM;
        fd.density = 0;
        fd.shape = outerBox;
        fd.friction = 0.9f;

        _arena.createFixture(fd);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once the
        // fixture exists.
        outerBox.dispose();

        PolygonShape box = new PolygonShape();
        // The stage spans x -5..5 and y -10..0 and shares the wall filter, so every boxer category
        // collides with it.
        box.setAsBox(5, 5, new Vector2(0, -5),0);
        fd.shape = box;
        _stage = _arena.createFixture(fd);

        // fd still refers to the same box object, so reshaping it here changes the next fixture
        // only; the stage fixture was already created from the old shape.
        fd.shape = box;
        // The pit spans x -10..10 and y -10..-5, covering the floor on both sides of the stage.
        box.setAsBox(10, 2.5f, new Vector2(0, -7.5f), 0);
        // As a sensor, the pit reports contacts but never pushes bodies.
        fd.isSensor = true;
        fd.filter.categoryBits = COL_CAT_WORLD;
        // Legs are left out of the mask, so feet in the pit raise no contact.
        fd.filter.maskBits = COL_CAT_P1 | COL_CAT_P2
                | COL_CAT_P1_ARM | COL_CAT_P2_ARM;


        _pit = _arena.createFixture(fd);

        // Render data for the arena body, read wherever the world's bodies are drawn.
        BodyRenderParams rp = new BodyRenderParams();
        rp.FlipX = false;
        rp.TextureRegionId = 4;
        rp.WorldHeight = 10f;
        rp.WorldWidth = 10f;
        rp.WorldOriginOffsetX = 5f;
        rp.WorldOriginOffsetY = 10f;
        _arena.setUserData(rp);
        box.dispose();
   }

    /**
     * Resets both win counts, then starts the first round, which uses the longer intro time
     * because both counts are zero.
     */
    public void initGame()
    {
        _p2RoundWins = _p1RoundWins = 0;
        initRound();
        _onChangedHandler.onSimulationEvent(EV_START_MUSIC);

    }
    private void setState(int state){
        _state = state;
        if (_onChangedHandler != null) _onChangedHandler.onSimulationStateChanged(this);
    }

    /**
     * Both boxers are always created together, so a non-null _p1 implies _p2 also needs disposing.
     */
    private void initRound() {
        if (_p1 != null) {
            _p1.dispose();
            _p2.dispose();
        }

        _p1 = new Boxer(this, true);
        _p2 = new Boxer(this,false);

        _gameTime = 0f;
        // -1 marks both count-outs as idle for the new round.
        _p2OutCount = _p1OutCount = -1;
        setState(STATE_PRE_ROUND);
    }



    public void dispose()
    {
        // The guard makes a second call do nothing. Disposing the world also frees its bodies, so
        // the references are cleared.
        if (_world != null) {
            _world.dispose();
            _world = null;
            _pit = null;
            _p1 = null;
            _p2 = null;
        }
    }
    @Override
    public void beginContact(Contact contact) {
        // Contacts are ignored outside PLAYING, so bodies settling during the intro or outro
        // cannot score.
        if (_state != STATE_PLAYING) return;

        if (contact.isTouching()) {



            // Only the first matching branch runs. A fist touching anything counts as a punch, so
            // a contact between the two fists reports only EV_P1_PUNCH, and a fist is never
            // checked against the pit.
            if (contact.getFixtureA() == _p1.getFistFixture() || contact.getFixtureB() == _p1.getFistFixture())
                _onChangedHandler.onSimulationEvent(EV_P1_PUNCH);
            else if (contact.getFixtureA() == _p2.getFistFixture() ||  contact.getFixtureB() == _p2.getFistFixture())
                _onChangedHandler.onSimulationEvent(EV_P2_PUNCH);
            else if ((contact.getFixtureA() == _p1.getHeadFixture() && contact.getFixtureB() == _pit)
                    || (contact.getFixtureA() == _pit && contact.getFixtureB() == _p1.getHeadFixture())) {
                // P1's head in the pit means P2 wins the round.
                roundOver(false);
                _onChangedHandler.onSimulationEvent(EV_LAUGH);
                return;
            }
            else if ((contact.getFixtureA() == _p2.getHeadFixture() && contact.getFixtureB() == _pit)
                || (contact.getFixtureA() == _pit && contact.getFixtureB() == _p2.getHeadFixture())) {
                roundOver(true);
                _onChangedHandler.onSimulationEvent(EV_LAUGH);
                return;
            }
            else if ((contact.getFixtureA() == _p1.getBodyFixture() && contact.getFixtureB() == _stage)
                    || (contact.getFixtureB() == _p1.getBodyFixture() && contact.getFixtureA() == _stage)) {
                // A torso on the stage starts that boxer's out count; update ends the round after
                // COUNT_OUT_S unless endContact stops the count first.
                _p1OutCount = 0f;
                return;
            }

            else if ((contact.getFixtureA() == _p2.getBodyFixture() && contact.getFixtureB() == _stage)
                    || (contact.getFixtureB() == _p2.getBodyFixture() && contact.getFixtureA() == _stage)) {
                _p2OutCount = 0f;
                return;
            }


        }
    }



    /**
     * A torso leaving the stage resets its count to -1, which cancels the count-out before update
     * can end the round.
     */
    @Override
    public void endContact(Contact contact) {
        if (_state != STATE_PLAYING) return;
        if ((contact.getFixtureA() == _p1.getBodyFixture() && contact.getFixtureB() == _stage)
                || (contact.getFixtureB() == _p1.getBodyFixture() && contact.getFixtureA() == _stage)) {
            _p1OutCount = -1f;
        }
        else if ((contact.getFixtureA() == _p2.getBodyFixture() && contact.getFixtureB() == _stage)
                || (contact.getFixtureB() == _p2.getBodyFixture() && contact.getFixtureA() == _stage))
        {
            _p2OutCount = -1f;
        }


    }

    /**
     * Empty, but required by ContactListener; collision response is left to Box2D.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
