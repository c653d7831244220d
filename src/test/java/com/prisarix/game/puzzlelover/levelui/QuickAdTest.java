package com.prisarix.game.puzzlelover.levelui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The quick video button pays 10 diamonds a video, 7 times a day, its badge counting down. */
@RunWith(RobolectricTestRunner.class)
public class QuickAdTest {
    @Test
    public void eachQuickVideoPaysTenSevenTimesADay() {
        Phone phone = Phone.start();
        phone.tap("Day 1"); // 15 diamonds
        phone.frames(60);
        phone.tap(GameType.NOT_CROSS.getTitle());
        assertEquals("7", badge(phone));
        phone.tap("[quickad]");
        phone.tap("[quickad]"); // while the first video's diamonds still fly: no second video
        phone.frames(60);
        assertEquals(25, Settings.getCoins());
        assertEquals("6", badge(phone));

        for (int i = 0; i < 6; i++) {
            phone.tap("[quickad]");
            phone.frames(60);
        }
        assertEquals(85, Settings.getCoins());
        assertTrue(((Button) phone.find("[quickad_disable]").actor).isDisabled());
        assertNull(badge(phone));
        phone.tap("[quickad_disable]");
        phone.frames(60);
        assertEquals(85, Settings.getCoins());
    }

    /** The count on the button's badge, or null while it is hidden. */
    private static String badge(Phone phone) {
        Phone.Item button = phone.find("[quickad");
        for (Phone.Item item : phone.items()) {
            if (item.kind.equals("Label") && item.actor.getParent() == button.actor.getParent()) return item.text;
        }
        return null;
    }
}
