/*
 * Loads the game's textures and slices them into regions by pixel rectangles, all held in static
 * fields for global use. init must run before any field is read, and dispose frees the underlying
 * textures, after which every region cut from them stops being usable.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Textures {

    private static Texture _texButtons;
    private static Texture _texCurtain;
    private static Texture _texScenery;

    public static TextureRegion gfxButtonPunch;
    public static TextureRegion gfxButtonLegUp;
    public static TextureRegion gfxButtonLegDown;
    public static TextureRegion gfxCurtain;
    public static TextureRegion gfxFootlights;
    public static TextureRegion gfxCaptionBg;
    public static TextureRegion gfxBackground;
    public static TextureRegion font;

    public static TextureRegion gfxHudWinP1;
    public static TextureRegion gfxHudWinNeutral;
    public static TextureRegion gfxHudWinP2;
    public static TextureRegion gfxHudWinP1Big;
    public static TextureRegion gfxHudWinNeutralBig;
    public static TextureRegion gfxHudWinP2Big;

    public static TextureRegion gfx3;
    public static TextureRegion gfx2;
    public static TextureRegion gfx1;

    public static Texture texP1;
    public static Texture texP2;

    /**
     * This needs init to have run, because every texture field starts null.
     */
    public static void dispose() {
        _texButtons.dispose();
        _texCurtain.dispose();
        _texScenery.dispose();
        texP1.dispose();
        texP2.dispose();
    }
    public static void init(){

        _texButtons = new Texture(Gdx.files.internal("buttons.png"));
        // Arguments are the texture, then x, y, width and height in pixels, measured from the
        // texture's top-left corner.
        gfxButtonLegUp = new TextureRegion(_texButtons, 0, 128, 64, 64);
        gfxButtonLegDown = new TextureRegion(_texButtons, 0, 192, 64, 64);
        gfxButtonPunch = new TextureRegion(_texButtons, 0, 0, 128, 64);

        gfxHudWinNeutral = new TextureRegion(_texButtons, 128, 128, 48, 48);
        gfxHudWinP1 = new TextureRegion(_texButtons, 176, 128, 48, 48);
        gfxHudWinP2 = new TextureRegion(_texButtons, 128, 176, 48, 48);

        gfxHudWinNeutralBig = new TextureRegion(_texButtons, 128, 0, 64, 64);
        gfxHudWinP1Big = new TextureRegion(_texButtons, 192, 0, 64, 64);
        gfxHudWinP2Big = new TextureRegion(_texButtons, 192, 64, 64, 64);

        _texCurtain = new Texture(Gdx.files.internal("title.png"));
        // The two-size form starts at the texture's top-left corner, so this is the 600×360 block
        // at (0,0).
        gfxCurtain = new TextureRegion(_texCurtain, 600, 360);
        gfxCaptionBg = new TextureRegion(_texCurtain, 0, 360, 600, 360);
        font = new TextureRegion(_texCurtain, 0, 720, 1024, 297);

        // Three 40×48 frames placed side by side at x 64, 104 and 144.
        gfx3 = new TextureRegion(_texButtons, 64, 72, 40, 48);
        gfx2 = new TextureRegion(_texButtons, 104, 72, 40, 48);
        gfx1 = new TextureRegion(_texButtons, 144, 72, 40, 48);


        _texScenery = new Texture(Gdx.files.internal("scenery.png"));
        // Whole player textures are exposed rather than regions; they are sliced wherever they are
        // used.
        texP1 = new Texture(Gdx.files.internal("p1a.png"));
        texP2 = new Texture(Gdx.files.internal("p2a.png"));

        gfxBackground = new TextureRegion(_texScenery, 15, 0, 879, 879);
        gfxFootlights = new TextureRegion(_texScenery, 0, 889, 501, 65);
    }
}
