/*
 * Extends libGDX's skin loader so that each skin it creates is a FontSkinLoader carrying this
 * loader's default glyph set and font size.
 */
package game.font;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class FontLoaderFactory extends SkinLoader {

    /**
     * These defaults are used only when a font entry in the skin JSON omits characters or size.
     */
    private final String characters;
    private final int fontSize;

    public FontLoaderFactory(String characters, int fontSize, FileHandleResolver resolver) {
        super(resolver);
        this.characters = characters;
        this.fontSize = fontSize;
    }


    @Override
    protected Skin newSkin(TextureAtlas atlas) {
        // characters becomes the fallback glyph list of every font entry.
        return new FontSkinLoader(atlas, characters, fontSize);
    }

}
