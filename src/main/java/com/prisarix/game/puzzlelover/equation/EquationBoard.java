/*
 * Renders a 24-style arithmetic board and turns taps into moves on an EquationState. A click
 * listener maps each tap to an available number slot or an operator slot. pressNumber and
 * pressOperator then edit the state's stack of pending inputs, folding "number, operator, number"
 * into the second number's slot. Each accepted press records a snapshot in the history that
 * getSnapshots exposes, and finish is called once one number is left and it equals 24.
 * allocateFrameBuffer must run before drawing or hit-testing, because it assigns the slot
 * rectangles, text position and icons that drawOverlay and the hit tests read.
 */
package com.prisarix.game.puzzlelover.equation;

import com.prisarix.game.puzzlelover.effects.EffectPlayer;
import com.prisarix.game.puzzlelover.basics.snapshots.ObjectSnapshotHistory;
import com.prisarix.game.puzzlelover.basics.snapshots.UndoableHistory;
import com.prisarix.game.puzzlelover.core.Assets;
import com.prisarix.game.puzzlelover.core.Settings;
import com.prisarix.game.puzzlelover.core.Assets.SoundEffect;
import com.prisarix.game.puzzlelover.equation.EquationState.NumberSlot;
import com.prisarix.game.puzzlelover.equation.EquationState.OperatorSlot;
import com.prisarix.game.puzzlelover.games.puzzles.equation.solver.Game24Solver;
import com.prisarix.game.puzzlelover.screen.Renderable;
import com.prisarix.game.puzzlelover.tutorial.Completable;
import com.prisarix.game.puzzlelover.ui.level.EffectWidget;
import com.prisarix.game.puzzlelover.ui.shape.ShapeDrawer;
import com.prisarix.game.puzzlelover.util.GridLayout;
import com.prisarix.game.puzzlelover.util.WidgetFactory;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class EquationBoard extends EffectWidget implements Completable {

    private final EquationState state;

    /**
     * Wraps the same state object the board edits. takeSnapshot runs only after an accepted press,
     * so a rejected press adds no history entry.
     */
    private final ObjectSnapshotHistory<EquationState> snapshots;

    private final String solutionText;

    /**
     * Base spacing unit. Four times it (40) is the gap between cells and between the two grids.
     * Three times it (30) sizes the hint text. It is also the width of the border drawn around a
     * selected number.
     */
    private final float padding = 10f;

    private final float cornerRadius = 30f;

    private Image addIcon;

    private Image addSelectedIcon;

    private Image minusIcon;

    private Image minusSelectedIcon;

    private Image multiplyIcon;

    private Image multiplySelectedIcon;

    private Image divideIcon;

    private Image divideSelectedIcon;

    /**
     * Centre point of the hint text, set in allocateFrameBuffer and read in drawOverlay.
     */
    private float textX, textY;

    /**
     * One layout is reused for every text draw, so each setText replaces the previous measurement.
     */
    private final GlyphLayout layout = new GlyphLayout();

    /**
     * The value the last remaining number must reach for finish to be called.
     */
    private static final Fraction TARGET_VALUE = new Fraction(24);

    private boolean solutionShown = false;

    public EquationBoard(int levelIndex, EquationState state, Renderable renderable) {
        super(levelIndex, renderable, false);

        this.state = state;
        this.snapshots = new ObjectSnapshotHistory<>(state);
        // The solver text is computed once per board and drawn only after showHint has been
        // called.
        solutionText = Game24Solver.solvePuzzle(state);

        // Numbers are tested before operators and the handler returns on a number hit, so a tap is
        // never applied to both.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // detect number
                NumberSlot pressed = findNumberAt(x, y);
                if (pressed != null) {
                    pressNumber(pressed.getId());
                    return;
                }

                // detect operator
                OperatorSlot operatorSlot = findOperatorAt(x, y);
                if (operatorSlot != null) {
                    pressOperator(operatorSlot.getSymbol());
                }
            }
        });
    }

    private NumberSlot findNumberAt(float x, float y) {
        for (int i = 0; i < state.numbers.size; i++) {
            NumberSlot slot = state.numbers.get(i);
            // consumed numbers are not drawn and cannot be picked
            if (slot.isAvailable() && slot.bounds.contains(x, y)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Unlike numbers, operator slots have no availability flag and stay tappable for the whole
     * level.
     */
    private OperatorSlot findOperatorAt(float x, float y) {
        for (int i = 0; i < state.operators.size; i++) {
            OperatorSlot slot = state.operators.get(i);
            if (slot.position.contains(x, y)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Returns false and changes nothing on an empty stack. Otherwise the stack ends as [numberId,
     * operator], because every successful pressNumber leaves exactly one id on it.
     */
    protected boolean pressOperator(String operator) {
        if (state.stack.isEmpty()) {
            return false; // operator must follow a number
        }

        // A second operator press swaps out the first; for example [0, "+"] followed by "*" gives
        // [0, "*"].
        Object top = state.stack.lastElement();
        if (top instanceof String) {
            // replace last operator (consecutive operator press)
            state.stack.pop();
        }

        // push operator
        state.stack.add(operator);

        snapshots.takeSnapshot();

        // play effect
        EffectPlayer.getInstance().playEvent(SoundEffect.CLICK);

        return true;
    }

    /**
     * With an operator on top, combines the first stacked number (left operand) with this one
     * (right operand). With a number on top, it moves the selection; on an empty stack, it
     * selects. Every successful press leaves just [id] on the stack, so a combined result stays
     * selected for the next operator.
     */
    protected boolean pressNumber(int id) {
        if (!state.stack.isEmpty()) {
            Object top = state.stack.lastElement();

            if (top instanceof String) {
                // The stack can only be [id, operator] here, so its first element is the left
                // operand.
                int firstId = (int) state.stack.firstElement();
                // Tapping the already-selected number after an operator is ignored, so a number is
                // never combined with itself.
                if (firstId == id) return false; // same number, ignore

                String operator = (String) top;
                NumberSlot a = state.findNumberById(firstId);
                NumberSlot b = state.findNumberById(id);

                // perform operation
                Fraction result;
                // Any exception from the Fraction operation rejects the press before the stack or
                // slots change.
                try {
                    switch (operator) {
                        case "+" -> result = a.getValue().add(b.getValue());
                        case "-" -> result = a.getValue().subtract(b.getValue());
                        case "*" -> result = a.getValue().multiply(b.getValue());
                        case "/" -> result = a.getValue().divide(b.getValue());
                        default -> throw new IllegalStateException("unsupported operator");
                    }
                } catch (Exception e) {
                    return false;
                }

                // The result replaces the right operand and the left one is hidden. For example,
                // with a=4 (id 0), "*" and b=6 (id 1), slot 1 becomes 24 and slot 0 is no longer
                // drawn or tappable. The stack empties, then id 1 is pushed again below.
                b.setValue(result);
                a.setAvailable(false);
                b.setAvailable(true);

                // clear stack
                state.stack.pop(); // operator
                state.stack.pop(); // first number

                // check win condition
                int count = 0;
                for (NumberSlot slot : state.numbers) if (slot.isAvailable()) count++;
                // The win test runs only after a combination, never on a plain selection; with
                // four starting numbers it needs three successful combinations.
                if (count == 1 && Fraction.isEqual(TARGET_VALUE, result)) finish();
            } else {
                // Re-tapping the selected number is ignored rather than toggled, and tapping a
                // different one replaces the selection: [0] then 2 gives [2].
                if ((int) top == id) return false; // same number, ignore
                state.stack.pop(); // duplicate press, replace
            }
        }

        // push number-id onto stack
        state.stack.add(id);

        snapshots.takeSnapshot();

        // play effect
        EffectPlayer.getInstance().playEvent(SoundEffect.CLICK);


        return true;
    }

    /**
     * Returned by EquationScreen.getSnapshotManager; the history wraps the same state object this
     * board draws and edits.
     */
    public UndoableHistory<?, ?> getSnapshots() {
        return snapshots;
    }

    /**
     * This only sets a flag; the solution text appears on the next draw.
     */
    @Override
    public void showHint() {
        solutionShown = true;
    }

    @Override
    public boolean isHintActive() {
        return false;
    }

    @Override
    protected void allocateFrameBuffer() {
        super.allocateFrameBuffer();

        // Layout calculations
        int numCount = state.numbers.size;
        // rows is numCount / 2 rounded up: 4 numbers give 2 rows, 5 give 3, with the last row
        // holding one cell.
        int rows = numCount / 2;
        if (numCount % 2 != 0) rows += 1;

        // Operators layout
        GridLayout.CellMetrics opCellMetrics = GridLayout.fitCells(getWidth(), getHeight() - padding * 4, 1, state.operators.size, padding * 4);

        // Numbers layout
        float areaForNumber = getHeight() - padding * 4 - opCellMetrics.gridHeight;
        // Operators get one row across the full width first. Numbers then fit in two columns
        // within the height left after the operator grid and a 40-unit gap.
        GridLayout.CellMetrics numCellMetrics = GridLayout.fitCells(getWidth(), areaForNumber, rows, 2, padding * 4);

        // board height
        float h = numCellMetrics.gridHeight + padding * 4 + opCellMetrics.gridHeight;
        float w = Math.max(opCellMetrics.gridWidth, numCellMetrics.gridWidth);
        // Icons take the operator cell size, not the number cell size.
        float cellSize = opCellMetrics.cellSize;

        // operators
        float startX = (getWidth() - opCellMetrics.gridWidth) / 2f;
        // Centres the combined height of numbers and operators inside getHeight().
        float startY = (getHeight() - h) / 2f;

        // board left edge
        float numberStartX = (getWidth() - numCellMetrics.gridWidth) / 2f;
        float opStartX = (getWidth() - opCellMetrics.gridWidth) / 2f;
        // The content bounds start at the smaller centred offset and take the wider grid's width,
        // so they cover both grids.
        float boardX = Math.min(numberStartX, opStartX);

        // operators position
        for (int i = 0; i < state.operators.size; i++) {
            // Operators sit in one row from startY, the lower edge of the centred block in
            // scene2d's y-up coordinates.
            state.operators.get(i).position = GridLayout.cellBounds(0, i, 1, 1, cellSize, 4 * padding, startX, startY);
        }

        // numbers position
        float numbersY = startY + h;
        // numbersY is the top edge of the block. Number cells are placed from that edge with
        // flippedCellBounds, row by row, two per row.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 2; j++) {
                int index = i * 2 + j;
                // Stops the odd last row after its single number.
                if (index >= state.numbers.size) break;

                NumberSlot slot = state.numbers.get(index);
                slot.bounds = GridLayout.flippedCellBounds(i, j, 1, 1, numCellMetrics.cellSize, 4 * padding, numberStartX, numbersY);
            }
        }

        // text
        textX = getWidth() / 2f;
        // The solution text is centred between the top of the board and getHeight().
        textY = numbersY + (getHeight() - numbersY) / 2f;


        // operator icons
        boolean isDarkTheme = Settings.getTheme().dark;
        // Icons are rebuilt on every allocation, so the current theme and cell size are picked up
        // here. Dark themes use the white variants, while the selected icons are the same in both
        // themes.
        addIcon = WidgetFactory.createImage(isDarkTheme ? "num_add_white" : "num_add", cellSize);
        addSelectedIcon = WidgetFactory.createImage("num_add_selected", cellSize);
        minusIcon = WidgetFactory.createImage(isDarkTheme ? "num_minus_white" : "num_minus", cellSize);
        minusSelectedIcon = WidgetFactory.createImage("num_minus_selected", cellSize);
        multiplyIcon = WidgetFactory.createImage(isDarkTheme ? "num_multiply_white" : "num_multiply", cellSize);
        multiplySelectedIcon = WidgetFactory.createImage("num_multiply_selected", cellSize);
        divideIcon = WidgetFactory.createImage(isDarkTheme ? "num_divide_white" : "num_divide", cellSize);
        divideSelectedIcon = WidgetFactory.createImage("num_divide_selected", cellSize);

        // Hands the base widget the rectangle covering both grids.
        setContentBounds(boardX, startY, w, h);
    }

    /**
     * Nothing is drawn in this pass; the board draws everything in drawOverlay.
     */
    @Override
    protected void drawEffect(ShapeDrawer shapeDrawer, float parentAlpha) {

    }

    @Override
    protected void drawOverlay(Batch batch, ShapeDrawer shapeDrawer, float parentAlpha) {
        super.drawOverlay(batch, shapeDrawer, parentAlpha);

        // operators
        for (int i = 0; i < state.operators.size; i++) {
            OperatorSlot slot = state.operators.get(i);

            String symbol = slot.getSymbol();
            // An operator is highlighted while it sits on the stack, that is, between choosing it
            // and pressing the next number.
            boolean isSelected = state.stack.contains(slot.getSymbol());
            Image icon;
            if ("+".equals(symbol)) {
                icon = isSelected ? addSelectedIcon : addIcon;
            } else if ("-".equals(symbol)) {
                icon = isSelected ? minusSelectedIcon : minusIcon;
            } else if ("*".equals(symbol)) {
                icon = isSelected ? multiplySelectedIcon : multiplyIcon;
            } else if ("/".equals(symbol)) {
                icon = isSelected ? divideSelectedIcon : divideIcon;
            } else {
                // Only +, -, * and / have icons; any other symbol stops drawing with an exception.
                throw new IllegalStateException("unknown operator");
            }

            icon.setPosition(slot.position.x, slot.position.y);
            icon.draw(batch, parentAlpha);
        }

        // numbers
        for (int i = 0; i < state.numbers.size; i++) {
            NumberSlot slot = state.numbers.get(i);
            // Consumed numbers are skipped, matching findNumberAt.
            if (!slot.isAvailable()) continue;
            boolean isSelected = state.stack.contains(slot.getId());

            float x = slot.bounds.x;
            float y = slot.bounds.y;
            float w = slot.bounds.width;
            float h = slot.bounds.height;

            // A selected number is drawn as a text-coloured rounded rect with the accent rect
            // inset by padding on each side. For example, a 100x100 cell gets an 80x80 inner fill
            // and a 10-unit border.
            if (isSelected) {
                shapeDrawer.setColor(Settings.getTheme().getTextColor());
                shapeDrawer.drawRoundedRect(x, y, w, h, cornerRadius, true);

                shapeDrawer.setColor(Settings.getTheme().getAccentColor());
                x += padding;
                y += padding;
                w -= padding * 2;
                h -= padding * 2;
            } else {
                shapeDrawer.setColor(Settings.getTheme().getAccentColor());
            }

            shapeDrawer.drawRoundedRect(x, y, w, h, cornerRadius, true);

            // number value
            BitmapFont font = Assets.getNumberFont();
            // The scale is set just before setText, so the measured width and height match what is
            // drawn. Those measurements centre the value in the possibly inset rectangle.
            font.getData().setScale(.5f);
            layout.setText(font, String.valueOf(slot.getValue()), Settings.getTheme().getTextColor(), 0, 8, false);
            font.draw(batch, layout, x + w / 2f - layout.width / 2f, y + h / 2f + layout.height / 2f);
        }

        // display final
        if (solutionShown) {
            BitmapFont font = Assets.getTextFont();
            // The hint font is rescaled on every draw to the scale that scaleFactor gives for a
            // 30-unit target, then the text is centred on textX, textY.
            font.getData().setScale(WidgetFactory.scaleFactor(font, padding * 3));
            layout.setText(font, solutionText, Settings.getTheme().getTextColor(), 0, 8, false);
            font.draw(batch, layout, textX - layout.width / 2f, textY + layout.height / 2f);
        }
    }
}
