/*
 * Plays both Make 24 levels by tapping a number, an operator and a second number, all found
 * through the screen's level data, then checks the pass screen and the stats. On level 2 the test
 * first asks for the hint and reads the text the board wrote back out of the text font's glyph
 * cache.
 */
package com.prisarix.game.puzzlelover.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Make 24: combining the numbers two at a time down to 24 wins; the hint writes a solution on the board. */
@RunWith(RobolectricTestRunner.class)
public class Make24Test {
    @Test
    public void combiningTheNumbersInto24WinsAndTheHintWritesASolution() {
        Phone phone = Phone.start().openGame(GameType.NUMBERS.getTitle());
        assertTrue(phone.screen() instanceof EquationScreen);
        assertNotNull(phone.find("1/2"));

        // Results chain through the slots: after 1*2 slot 1 holds 2, 2*3 leaves 6 in slot 2, and
        // 6*4 leaves 24 in slot 3.
        combine(phone, 0, "*", 1); // 1, 2, 3, 4: 1*2 = 2
        combine(phone, 1, "*", 2); // 2*3 = 6
        combine(phone, 2, "*", 3); // 6*4 = 24
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertNotNull(phone.find("Level passed"));
        assertEquals(1, LevelStats.forKey(GameType.NUMBERS).getPassedCount());

        phone.tap("Next");
        assertNotNull(phone.find("2/2"));
        phone.tap("Hint");
        phone.tap("Watch a video");
        phone.frames(30); // the dialog fades out
        assertEquals("(2*(2*(2*3)))", lastTextDrawn()); // 2, 2, 2, 3
        // The hint is played from the inside out: slot 3 becomes 2*3 = 6, then 2*6 = 12, then 2*12
        // = 24.
        combine(phone, 2, "*", 3);
        combine(phone, 1, "*", 3);
        combine(phone, 0, "*", 3);
        phone.frames(60);
        assertTrue(phone.screen() instanceof LevelPassScreen);
        assertEquals(2, LevelStats.forKey(GameType.NUMBERS).getPassedCount());
    }

    /** Taps number a, the operator, then number b: b's slot takes the result. */
    private static void combine(Phone phone, int a, String operator, int b) {
        EquationState state = ((EquationScreen) phone.screen()).getLevelData();
        tap(phone, state.numbers.get(a).bounds);
        // Every operator with a matching symbol is tapped, so a symbol with no match taps only the
        // two numbers.
        for (int i = 0; i < state.operators.size; i++) {
            if (state.operators.get(i).getSymbol().equals(operator)) tap(phone, state.operators.get(i).position);
        }
        tap(phone, state.numbers.get(b).bounds);
    }

    private static void tap(Phone phone, Rectangle r) {
        Vector2 p = phone.centre(r);
        phone.tap(p.x, p.y);
    }

    /** The text the board last wrote with the text font, read back from the font's glyphs. */
    private static String lastTextDrawn() {
        StringBuilder text = new StringBuilder();
        // Glyph ids are appended as characters across every cached layout, so the result is the
        // hint text only while it is the sole text in the cache.
        for (GlyphLayout layout : Assets.getTextFont().getCache().getLayouts())
            for (GlyphRun run : layout.runs) for (Glyph glyph : run.glyphs) text.append((char) glyph.id);
        return text.toString();
    }
}
