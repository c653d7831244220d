/*
 * Makes the skin's JSON reader turn FreeType font entries into fonts. For each entry, the font
 * file, hinting, filters, glyphs and size come from the entry or from defaults, and the rest of
 * the entry is bulk-read into generation parameters. The parameters are stored in the skin under
 * the entry's name. Every entry except sans_full_medium also gets a generated BitmapFont under
 * that name.
 */
package game.font;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontSkinLoader extends Skin {

    private final String characters;
    private final int fontSize;

    public FontSkinLoader(TextureAtlas atlas, String characters, int fontSize) {
        super(atlas);
        this.characters = characters;
        this.fontSize = fontSize;
    }

    @Override
    protected Json getJsonLoader(final FileHandle context) {
        Json loaders = super.getJsonLoader(context);
        final FontSkinLoader owner = this;

        loaders.setSerializer(FreeTypeFontGenerator.class,
            new Json.ReadOnlySerializer<FreeTypeFontGenerator>() {
                @Override
                public FreeTypeFontGenerator read(Json resolver, JsonValue parameters, Class type) {
                    String fontFileName = resolver.readValue("font", String.class, parameters);
                    // Each key read here is removed, so the bulk read of the entry into
                    // FreeTypeFontParameter below skips it; its value is assigned afterwards
                    // instead.
                    parameters.remove("font");

                    // The name must match a FreeTypeFontGenerator.Hinting constant exactly, or
                    // valueOf throws IllegalArgumentException; an absent key gives AutoMedium.
                    FreeTypeFontGenerator.Hinting hinting = FreeTypeFontGenerator.Hinting.valueOf(
                            resolver.readValue("hinting", String.class, "AutoMedium", parameters)
                    );
                    parameters.remove("hinting");

                    // Filter names follow the same rule: they must match a Texture.TextureFilter constant
                    // exactly, case included.
                    Texture.TextureFilter minFilter = Texture.TextureFilter.valueOf(
                            resolver.readValue("minFilter", String.class, "Nearest", parameters)
                    );
                    parameters.remove("minFilter");

                    Texture.TextureFilter magFilter = Texture.TextureFilter.valueOf(
                            resolver.readValue("magFilter", String.class, "Nearest", parameters)
                    );
                    parameters.remove("magFilter");

                    // characters and size stay in the entry, but the assignments below overwrite
                    // whatever the bulk read sets, falling back to the owner's defaults.
                    String characters = resolver.readValue("characters", String.class, owner.characters, parameters);
                    int size = resolver.readValue("size", Integer.class, owner.fontSize, parameters);

                    FreeTypeFontGenerator.FreeTypeFontParameter params = resolver.readValue(
                            FreeTypeFontGenerator.FreeTypeFontParameter.class, parameters
                    );
                    params.hinting = hinting;
                    params.minFilter = minFilter;
                    params.magFilter = magFilter;
                    params.characters = characters;
                    // Any color given in the entry is overwritten with white.
                    params.color = Color.WHITE;
                    params.size = size;

                    FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(context.parent().child(fontFileName));

                    // every font except sans_full_medium is generated right away
                    if(!parameters.name.equals("sans_full_medium")) {
                        BitmapFont font = fontGenerator.generateFont(params);
                        owner.add(parameters.name, font);
                    }

                    owner.add(parameters.name, params);
                    // With incremental parameters the generator is disposed and null is returned;
                    // otherwise the generator is what the JSON reader receives.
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
