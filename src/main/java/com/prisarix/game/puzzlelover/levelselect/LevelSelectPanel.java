/*
 * Builds a scrolling level-select panel: a header holding an AnimatedCountPanel above a grid with
 * one card per GameType value, two cards to a row. Each card stacks a stats table (passed count,
 * level count, title, badge row) under a logo. It reads LevelStats for its GameType when built and
 * again before each drawing of its children. Clicking a card advances that type's progress, and
 * the badge row is rebuilt only when the capped completed-chapter count differs from the one held
 * in shownBadges.
 */
package com.prisarix.game.puzzlelover.levelselect;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.screen.FadeBackground;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelSelectPanel extends Table {

    public LevelSelectPanel() {
        // The header fills the width, and row() puts the scroll pane below it rather than beside
        // it.
        add(createHeader()).expandX().fillX();
        row();

        // Only the card grid scrolls; expand() gives it the remaining height and top() pins a
        // short grid to the top instead of centring it.
        add(new ScrollPane(createLevelGrid())).expand().fillX().top();
    }

    private Actor createLevelGrid() {
        Table table = new Table();

        // pos counts the cards placed so far, so with four types a row break comes before the
        // third card, giving two rows of two.
        int pos = 0;
        for (GameType puzzle : GameType.values()) {
            // two cards per row
            if (pos != 0 && pos % 2 == 0) {
                table.row();
            }
            Actor card = new LevelCard(puzzle);
            // Each cell expands on X, so the two columns share the extra width, and space(15)
            // keeps at least 15 between neighbouring cards.
            table.add(card).expandX().fillX().space(15);
            pos++;
        }

        // The Container adds 15 of padding around the whole grid, and fill() stretches the table
        // to the container's size.
        Container<Table> container = new Container<>(table);
        container.fill();
        container.pad(15.0F);

        return container;
    }

    private Actor createHeader() {
        Table table = new Table();
        // The count panel has a fixed height of 50 and sits on the left, with 10 of padding on
        // each side.
        table.add(new AnimatedCountPanel()).expandX().height(50.0F).left().padLeft(10.0F).padRight(10.0F);
        return table;
    }

    private static class LevelCard extends Stack {
        private final GameType puzzle;
        private final Label passedLabel;
        /**
         * This is the empty cell reserved in bodyTable; updateBadges swaps in a new table rather
         * than editing the one already there.
         */
        private final Cell<?> badgeRow;
        /**
         * Starts at -1 so the first updateBadges call builds the row. A capped count of -1 would
         * skip it.
         */
        private int shownBadges = -1;

        public LevelCard(final GameType puzzle) {
            this.puzzle = puzzle;

            // The level count and title are read only here, while the passed count is refreshed
            // later by updateCounts.
            LevelStats stats = LevelStats.forKey(puzzle);
            Color color = Settings.getTheme().getTextColor();

            Label.LabelStyle primaryStyle = new Label.LabelStyle();
            primaryStyle.font = Assets.getFont();
            primaryStyle.fontColor = color;
            Label.LabelStyle secondaryStyle = new Label.LabelStyle();
            secondaryStyle.font = Assets.getTextFont();
            secondaryStyle.fontColor = color;
            Label.LabelStyle boldStyle = new Label.LabelStyle();
            boldStyle.font = Assets.getTitleFont();
            boldStyle.fontColor = color;

            Table bodyTable = new Table();
            bodyTable.defaults().padRight(15.0F);

            bodyTable.setBackground(new FadeBackground(Settings.getTheme().getAccentColor()).setPadding(20.0F));

            passedLabel = new Label(String.valueOf(stats.getPassedCount()), primaryStyle);
            passedLabel.setFontScale(WidgetFactory.scaleFactor(Assets.getFont(), 60.0F));
            bodyTable.add(passedLabel).expandX().right().padTop(10.0F);

            Label levelCountLabel = new Label(String.valueOf(stats.getLevelCount()), boldStyle);
            levelCountLabel.setFontScale(Assets.getFontScale(30.0F));
            bodyTable.row();
            bodyTable.add(levelCountLabel).expandX().right().padTop(10.0F);

            Label puzzleName = new Label(puzzle.getTitle(), secondaryStyle);
            puzzleName.setFontScale(Assets.getFontScale(35.0F));
            bodyTable.row();
            bodyTable.add(puzzleName).expandX().right().padTop(10.0F);

            bodyTable.row();
            // add() with no actor reserves the cell, so badgeRow must be assigned before
            // updateBadges runs on the next line.
            badgeRow = bodyTable.add().expandX().right().padTop(20.0F).padBottom(10.0F);

            updateBadges();
            // A Stack draws its children in the order they were added, so the logo table added
            // afterwards is drawn over bodyTable.
            add(bodyTable);

            Table container = new Table();

            Image image = new Image(Assets.getSkin(), puzzle.getLogoName());
            image.setScaling(Scaling.fit);

            Actor logo = new BackedContainer<>(image, new FadeBackground(Color.WHITE).setPadding(30.0F));
            logo.setOrigin(Align.center);
            // The logo is fixed at 120 by 120 in the top-left corner; Scaling.fit keeps the
            // image's aspect ratio inside that box.
            container.add(logo).expand().width(120.0F).height(120.0F).top().left().pad(10.0F);

            add(container);

            // A Stack only lets its children receive touches by default, so this is needed for the
            // card itself to get the click.
            setTouchable(Touchable.enabled);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Each click advances progress once; the new counts show on the next draw
                    // through updateCounts.
                    puzzle.getProgress().advance();
                }
            });
        }

        private Actor createBadge(boolean earned) {
            // An earned slot uses the "badge" region, and any other slot uses "badge_none".
            String path = earned ? "badge" : "badge_none";
            TextureRegionDrawable image = new TextureRegionDrawable(Assets.getRegion(path));
            Image icon = new Image(image);
            icon.setScaling(Scaling.fit);
            return icon;
        }

        private void updateCounts() {
            LevelStats stats = LevelStats.forKey(puzzle);
            // Only the passed count is refreshed here, while the level count and title keep their
            // values from construction.
            passedLabel.setText(String.valueOf(stats.getPassedCount()));

            updateBadges();
        }

        private void updateBadges() {
            LevelStats stats = LevelStats.forKey(puzzle);

            // Slots are the chapter count capped at 4. The last earned slots get createBadge(true).
            // With 3 chapters and 1 completed, slots 0 and 1 get false and slot 2 gets true. If
            // more are completed than there are slots, every slot gets true. No chapters give no
            // slots.
            final int slots = Math.min(4, stats.getChapterCount());
            int completed = stats.getCompletedChapters();
            // The earned count is capped at 4, the same cap as the slots, so it can never ask for
            // more badges than the row can hold.
            final int earned = Math.min(4, completed);
            // rebuild the badge row only when the shown count changes
            if (earned == shownBadges) {
                return;
            }
            shownBadges = earned;
            Table table = new Table();
            for (int i = 0; i < slots; i++) {
                Actor w = createBadge(i >= (slots - earned));
                table.add(w).size(40, 40);
            }

            // The old badge table is replaced whole, so no stale icons remain when the count
            // drops.
            badgeRow.setActor(table);
        }

        @Override
        protected void drawChildren(Batch batch, float parentAlpha) {
            // Re-reads LevelStats before each call with the batch, so progress made elsewhere
            // shows without any notification. The badge row still rebuilds only when its count
            // changes.
            updateCounts();
            super.drawChildren(batch, parentAlpha);
        }
    }
}
