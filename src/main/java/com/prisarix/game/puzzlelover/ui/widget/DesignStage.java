/*
 * A LevelGroup using an ExtendViewport with a minimum world size of 720 by 1080. It widens one
 * axis to match the screen's aspect ratio.
 */
package com.prisarix.game.puzzlelover.ui.widget;

import com.prisarix.game.puzzlelover.ui.level.LevelGroup;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class DesignStage extends LevelGroup {
    public DesignStage() {
        super( new ExtendViewport( 720, 1080 ) );
    }
}
