/*
 * Lets the player change the avatar picture and username. Both are read from Settings when the
 * screen is built and written back only in exitScreen. Tapping the avatar asks Settings.host to
 * pick a picture, and a non-null result is kept in selectedPicture and shown at once.
 * toAvatarDrawable and avatarTexture hold at most one loaded texture: each load frees the previous
 * one, and dispose frees the last.
 */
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

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class AvatarScreen extends GameScreen {

    private final Image avatarImage;
    private final InputTextField textField;
    /**
     * Stays null until the player picks a picture, and while null exitScreen leaves the stored
     * avatar unchanged.
     */
    private FileHandle selectedPicture;
    /**
     * The texture of the picture shown, freed when another replaces it and when the screen goes.
     */
    private Texture avatarTexture;

    public AvatarScreen(){
        DesignStage designStage = new DesignStage();
        addActor(designStage);
        Table root = new Table();
        Container<Table> mirror = new Container<>(root);
        mirror.setFillParent(true);
        mirror.fillX().top();
        designStage.addActor(mirror);

        root.add(new MirrorWidget()).expandX().fillX();
        root.row().padTop(60);

        avatarImage = new Image();
        // Goes through toAvatarDrawable, so avatarTexture may already hold the stored avatar's
        // texture before any pick.
        avatarImage.setDrawable(defaultAvatarDrawable());

        // The fixed 200 by 200 cell matches the 200 by 200 minimum size set on every drawable from
        // toAvatarDrawable.
        root.add(new BackedContainer<>(avatarImage, new FadeBackground().setPadding(100))).width(200).height(200);
        root.row();
        String username = Settings.getUsername();

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.background = new FadeBackground(Color.BLACK);
        style.fontColor = Color.WHITE;
        textField = new InputTextField(username, style, FontWeight.Medium, 30);
        // Caps the name that exitScreen saves at 15 characters.
        textField.setMaxLength(15);
        textField.setAlignment(Align.center);
        root.add(textField).space(40).expandX().fillX().height(80);

        avatarImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Settings.host.pickAvatar(new Receiver<FileHandle>() {
                    @Override
                    public void accept(FileHandle picture) {
                        // A null picture is ignored, so both the shown image and selectedPicture
                        // stay as they were.
                        if (picture != null){
                            selectedPicture = picture;
                            avatarImage.setDrawable(toAvatarDrawable(picture));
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
     * The old texture is disposed before the new one loads, while the image may still show it, so
     * callers must set the returned drawable on the image straight away. A null file returns the
     * "avatar" asset and leaves avatarTexture untouched.
     */
    private Drawable toAvatarDrawable(FileHandle picture){
        if (picture != null){
            if (avatarTexture != null) avatarTexture.dispose();
            Texture texture = avatarTexture = new Texture(picture);
            TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
            drawable.setMinSize(200,200);
            return drawable;
        }
        return WidgetFactory.createSizedDrawable("avatar", 200, 200);
    }

    @Override
    protected boolean exitScreen() {
        if (selectedPicture != null){
            Settings.setAvatar(selectedPicture);
        }
        // The username is saved on every exit, even when it is unchanged or empty.
        Settings.setUsername(textField.getText());
        return super.exitScreen();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the texture of the last picture shown, whether stored or newly picked.
        if (avatarTexture != null) avatarTexture.dispose();
    }
}
