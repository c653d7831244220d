package com.prisarix.game.puzzlelover.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectSet;


import game.font.FontLoaderFactory;

/**
 * Static front of the asset manager: the skin (FreeType fonts from skin/uiskin.json, the atlas
 * skin/uiskin.atlas, colours), the string bundle, sounds and music. load() queues everything;
 * getLoader().update(ms) finishes it, after which the getters serve the loaded objects.
 */
public class Assets {
    /** Every skin font is generated at this size; labels scale it to the size they need. */
    public static final int FONT_SIZE = 40;
    private static final String SKIN = "skin/uiskin.json";
    private static final String STRINGS = "strings/strings";

    public enum SoundEffect {
        CLICK, DIAMONDS_ADD, DO_HINT, ERROR, LANDING, MOVE, PASS, TODAY, UNDO, UNLOCK_MORE;

        String path() {
            return "sounds/" + name().toLowerCase() + ".wav";
        }

        /** The sounds a run of notes cycles through. */
        public static SoundEffect[] all() {
            return new SoundEffect[]{CLICK, MOVE, LANDING, TODAY};
        }
    }

    public enum Music {
        TRACK_1, TRACK_2, TRACK_3, TRACK_4, TRACK_5, TRACK_6, TRACK_7;

        String path() {
            return "music/" + name().toLowerCase() + ".wav";
        }
    }

    private static AssetManager manager;
    private static final ObjectSet<BitmapFont> generatedFonts = new ObjectSet<>();

    public static void load() {
        manager = new AssetManager(new InternalFileHandleResolver());
        manager.setLoader(Skin.class, new FontLoaderFactory(FreeTypeFontGenerator.DEFAULT_CHARS, FONT_SIZE, manager.getFileHandleResolver()));
        manager.load(SKIN, Skin.class, new SkinLoader.SkinParameter("skin/uiskin.atlas"));
        manager.load(STRINGS, I18NBundle.class);
        for (SoundEffect effect : SoundEffect.values()) {
            manager.load(effect.path(), Sound.class);
        }
        for (Music music : Music.values()) {
            manager.load(music.path(), com.badlogic.gdx.audio.Music.class);
        }
    }

    public static void unload() {
        for (BitmapFont font : generatedFonts) {
            font.dispose();
        }
        generatedFonts.clear();
        manager.dispose();
    }

    public static AssetManager getLoader() {
        return manager;
    }

    public static Skin getSkin() {
        return manager.get(SKIN, Skin.class);
    }

    public static TextureRegion getRegion(String name) {
        return getSkin().getRegion(name);
    }

    public static String getString(String key) {
        return manager.get(STRINGS, I18NBundle.class).get(key);
    }

    public static String format(String key, Object... args) {
        return manager.get(STRINGS, I18NBundle.class).format(key, args);
    }

    /** The label font scale that draws a skin font at the given size. */
    public static float getFontScale(float size) {
        return size / FONT_SIZE;
    }

    public static BitmapFont getFont() {
        return getSkin().getFont("sans_medium");
    }

    public static BitmapFont getTextFont() {
        return getSkin().getFont("sans_normal");
    }

    public static BitmapFont getTitleFont() {
        return getSkin().getFont("sans_bold");
    }

    public static BitmapFont getNumberFont() {
        return getSkin().getFont("sans_bold_big_number");
    }

    public static FreeTypeFontGenerator.FreeTypeFontParameter getFontParameter(String name) {
        return getSkin().get(name, FreeTypeFontGenerator.FreeTypeFontParameter.class);
    }

    public static BitmapFont getNormalFontFor(String text) {
        return generateFont("sans_normal", text);
    }

    public static BitmapFont getMediumFontFor(String text) {
        return generateFont("sans_full_medium", text);
    }

    public static BitmapFont getBoldFontFor(String text) {
        return generateFont("sans_bold", text);
    }

    /** Disposes a font made by one of the *FontFor methods; skin fonts stay. */
    public static void unloadFont(BitmapFont font) {
        if (generatedFonts.remove(font)) {
            font.dispose();
        }
    }

    /** A font of the skin entry's face and size holding just the glyphs of the text. */
    private static BitmapFont generateFont(String entry, String text) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = getFontParameter(entry);
        String characters = parameter.characters;
        parameter.characters = text + FreeTypeFontGenerator.DEFAULT_CHARS;
        BitmapFont font = getSkin().get(entry, FreeTypeFontGenerator.class).generateFont(parameter);
        parameter.characters = characters;
        generatedFonts.add(font);
        return font;
    }

    public static com.badlogic.gdx.audio.Music loadMusic(Music music) {
        return manager.get(music.path(), com.badlogic.gdx.audio.Music.class);
    }

    public static Sound loadSound(SoundEffect effect) {
        return manager.get(effect.path(), Sound.class);
    }
}
