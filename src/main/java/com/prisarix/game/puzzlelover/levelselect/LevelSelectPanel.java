package com.prisarix.game.puzzlelover.levelselect;

import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.ui.widget.BackedContainer;
import com.prisarix.game.puzzlelover.ui.PuzzleProgress;
import com.prisarix.game.puzzlelover.ui.widget.AnimatedCountPanel;
import com.prisarix.game.puzzlelover.screen.LevelStats;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.l0;

import d.a.a.z.a.b_2;
import d.a.a.z.a.f_2;
import d.a.a.z.a.i;
import app.ui.fx.c_2;
import app.ui.fx.e_2;
import app.ui.fx.g_2;
import app.ui.fx.j;
import app.ui.fx.n;
import app.ui.fx.s;
import app.ui.fx.t;

public class LevelSelectPanel extends t {

    public LevelSelectPanel() {
        h2(createHeader()).j().l();
        F2();

        h2(new n(createLevelGrid())).h().l().M();
    }

    private b_2 createLevelGrid() {
        t table = new t();

        int pos = 0;
        // One card per GameType, in enum declaration order.
        for (GameType puzzle : GameType.values()) {
            // two cards per row
            if (pos != 0 && pos % 2 == 0) {
                table.F2();
            }
            b_2 card = new LevelCard(puzzle);
            float p = 15;
            table.h2(card).j().l().K(p);
            pos++;
        }

        e_2<t> container = new e_2<>(table);
        container.i2();
        container.m2(15.0F);

        return container;
    }

    private b_2 createHeader() {
        t table = new t();
        table.h2(new LevelStats()).j().m(50.0F).o().z(10.0F).A(10.0F);
        return table;
    }

    private static class LevelCard extends s {
        private final GameType puzzle;
        private final j titleLabel;
        private final c_2<?> badgeRow;
        /**
         * Starts at -1 so the first updateBadges call builds the row. A capped total of -1 would
         * skip it.
         */
        private int shownBadges = -1;

        public LevelCard(final GameType puzzle) {
            this.puzzle = puzzle;

            PuzzleProgress stats = PuzzleProgress.forKey(puzzle);
            Color color = Settings.getTheme().getTextColor();

            j.a primaryStyle = new j.a();
            primaryStyle.a = Assets.getFont();
            primaryStyle.b = color;
            j.a secondaryStyle = new j.a();
            secondaryStyle.a = Assets.getFontLight();
            secondaryStyle.b = color;
            j.a boldStyle = new j.a();
            boldStyle.a = Assets.getFontBold();
            boldStyle.b = color;

            t bodyTable = new t();
            bodyTable.o2().A(15.0F);

            bodyTable.G2(new BackedContainer(Settings.getTheme().getCardBackground()).setPadding(20.0F));

            titleLabel = new j(String.valueOf(stats.getCount()), primaryStyle);
            titleLabel.R1(WidgetFactory.scaleFactor(Assets.getFont(), 60.0F));
            bodyTable.h2(titleLabel).j().C().B(10.0F);

            j capacity = new j(String.valueOf(stats.getCapacity()), boldStyle);
            capacity.R1(Assets.getSized(30.0F));
            bodyTable.F2();
            bodyTable.h2(capacity).j().C().B(10.0F);

            j puzzleName = new j(puzzle.getTitle(), secondaryStyle);
            puzzleName.R1(Assets.getSized(35.0F));
            bodyTable.F2();
            bodyTable.h2(puzzleName).j().C().B(10.0F);

            bodyTable.F2();
            // Must be assigned before updateBadges runs below, because that method writes into
            // this cell.
            badgeRow = bodyTable.g2().j().C().B(20.0F).y(10.0F);

            updateBadges();
            g2(bodyTable);

            t container = new t();

            g_2 image = new g_2(Assets.getSkin(), puzzle.getLogoName());
            image.O1(l0.b);

            b_2 wid = new AnimatedCountPanel<>(image, new BackedContainer(Color.WHITE).setPadding(30.0F));
            wid.s1(1);
            container.h2(wid).h().O(120.0F).m(120.0F).M().o().u(10.0F);

            g2(container);

            A1(i.enabled);

            s0(new com.badlogic.gdx.scenes.scene2d.utils.d_2() {
                @Override
                public void l(f_2 event, float x, float y) {
                    super.l(event, x, y);
                    puzzle.getFactory().start();
                }
            });
        }

        private b_2 createBadge(boolean gray) {
            String path = gray ? "badge" : "badge_none";
            TextureRegionDrawable image = new TextureRegionDrawable(Assets.getTexture(path));
            g_2 icon = new g_2(image);
            icon.O1(l0.b);
            return icon;
        }

        private void updateTitle() {
            PuzzleProgress stats = PuzzleProgress.forKey(puzzle);
            titleLabel.U1(String.valueOf(stats.getCount()));

            updateBadges();
        }

        private void updateBadges() {
            PuzzleProgress stats = PuzzleProgress.forKey(puzzle);

            // Slots are the limit capped at 4. The last total slots get createBadge(true). With
            // limit 3 and total 1, slots 0 and 1 get false and slot 2 gets true. If the total
            // exceeds the limit, every slot gets true. A limit of 0 or less gives no slots.
            final int min = Math.min(4, stats.getLimit());
            int collected = stats.getTotal();
            final int total = Math.min(4, collected);
            // rebuild the badge row only when the shown count changes
            if (total == shownBadges) {
                return;
            }
            shownBadges = total;
            t table = new t();
            for (int i = 0; i < min; i++) {
                b_2 w = createBadge(i >= (min - total));
                float s = 40;
                table.h2(w).H(s, s);
            }

            badgeRow.E(table);
        }

        @Override
        protected void Q1(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
            // Re-reads PuzzleProgress before each call with the batch, so progress made elsewhere
            // shows without any notification. The badge row still rebuilds only when its count
            // changes.
            updateTitle();
            super.Q1(batch, parentAlpha);
        }
    }
}
