package com.prisarix.game.puzzlelover.progress;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prisarix.game.puzzlelover.levelboard.LevelStage;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import java.util.ArrayList;
import java.util.List;
import phone.Phone;

/** What one part of the screen shows: a card, a row, the coin counter. */
final class Parts {
    private Parts() {
    }

    /** The nearest enclosing actor of the given class name around the thing showing this text. */
    static Actor around(Phone phone, String text, String className) {
        Actor actor = phone.find(text).actor;
        while (!actor.getClass().getSimpleName().equals(className)) actor = actor.getParent();
        return actor;
    }

    /** The texts and image names shown inside that part, in screen order. */
    static List<String> texts(Phone phone, String text, String className) {
        Actor part = around(phone, text, className);
        List<String> texts = new ArrayList<>();
        for (Phone.Item item : phone.items()) if (item.actor.isDescendantOf(part)) texts.add(item.text);
        return texts;
    }

    /** The item showing this text inside that part. */
    static Phone.Item in(Phone phone, String text, String className, String shown) {
        Actor part = around(phone, text, className);
        for (Phone.Item item : phone.items()) if (item.actor.isDescendantOf(part) && item.text.equals(shown)) return item;
        throw new AssertionError(shown + " not in " + texts(phone, text, className));
    }

    /** The coin counter's number. */
    static String coins(Phone phone) {
        for (Phone.Item item : phone.items()) {
            if (item.kind.equals("Label") && item.actor.getParent() instanceof AnimatedCountPanel) return item.text;
        }
        return null;
    }

    /** Taps a Black and White tile, at the centre the board gave it. */
    static void tapTile(Phone phone, int index) {
        Rectangle r = ((LevelStage) phone.screen()).getLevelData().tiles.get(index).bounds;
        Vector2 p = Phone.toScreen(phone.board().actor, r.x + r.width / 2, r.y + r.height / 2);
        phone.tap(p.x, p.y);
    }
}
