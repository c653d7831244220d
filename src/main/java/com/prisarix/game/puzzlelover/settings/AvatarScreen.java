package com.prisarix.game.puzzlelover.settings;

import com.prisarix.game.puzzlelover.effects.Receiver;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.level.GameScreen;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.widget.DesignStage;
import com.prisarix.game.puzzlelover.ui.widget.InputTextField;
import com.prisarix.game.puzzlelover.ui.widget.MirrorWidget;
import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import d.a.a.w.a;
import d.a.a.z.a.f_2;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.t;
import app.ui.fx.v;

/**
 * Edits the avatar and username. Nothing is stored until the screen exits.
 */
public class AvatarScreen extends GameScreen {

    private final g_2 avatarImage;
    private final InputTextField textField;
    /**
     * Stays null until a picture arrives. While null, exitScreen leaves the stored avatar
     * untouched.
     */
    private a selectedPicture;

    public AvatarScreen(){
        DesignStage designStage = new DesignStage();
        addLayer(designStage);
        t root = new t();
        e_2<t> mirror = new e_2<>(root);
        mirror.f2(true);
        mirror.j2().y2();
        designStage.Q(mirror);

        root.h2(new MirrorWidget()).j().l();
        root.F2().B(60);

        avatarImage = new g_2();
        // Starts from the stored avatar, or the default image when none is stored.
        avatarImage.N1(defaultAvatarDrawable());

        root.h2(new BackedContainer<>(avatarImage, new FadeBackground().setPadding(100))).O(200).m(200);
        root.F2();
        String username = Settings.getUsername();

        v.h style = new v.h();
        style.e = new FadeBackground(Color.BLACK);
        style.b = Color.WHITE;
        textField = new InputTextField(username, style, FontWeight.Medium, 30);
        textField.m2(15);
        textField.l2(1);
        root.h2(textField).K(40).j().l().m(80);

        avatarImage.s0(new ClickListener(){
            @Override
            public void clicked(f_2 event, float x, float y) {
                Settings.host.requestAd(new Receiver<a>() {
                    @Override
                    public void accept(a picture) {
                        // A null result leaves both the shown image and the pending selection
                        // unchanged.
                        if (picture != null){
                            selectedPicture = picture;
                            avatarImage.N1(toAvatarDrawable(picture));
                        }
                    }
                });
            }
        });
    }

    private Drawable defaultAvatarDrawable(){
        return toAvatarDrawable(Settings.getAvatar());
    }

    /**
     * Must match SettingsPanel.loadAvatar: the same fallback image and 200x200 minimum size, so
     * both views show the avatar identically.
     */
    private Drawable toAvatarDrawable(a picture){
        if (picture != null){
            Texture texture = new Texture(picture);
            TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
            drawable.setMinSize(200,200);
            return drawable;
        }
        return WidgetFactory.createSizedDrawable("avatar", 200, 200);
    }

    @Override
    protected boolean exitScreen() {
        // The avatar is overwritten only when a new picture was received. The username is always
        // written, even if unchanged or empty.
        if (selectedPicture != null){
            Settings.setAvatar(selectedPicture);
        }
        Settings.setUsername(textField.a2());
        return super.exitScreen();
    }
}
