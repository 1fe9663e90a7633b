/*
 * Runs the two-player game as the libGDX application: it owns the Simulation, the world renderer,
 * the sounds and a scene2d stage of touch buttons, win markers, a caption and a curtain. A
 * four-value state decides what render steps and which input reaches the simulation. Keys and
 * buttons become limb commands on the simulation, with true meaning player 1 and false player 2.
 * The simulation calls back with round results, sound events and game over. The curtain
 * transitions call back when they finish, and that moves the state from rising to play and from
 * falling to menu.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class Boxy
		implements
			ApplicationListener,
			InputProcessor,
			IButtonTouchHandler,
			ITransitionCompleteHandler,
			ISimulationStateChangedHandler
{
	
	private Simulation _sim;
	private WorldRenderer _renderer;

	// constants
	private static final float BUTTON_SIZE = 48;
	private static final float HUD_WIN_SIZE_SMALL = 32;
	private static final float HUD_WIN_SIZE_BIG = 48;
	
	// states
	private static final int STATE_MENU = 0;
	private static final int STATE_BEGIN_GAME = 1;
	private static final int STATE_PLAY = 2;
	private static final int STATE_END_GAME = 3;
	/**
	 * Holds one of the four STATE_ values. It moves MENU to BEGIN_GAME in startGame, to PLAY when
	 * the curtain has risen, to END_GAME on game over or the back key, and back to MENU when a
	 * curtain drop finishes.
	 */
	private int _state;
	
	// music
	private Music _musicOutro;
	private Music _music1;
	private Sound _laugh1;
	private Sound _bell1;
	private Sound[] _hitSounds;	
	
	// UI
	private Stage _uiStage;
	private ButtonActor _btnP1LeftRet; // retract
	private ButtonActor _btnP1LeftEx; // extend
	private ButtonActor _btnP1RightRet;
	private ButtonActor _btnP1RightEx;
	private ButtonActor _btnP1ArmEx;
	private ButtonActor _btnP2LeftRet;
	private ButtonActor _btnP2LeftEx;
	private ButtonActor _btnP2RightRet;
	private ButtonActor _btnP2RightEx;
	private ButtonActor _btnP2ArmEx;
	private TransitionableGroup _grpCurtain;
	private ButtonActor _btnStartGame;
	private WinMarker _hudP1Win1;
	private WinMarker _hudP1Win2;
	private WinMarker _hudP2Win1;
	private WinMarker _hudP2Win2;
	private WinMarker _hudFinalWin;
	
	private CaptionActor _caption;
	
	
	// transitions
	private Transition _transOpenCurtain;
	private Transition _transCloseCurtain;
	private Transition _transCloseCurtainImmediately;
	
	private static final float CURTAIN_RAISE_DURATION = 1f;

	@Override
	public void create() {
		Textures.init();
		_sim = new Simulation(this);		
		_renderer = new WorldRenderer();
		
		Gdx.input.setInputProcessor(this);
		// Sends the Android back key to keyDown instead of letting it close the app, so it can
		// abandon a game.
		Gdx.input.setCatchBackKey(true);
		
		_state = STATE_MENU;
		
		_music1 = Gdx.audio.newMusic(Gdx.files.internal("music1.mp3"));
		_music1.setLooping(true);
		_music1.setVolume(0.5f);
		
		_musicOutro = Gdx.audio.newMusic(Gdx.files.internal("music_outro.mp3"));
		_musicOutro.setLooping(false);
		_musicOutro.setVolume(0.5f);
		
		_bell1 = Gdx.audio.newSound(Gdx.files.internal("bell1.mp3"));
		_laugh1 = Gdx.audio.newSound(Gdx.files.internal("laugh1.mp3"));
		_hitSounds = new Sound[2];
		_hitSounds[0] = Gdx.audio.newSound(Gdx.files.internal("hit1.wav"));
		_hitSounds[1] = Gdx.audio.newSound(Gdx.files.internal("hit2.wav"));

	}

	@Override
	public void resize(int width, int height) {
		// Each resize rebuilds the whole UI for the new size, so the previous stage is released
		// first. On the first call there is none.
		if(_uiStage != null)
			_uiStage.dispose();
		// Taken before the caption is rebuilt, which starts it hidden.
		boolean captionShown = _caption != null && _caption.isVisible();

		// Buttons scale with density plus 20%. At density 1 each is 57.6 px, and btnYOffset puts
		// the three rows (extend, retract, punch) in the top 172.8 px, since stage y grows upward.
		float btnSizePx = BUTTON_SIZE * Gdx.graphics.getDensity() * 1.2f;	
		float btnYOffset = height - (btnSizePx * 3);
		
		// A StretchViewport the size of the screen maps one stage unit to one pixel, so every size
		// in this method is in pixels.
		_uiStage = new Stage(new StretchViewport(width, height));
			
		// left side
		_btnP1LeftRet = new ButtonActor(0, btnYOffset + btnSizePx, btnSizePx, btnSizePx, Textures.gfxButtonLegUp, this);
		_btnP1LeftEx = new ButtonActor(0, btnYOffset, btnSizePx, btnSizePx, Textures.gfxButtonLegDown, this);
		_btnP1RightRet = new ButtonActor(btnSizePx, btnYOffset + btnSizePx, btnSizePx, btnSizePx, Textures.gfxButtonLegUp , this, true);
		_btnP1RightEx = new ButtonActor(btnSizePx, btnYOffset, btnSizePx, btnSizePx, Textures.gfxButtonLegDown, this, true);
		_btnP1ArmEx = new ButtonActor(0, btnYOffset + (btnSizePx * 2), btnSizePx * 2, btnSizePx, Textures.gfxButtonPunch, this);
		
		// right side
		_btnP2LeftRet = new ButtonActor(width - (2*btnSizePx), btnYOffset + btnSizePx, btnSizePx, btnSizePx, Textures.gfxButtonLegUp, this);
		_btnP2LeftEx = new ButtonActor(width - (2*btnSizePx), btnYOffset, btnSizePx, btnSizePx, Textures.gfxButtonLegDown, this);
		_btnP2RightRet = new ButtonActor(width - btnSizePx, btnYOffset + btnSizePx, btnSizePx, btnSizePx, Textures.gfxButtonLegUp, this, true);
		_btnP2RightEx = new ButtonActor(width - btnSizePx, btnYOffset, btnSizePx, btnSizePx, Textures.gfxButtonLegDown, this, true);
		_btnP2ArmEx = new ButtonActor(width - (2 * btnSizePx), btnYOffset + (2* btnSizePx), btnSizePx * 2, btnSizePx, Textures.gfxButtonPunch, this, true);
		
		// caption
		_caption = new CaptionActor();
		{
			// The caption covers the whole screen and crops its art instead of letterboxing it. If
			// the art is relatively taller than the screen, it takes the screen width and is
			// centred vertically; otherwise it takes the height and is centred horizontally. For
			// example, square art on an 800x480 screen gives 800x800 at y = -160.
			float aspect =(float) Textures.gfxCaptionBg.getRegionHeight()/ (float)Textures.gfxCaptionBg.getRegionWidth();
			float screenAspect = (float)height / (float)width;
			if(aspect > screenAspect)
			{
				_caption.setWidth(width);
				_caption.setHeight(width *aspect);
				_caption.setX(0);
				_caption.setY(-((_caption.getHeight()-height)/2f));				
			}
			else
			{
				_caption.setHeight(height);
				_caption.setWidth(height / aspect);
				_caption.setX(-((_caption.getWidth()-width)/2f));
				_caption.setY(0);

			}
		}

		_grpCurtain = new GroupWithBackground(Textures.gfxCurtain);
		// keep it at an aspect ratio so we can use %'s internally for content 
		final float curtainAspect = 0.6f;
		{

			// The branch test uses the art's ratio less 20 rows, but the size set always uses 0.6.
			// On a wide screen the curtain spans the width and is 0.6 of it tall; otherwise it is
			// 20 px taller than the screen and height/0.6 wide.
			float aspect =(float)(Textures.gfxCurtain.getRegionHeight()-20)/ (float)Textures.gfxCurtain.getRegionWidth();
			float screenAspect = (float)height / (float)width;
			if(aspect > screenAspect)
			{
				_grpCurtain.setWidth(width);
				_grpCurtain.setHeight(width *curtainAspect);
			}
			else
			{
				_grpCurtain.setHeight(height+20);
				_grpCurtain.setWidth(height / curtainAspect);
			}
			
			// center it
			_grpCurtain.setX(-(_grpCurtain.getWidth() - width)/2f);
			_grpCurtain.setY(-(_grpCurtain.getHeight() - height));
		}
		
		
		// start button (on curtain)
		{
			// The start button's rectangle is given in curtain-art pixels (at 227,45, size 133x80)
			// and scaled by how much the curtain was stretched. It has no image, so it is an
			// invisible hotspot that moves with the curtain group.
			float scale = _grpCurtain.getWidth() / Textures.gfxCurtain.getRegionWidth();
			_btnStartGame = new ButtonActor(227f*scale, 45f*scale, 133f*scale, 80f*scale, null, this);
			_grpCurtain.addActor(_btnStartGame);
		}
		
		_uiStage.addActor(_btnP1LeftRet);
		_uiStage.addActor(_btnP1LeftEx);
		_uiStage.addActor(_btnP1RightRet);
		_uiStage.addActor(_btnP1RightEx);
		_uiStage.addActor(_btnP1ArmEx);
		
		_uiStage.addActor(_btnP2LeftRet);
		_uiStage.addActor(_btnP2LeftEx);
		_uiStage.addActor(_btnP2RightRet);
		_uiStage.addActor(_btnP2RightEx);
		_uiStage.addActor(_btnP2ArmEx);


		// HUD
		{
			// At density 1 the small marker is 32, the big one 48, and the offset and spacing are
			// 8 each. That gives hudYPosSmall = height - 48, which puts the small markers' centres
			// level with the big one's centre at height - 32.
			float hudSizeSmallPx = HUD_WIN_SIZE_SMALL * Gdx.graphics.getDensity();
			float hudSizeBigPx = HUD_WIN_SIZE_BIG * Gdx.graphics.getDensity();
			float hudYOffset = hudSizeSmallPx / 4;
			float hudSpacing = hudSizeSmallPx / 4;
			float hudYPosSmall = height- hudYOffset - hudSizeSmallPx - ((hudSizeBigPx - hudSizeSmallPx)/2);
			
			// The final marker is centred at the top, with player 1's markers to its left and
			// player 2's to its right. On each side Win2 is next to the final marker and Win1 is
			// outermost.
			_hudFinalWin = new WinMarker(true, width/2 - hudSizeBigPx/2, height - hudYOffset - hudSizeBigPx, hudSizeBigPx, hudSizeBigPx, true);

			_hudP1Win2 = new WinMarker(true, width/2 - hudSizeBigPx/2 - hudSpacing - hudSizeSmallPx, hudYPosSmall , hudSizeSmallPx, hudSizeSmallPx, false);
			_hudP1Win1 = new WinMarker(true, width/2 - hudSizeBigPx/2 - (hudSpacing + hudSizeSmallPx)*2, hudYPosSmall , hudSizeSmallPx, hudSizeSmallPx, false);
					
			_hudP2Win2 = new WinMarker(false, width/2 + hudSizeBigPx/2 + hudSpacing, hudYPosSmall , hudSizeSmallPx, hudSizeSmallPx, false);
			_hudP2Win1 = new WinMarker(false, width/2 + hudSizeBigPx/2 + hudSpacing + hudSizeSmallPx + hudSpacing, hudYPosSmall , hudSizeSmallPx, hudSizeSmallPx, false);
	
			_uiStage.addActor(_hudFinalWin);
			_uiStage.addActor(_hudP1Win2);
			_uiStage.addActor(_hudP1Win1);
			_uiStage.addActor(_hudP2Win1);
			_uiStage.addActor(_hudP2Win2);
		}
		
		
		// The adding order sets draw order and hit order: the caption covers the buttons and HUD,
		// and the curtain, added last, is above everything.
		_uiStage.addActor(_caption);
		_uiStage.addActor(_grpCurtain);	
		
		_renderer.resize(width, height);
		
		// init transitions
		initTransitions();
		
		// The rebuilt actors start as the menu shows them, so put back what a game under way shows:
		// the curtain for the state, the caption and the markers of rounds already won.
		if(_state == STATE_BEGIN_GAME)
			_transOpenCurtain.Begin();
		else if(_state == STATE_PLAY)
			_grpCurtain.setVisible(false);
		else if(_state == STATE_END_GAME)
			(captionShown ? _transCloseCurtain : _transCloseCurtainImmediately).Begin();
		if(captionShown)
			_caption.show();
		// The markers are relit from the simulation's counts, as onRoundOver does: 1 win lights
		// Win1, 2 wins add Win2, and 3 wins light the final marker in the winner's colour.
		if(_sim.getP1WinCount() > 0) _hudP1Win1.TurnOn();
		if(_sim.getP1WinCount() > 1) _hudP1Win2.TurnOn();
		if(_sim.getP2WinCount() > 0) _hudP2Win1.TurnOn();
		if(_sim.getP2WinCount() > 1) _hudP2Win2.TurnOn();
		if(_sim.getP1WinCount() > 2 || _sim.getP2WinCount() > 2)
		{
			_hudFinalWin.setIsP1(_sim.getP1WinCount() > 2);
			_hudFinalWin.TurnOn();
		}
	}

	private void initTransitions()
	{
		// raise curtain at start
		_transOpenCurtain = new Transition(Float.MIN_VALUE, Float.MIN_VALUE, 
				Float.MIN_VALUE, 0.5f,  Float.MIN_VALUE, 1, 0, 
				CURTAIN_RAISE_DURATION, this, _grpCurtain);
		_transOpenCurtain.AddLeg(CURTAIN_RAISE_DURATION, Float.MIN_VALUE, Float.MIN_VALUE, 
				Float.MIN_VALUE, 0, Float.MIN_VALUE);
	
		// drop curtain
		_transCloseCurtain = new Transition(Float.MIN_VALUE, Float.MIN_VALUE, 
				Float.MIN_VALUE, 0,  Float.MIN_VALUE, 1, 0, 
				3f, this, _grpCurtain);

		// Only the normal drop has a pause before its leg. The abandon drop goes straight into its
		// 0.5 leg, so after game over the curtain starts falling later.
		_transCloseCurtain.AddPause(4);
		_transCloseCurtain.AddLeg(CURTAIN_RAISE_DURATION, Float.MIN_VALUE, 
				Float.MIN_VALUE, Float.MIN_VALUE, 1, Float.MIN_VALUE);

		// quickly drop curtain
		// used when user abandons a game
		_transCloseCurtainImmediately = new Transition(Float.MIN_VALUE, Float.MIN_VALUE, 
				Float.MIN_VALUE, 0,  Float.MIN_VALUE, 1, 0, 
				0.5f, this, _grpCurtain);
		_transCloseCurtainImmediately.AddLeg(0.5f, Float.MIN_VALUE, 
				Float.MIN_VALUE, Float.MIN_VALUE, 1, Float.MIN_VALUE);
	}
	
	@Override
	public boolean keyDown(int keyCode) {

		
		// Back or Escape quits from the menu. In any other state it abandons the game: the
		// simulation is cancelled and the fast drop starts. END_GAME lets render step that drop
		// until onTransitionComplete returns to the menu.
		if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE)
		{ 
			if(_state == STATE_MENU)
				Gdx.app.exit();
			else
			{
				_sim.cancelGame();
				// In PLAY the curtain was hidden when it finished rising, so it has to be shown
				// before it can drop.
				_grpCurtain.setVisible(true); // hack - transition isn't guaranteed to be running atm
				_transCloseCurtainImmediately.Begin();
				_state = STATE_END_GAME;
				_music1.stop();
				_musicOutro.play();
			}
		}
		else
		{
			// Any other key starts a game from the menu. While the curtain is moving such keys are
			// ignored, and limb keys act only in PLAY.
			if(_state == STATE_MENU)
				startGame();
			else
			{
				if(_state == STATE_PLAY)
				{

					// p1
					if(keyCode == Input.Keys.A)
					{
						_sim.extendLeftLeg(true);
					}
					else if(keyCode == Input.Keys.S)
					{
						_sim.extendRightLeg(true);
					}
					else if(keyCode == Input.Keys.W)
					{
						_sim.retractRightLeg(true);
					}
					else if(keyCode == Input.Keys.Q)
					{
						_sim.retractLeftLeg(true);
					}
					else if(keyCode == Input.Keys.SPACE)
					{
						_sim.extendArm(true);
					}
					
					// P2
					else if(keyCode == Input.Keys.NUM_7)
					{
						_sim.extendLeftLeg(false);
					}
					else if(keyCode == Input.Keys.NUM_8)
					{
						_sim.extendRightLeg(false);
					}
					else if(keyCode == Input.Keys.NUM_4)
					{
						_sim.retractLeftLeg(false);
					}
					else if(keyCode == Input.Keys.NUM_5)
					{
						_sim.retractRightLeg(false);
					}
					else if(keyCode == Input.Keys.NUM_0)
					{
						_sim.extendArm(false);
					}
				}
			}	
		}

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		
		// P1
		if(keycode == Input.Keys.A || keycode == Input.Keys.Q)
		{
			_sim.relaxLeftLeg(true);
		}
		if(keycode == Input.Keys.S || keycode == Input.Keys.W)
		{
			_sim.relaxRightLeg(true);
		}
		if(keycode == Input.Keys.SPACE)
		{
			_sim.retractArm(true);
		}
		
		// P2
		if(keycode == Input.Keys.NUM_7 || keycode == Input.Keys.NUM_4)
		{
			_sim.relaxLeftLeg(false);
		}
		if(keycode == Input.Keys.NUM_8 || keycode == Input.Keys.NUM_5)
		{
			_sim.relaxRightLeg(false);
		}
		if(keycode == Input.Keys.NUM_0)
		{
			_sim.retractArm(false);
		}
		
		
		return false;
	}

	@Override
	public void render() {
		float dt = Gdx.app.getGraphics().getDeltaTime();
		
		if(_state == STATE_BEGIN_GAME)
		{
			_transOpenCurtain.Update(dt);
		}
		else if(_state == STATE_END_GAME)
		{
			// Both drops are stepped because END_GAME is entered through either of them: the
			// normal one on game over or the fast one on the back key.
			_transCloseCurtain.Update(dt);
			_transCloseCurtainImmediately.Update(dt);
		}
		
		// the world is drawn behind the curtain while it moves
		if(_state == STATE_BEGIN_GAME || _state == STATE_PLAY || _state == STATE_END_GAME)
		{
			// In the menu the world is neither stepped nor drawn; only the stage is. Drawing the
			// stage afterwards keeps the UI on top.
			_sim.update(dt);
			_renderer.render(_sim);
		}
		
		_uiStage.act(dt);
		_uiStage.draw();
	}

	@Override
	public boolean keyTyped(char character) {
		
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		
		// The stage converts screen coordinates and dispatches to the actor under the touch, which
		// is how the ButtonActor listeners get called.
		return _uiStage.touchDown(x, y, pointer, button);
		
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {	
		return _uiStage.touchUp(x, y, pointer, button);
		
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	
	}

	@Override
	public void dispose() {
		_music1.dispose();
		_musicOutro.dispose();
		
		_laugh1.dispose();
		_bell1.dispose();
		for(Sound s : _hitSounds)
			s.dispose();
		
		_sim.dispose();
		Textures.dispose();
		_renderer.dispose();
		_uiStage.dispose();

		
	}

	private void startGame()
	{  
		// Hides the last caption, raises the curtain, clears the win markers and has the
		// simulation set up a new game. PLAY follows only once the curtain has fully risen.
		_caption.hide();
		_transOpenCurtain.Begin();
		
		_state = STATE_BEGIN_GAME;
		resetHud();
		_sim.initGame();
	}
	
	private void resetHud()
	{
		_hudP1Win1.reset();
		_hudP1Win2.reset();
		_hudFinalWin.reset();
		_hudP2Win1.reset();
		_hudP2Win2.reset();
	}
	
	@Override
	public void OnButtonDown(ButtonActor btn) {
		// The limb buttons act only in PLAY. In every other state only the start button is
		// handled.
		if(_state == STATE_PLAY)
		{
			if(btn == _btnP1ArmEx)
			{
				_sim.extendArm(true);
			}
			else if(btn == _btnP1LeftEx)
			{
				_sim.extendLeftLeg(true);
			}
			else if(btn == _btnP1LeftRet)
			{
				_sim.retractLeftLeg(true);
			}
			else if(btn == _btnP1RightEx)
			{
				_sim.extendRightLeg(true);
			}
			else if(btn == _btnP1RightRet)
			{
				_sim.retractRightLeg(true);
			}
			else if(btn == _btnP2ArmEx)
			{
				_sim.extendArm(false);
			}
			else if(btn == _btnP2LeftEx)
			{
				_sim.extendLeftLeg(false);
			}
			else if(btn == _btnP2LeftRet)
			{
				_sim.retractLeftLeg(false);
			}
			else if(btn == _btnP2RightEx)
			{
				_sim.extendRightLeg(false);
			}
			else if(btn == _btnP2RightRet)
			{
				_sim.retractRightLeg(false);
			}
		}
		else
		{
			if(btn == _btnStartGame)
				startGame();
		}

	}

	@Override
	public void OnButtonUp(ButtonActor btn) {
		// Lifting either of a leg's two buttons relaxes that leg, and lifting a punch button
		// retracts the arm, as in keyUp. Unlike keyUp, this only happens in PLAY.
		if(_state == STATE_PLAY)
		{
			if(btn == _btnP1ArmEx)
			{
				_sim.retractArm(true);
			}
			else if(btn == _btnP1LeftEx)
			{
				_sim.relaxLeftLeg(true);
			}
			else if(btn == _btnP1LeftRet)
			{
				_sim.relaxLeftLeg(true);
			}
			else if(btn == _btnP1RightEx)
			{
				_sim.relaxRightLeg(true);
			}
			else if(btn == _btnP1RightRet)
			{
				_sim.relaxRightLeg(true);
			}
			else if(btn == _btnP2ArmEx)
			{
				_sim.retractArm(false);
			}
			else if(btn == _btnP2LeftEx)
			{
				_sim.relaxLeftLeg(false);
			}
			else if(btn == _btnP2LeftRet)
			{
				_sim.relaxLeftLeg(false);
			}
			else if(btn == _btnP2RightEx)
			{
				_sim.relaxRightLeg(false);
			}
			else if(btn == _btnP2RightRet)
			{
				_sim.relaxRightLeg(false);
			}
		}
		
	}
	
	@Override
	public void onTransitionComplete(Transition sender) {
		
		// curtain has finished raising
		if(sender == _transOpenCurtain)
		{
			// The raised curtain is hidden so it neither draws nor catches touches during play.
			_grpCurtain.setVisible(false);
			_state = STATE_PLAY;
		}
		else if(sender == _transCloseCurtain || sender == _transCloseCurtainImmediately)
		{
			_state = STATE_MENU;
		}
			
	}

	@Override
	public void onSimulationStateChanged(Simulation sim) {
		
		// game over
		if(sim.getState() == Simulation.STATE_POST_GAME)
		{
			_state = STATE_END_GAME;
			_caption.show();
			_grpCurtain.setVisible(true);
			_transCloseCurtain.Begin();
			_music1.stop();
			_musicOutro.play();
		}
		
	}



	@Override
	public void onRoundOver(boolean p1Wins) {
		
		// The case is the winner's count after this round. For example, player 2's second win
		// gives 2 and lights _hudP2Win2. The third win lights the final marker in the winner's
		// colour, and other counts change nothing.
		if(p1Wins)
		{
			switch(_sim.getP1WinCount())
			{
				case 1: _hudP1Win1.TurnOn(); break;
				case 2: _hudP1Win2.TurnOn(); break;
				case 3: _hudFinalWin.setIsP1(true); _hudFinalWin.TurnOn(); break;
			}
		}
		else
		{
			switch(_sim.getP2WinCount())
			{
				case 1: _hudP2Win1.TurnOn(); break;
				case 2: _hudP2Win2.TurnOn(); break;
				case 3: _hudFinalWin.setIsP1(false); _hudFinalWin.TurnOn(); break;
			}
		}

		
	}

	@Override
	public void onSimulationEvent(int event) {

		switch(event)
		{
			case Simulation.EV_P2_PUNCH:{ _hitSounds[1].play(); break;}
			case Simulation.EV_P1_PUNCH:{ _hitSounds[0].play();break;}
			case Simulation.EV_BELL:{ _bell1.play(); break;}
			case Simulation.EV_LAUGH:{ _laugh1.play(); break;}
			// stop() comes first so the looping track restarts from its beginning even if it is
			// already playing.
			case Simulation.EV_START_MUSIC:{ _music1.stop();_music1.play(); break;}
		} 
	
	}

}
