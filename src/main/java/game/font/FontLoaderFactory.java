package game.font;

import com.badlogic.gdx.graphics.g2d.o;

import d.a.a.t.f.e_2;
import d.a.a.t.f.l;
import app.ui.fx.p;

public class FontLoaderFactory extends l {

    private final String fontName;
    private final int fontSize;

    public FontLoaderFactory(String fontName, int fontSize, e_2 config) {
        super(config);
        this.fontName = fontName;
        this.fontSize = fontSize;
    }


    @Override
    protected p g(o atlas) {
        // fontName fills the loader's characters parameter, so it becomes the fallback glyph list.
        return new FontSkinLoader(atlas, fontName, fontSize);
    }

}
