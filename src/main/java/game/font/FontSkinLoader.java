package game.font;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.r;
import com.badlogic.gdx.utils.t;

import app.ui.fx.p;

/**
 * The characters and fontSize given to the constructor are passed as fallbacks for each
 * FreeTypeFontGenerator entry.
 */
public class FontSkinLoader extends p {

    private final String characters;
    private final int fontSize;

    public FontSkinLoader(o atlas, String characters, int fontSize) {
        super(atlas);
        this.characters = characters;
        this.fontSize = fontSize;
    }

    @Override
    protected r A(final d.a.a.w.a context) {
        r loaders = super.A(context);
        final FontSkinLoader owner = this;

        // Registered for FreeTypeFontGenerator.class, so this callback builds every entry of that
        // type.
        loaders.o(FreeTypeFontGenerator.class,
            new r.b_2<FreeTypeFontGenerator>() {
                @Override
                public FreeTypeFontGenerator a(r resolver, t parameters, Class type) {
                    String fontFileName = resolver.l("font", String.class, parameters);
                    parameters.W("font");

                    // The string must name a Hinting constant exactly, or valueOf throws
                    // IllegalArgumentException.
                    FreeTypeFontGenerator.Hinting hinting = FreeTypeFontGenerator.Hinting.valueOf(
                            resolver.n("hinting", String.class, "AutoMedium", parameters)
                    );
                    parameters.W("hinting");

                    // Filter names follow the same rule: they must match an l.b_2 constant
                    // exactly, case included.
                    l.b_2 minFilter = l.b_2.valueOf(
                            resolver.n("minFilter", String.class, "Nearest", parameters)
                    );
                    parameters.W("minFilter");

                    l.b_2 magFilter = l.b_2.valueOf(
                            resolver.n("magFilter", String.class, "Nearest", parameters)
                    );
                    parameters.W("magFilter");

                    String characters = resolver.n("characters", String.class, owner.characters, parameters);
                    int size = resolver.n("size", Integer.class, owner.fontSize, parameters);

                    FreeTypeFontGenerator.FreeTypeFontParameter params = resolver.j(
                            FreeTypeFontGenerator.FreeTypeFontParameter.class, parameters
                    );
                    // These assignments replace whatever params held for these fields, so the
                    // separately read values win.
                    params.hinting = hinting;
                    params.minFilter = minFilter;
                    params.magFilter = magFilter;
                    params.characters = characters;
                    // Glyphs are rendered white so they can be tinted to any colour when drawn.
                    params.color = Color.WHITE;
                    params.size = size;

                    FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(context.l().a(fontFileName));

                    // every font except sans_full_medium is generated right away
                    if(!parameters.r.equals("sans_full_medium")) {
                        // Only entries with other names get a font here; sans_full_medium gets
                        // only its params stored below.
                        com.badlogic.gdx.graphics.g2d.b_2 font = fontGenerator.generateFont(params);
                        owner.m(parameters.r, font);
                    }

                    // params is stored under the entry's name for every entry, sans_full_medium
                    // included.
                    owner.m(parameters.r, params);
                    // With incremental generation the generator is disposed and null is returned.
                    // Otherwise the returned generator holds native FreeType resources until it is
                    // disposed.
                    if (params.incremental) {
                        fontGenerator.dispose();
                        return null;
                    }
                    return fontGenerator;
                }
            }
        );

        return loaders;
    }
}
