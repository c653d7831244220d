package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.util.FontWeight;
import com.prisarix.game.puzzlelover.util.WidgetFactory;

import app.ui.fx.v;

/**
 * Text field whose font is picked from fontStore for the current text and scaled to a fixed
 * height.
 */
public class InputTextField extends v {
    private final FontWeight fontStore;

    public InputTextField(
            String text,
            v.h style,

            FontWeight fontStore,
            float height
    ) {
        super( text, createStyle( text, style, fontStore, height ) );
        this.fontStore = fontStore;
    }

    private static v.h createStyle(
            String text,
            v.h style,
            FontWeight fontStore,
            float height
    ) {
        // The passed-in style is changed in place and returned, so every holder of that style
        // object sees the new font.
        com.badlogic.gdx.graphics.g2d.b_2 font = fontStore.getNamedFont( text );
        // The scale is set on the font object itself before super receives the style.
        font.v().setScale( WidgetFactory.scaleFactor( font, height ) );
        style.a = font;
        return style;
    }

    @Override
    protected d.a.a.z.a.g_2 P1() {
        // Wraps the listener from super. Every callback except a and e goes straight to the
        // delegate.
        return new InputFieldListener( (v.e_2) super.P1() );
    }

    private class InputFieldListener extends v.e_2 {
        private final v.e_2 delegate;

        public InputFieldListener( v.e_2 delegate ) {
            this.delegate = delegate;
        }

        @Override
        public boolean a( d.a.a.z.a.c_2 event ) {
            if ( event instanceof d.a.a.z.a.f_2 ) {
                d.a.a.z.a.f_2 key = (d.a.a.z.a.f_2) event;
                d.a.a.z.a.f_2.a keyType = key.z();
                int keyInt = key.r();

                // key code 4: back key releases the keyboard focus
                if ( keyType == d.a.a.z.a.f_2.a.keyUp && keyInt == 4 && InputTextField.this.O0().w0() == InputTextField.this ) {
                    InputTextField.this.Y1().a( false );
                    InputTextField.this.O0().E0( null );
                    return true;
                }
            }
            return super.a( event );
        }

        @Override
        public boolean d( d.a.a.z.a.f_2 event, int keycode ) {
            return delegate.d( event, keycode );
        }

        @Override
        public boolean e( d.a.a.z.a.f_2 event, char character ) {
            if ( InputTextField.this.e2() ) return false;

            switch ( character ){
                // Backspace, tab, newline and return pass through. Any other character below 32 is
                // refused without reaching the delegate.
                case '\b':
                case '\t':
                case '\n':
                case '\r':
                    break;

                default:
                    if ( character < 32 ) return false;
            }

            // Scales using the text as it will be after this character, before the delegate sees
            // it. Typing 'c' into "ab" scales for "abc", and a backspace is appended here too.
            WidgetFactory.setTextureScaled( fontStore, InputTextField.this, InputTextField.this.a2() + character, false );
            return delegate.e( event, character );
        }

        @Override
        public boolean f( d.a.a.z.a.f_2 event, int keycode ) {
            return delegate.f( event, keycode );
        }

        @Override
        public boolean i( d.a.a.z.a.f_2 event, float x, float y, int pointer, int button ) {
            return delegate.i( event, x, y, pointer, button );
        }

        @Override
        public void j( d.a.a.z.a.f_2 event, float x, float y, int pointer ) {
            delegate.j( event, x, y, pointer );
        }

        @Override
        public void k( d.a.a.z.a.f_2 event, float x, float y, int pointer, int button ) {
            delegate.k( event, x, y, pointer, button );
        }

        @Override
        public void l( d.a.a.z.a.f_2 event, float x, float y ) {
            delegate.l( event, x, y );
        }
    }
}
