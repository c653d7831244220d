package game.font;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class FontLoaderFactory extends SkinLoader {

    private final String fontName;
    private final int fontSize;

    public FontLoaderFactory(String fontName, int fontSize, FileHandleResolver config) {
        super(config);
        this.fontName = fontName;
        this.fontSize = fontSize;
    }


    @Override
    protected Skin newSkin(TextureAtlas atlas) {
        // fontName fills the loader's characters parameter, so it becomes the fallback glyph list.
        return new FontSkinLoader(atlas, fontName, fontSize);
    }

}
