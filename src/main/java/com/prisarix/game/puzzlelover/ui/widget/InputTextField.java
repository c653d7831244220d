/*
 * A TextField whose font is chosen by FontWeight for its text and scaled to a given height. Its
 * input listener wraps the TextField's own listener. Releasing Back while the field has focus
 * hides the onscreen keyboard and clears focus. Each accepted typed character first re-picks the
 * font for the text with that character added, and is then passed to the wrapped listener. The
 * other callbacks are forwarded unchanged.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Text field whose font is picked from fontWeight for the current text and scaled to a fixed
 * height.
 */
public class InputTextField extends TextField {
    /**
     * Read again on every keystroke so the font can change as the text grows.
     */
    private final FontWeight fontWeight;

    public InputTextField(
            String text,
            TextField.TextFieldStyle style,

            FontWeight fontWeight,
            float height
    ) {
        // createStyle is static because it runs before super, when no instance field can be used
        // yet.
        super( text, createStyle( text, style, fontWeight, height ) );
        this.fontWeight = fontWeight;
    }

    /**
     * Changes the style passed in rather than a copy, and sets the scale on the chosen font's own
     * data, so every user of that font object sees the new scale.
     */
    private static TextField.TextFieldStyle createStyle(
            String text,
            TextField.TextFieldStyle style,
            FontWeight fontWeight,
            float height
    ) {
        BitmapFont font = fontWeight.getFontFor( text );
        font.getData().setScale( WidgetFactory.scaleFactor( font, height ) );
        style.font = font;
        return style;
    }

    @Override
    protected InputListener createInputListener() {
        // Wraps the listener from super. Every callback except handle and keyTyped goes straight to the
        // delegate.
        return new InputFieldListener( (TextField.TextFieldClickListener) super.createInputListener() );
    }

    private class InputFieldListener extends TextField.TextFieldClickListener {
        private final TextField.TextFieldClickListener delegate;

        public InputFieldListener( TextField.TextFieldClickListener delegate ) {
            this.delegate = delegate;
        }

        @Override
        public boolean handle( Event event ) {
            // The Back check runs ahead of super.handle, so the wrapped listener never sees that
            // key release.
            if ( event instanceof InputEvent ) {
                InputEvent inputEvent = (InputEvent) event;
                InputEvent.Type type = inputEvent.getType();
                int keyCode = inputEvent.getKeyCode();

                // the back key releases the keyboard focus
                if ( type == InputEvent.Type.keyUp && keyCode == Input.Keys.BACK && InputTextField.this.getStage().getKeyboardFocus() == InputTextField.this ) {
                    InputTextField.this.getOnscreenKeyboard().show( false );
                    // Clearing keyboard focus is what moves the field out of the focused state
                    // tested above.
                    InputTextField.this.getStage().setKeyboardFocus( null );
                    return true;
                }
            }
            // super.handle dispatches to this class's overrides below, which pass the event on to
            // the delegate.
            return super.handle( event );
        }

        @Override
        public boolean keyDown( InputEvent event, int keycode ) {
            return delegate.keyDown( event, keycode );
        }

        @Override
        public boolean keyTyped( InputEvent event, char character ) {
            // Returning false leaves a typed character unhandled while the field is disabled.
            if ( InputTextField.this.isDisabled() ) return false;

            // Backspace, tab, newline and return get through. Any other control character below
            // 32, such as code 1, is dropped, while 'a' (97) passes.
            switch ( character ){
                case '\b':
                case '\t':
                case '\n':
                case '\r':
                    break;

                default:
                    if ( character < 32 ) return false;
            }

            // The font is picked for getText() with the character appended at the end, wherever
            // the cursor is, before the delegate edits the text.
            WidgetFactory.setTextFieldFont( fontWeight, InputTextField.this, InputTextField.this.getText() + character, false );
            return delegate.keyTyped( event, character );
        }

        @Override
        public boolean keyUp( InputEvent event, int keycode ) {
            return delegate.keyUp( event, keycode );
        }

        @Override
        public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
            return delegate.touchDown( event, x, y, pointer, button );
        }

        @Override
        public void touchDragged( InputEvent event, float x, float y, int pointer ) {
            delegate.touchDragged( event, x, y, pointer );
        }

        @Override
        public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
            delegate.touchUp( event, x, y, pointer, button );
        }

        @Override
        public void clicked( InputEvent event, float x, float y ) {
            delegate.clicked( event, x, y );
        }
    }
}
