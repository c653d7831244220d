package com.prisarix.game.puzzlelover.progress;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import java.util.ArrayList;
import java.util.List;
import phone.Phone;

/** What one part of the screen shows: a card, a row, the coin counter. */
public final class Parts {
    private Parts() {
    }

    /** The nearest enclosing actor of the given class name around the thing showing this text. */
    static Actor around(Phone phone, String text, String className) {
        Actor actor = phone.find(text).actor;
        while (!actor.getClass().getSimpleName().equals(className)) actor = actor.getParent();
        return actor;
    }

    /** The texts and image names shown inside that part, in screen order. */
    public static List<String> texts(Phone phone, String text, String className) {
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
    public static String coins(Phone phone) {
        for (Phone.Item item : phone.items()) {
            if (item.kind.equals("Label") && item.actor.getParent() instanceof AnimatedCountPanel) return item.text;
        }
        return null;
    }
}
