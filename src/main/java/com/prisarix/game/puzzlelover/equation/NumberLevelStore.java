/*
 * Supplies and opens the levels of the numbers puzzle mode by filling in the hooks of
 * AbstractProgressHolder. A single instance, created eagerly, reports GameType.NUMBERS as its
 * context. It builds a LevelLoader for that context whose board parser passes each level's JSON to
 * EquationLoader. Once a level is loaded, it wraps the board in an EquationScreen and pushes that
 * screen onto the ScreenManager. For a fixed set of level numbers, the JSON the loader supplies is
 * replaced by a hard-coded list of four numbers before parsing.
 */
package com.prisarix.game.puzzlelover.equation;

import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.core.LevelLoader;
import com.prisarix.game.puzzlelover.core.LevelStore;
import com.prisarix.game.puzzlelover.screen.AbstractProgressHolder;
import com.prisarix.game.puzzlelover.screen.ScreenManager;

/**
 * Typed on EquationState, so the loader it creates and the boards handed to onLevelLoaded are both
 * equation states.
 */
public class NumberLevelStore extends AbstractProgressHolder<EquationState> {

    /**
     * Created when the class is initialised and never reassigned, so every getInstance call
     * returns this same object.
     */
    private final static NumberLevelStore instance = new NumberLevelStore();
    public static NumberLevelStore getInstance(){
        return instance;
    }
    @Override
    protected GameType getContext() {
        // The same value is passed to the loader and to each EquationScreen, so both refer to the
        // numbers mode.
        return GameType.NUMBERS;
    }

    @Override
    protected LevelStore<EquationState> createModel() {
        // The anonymous LevelLoader adds only parseBoard and a private helper, and is built with
        // the same context as this holder.
        return new LevelLoader<EquationState>(this.getContext()) {
            @Override
            protected EquationState parseBoard(int level, String json) {
                // The JSON goes through levelJson first. A listed level parses its replacement
                // text, and any other level parses the text it was given.
                return EquationLoader.loadLevel(levelJson(level, json));
            }

            // Replaces the stored level data for specific levels
            private String levelJson(int level, String json){
                // Each branch tests one level number and returns at once. Every number appears
                // only once, so the order of the checks has no effect; 118 coming before 104
                // changes nothing. Each replacement has the form {"lvl":[a,b,c,d]}, four integers
                // under the lvl key, and the incoming json is ignored for these levels. Two levels
                // can carry identical lists, as 258 and 262 do.
                if (level == 16) return "{\"lvl\":[4,5,6,7]}";
                if (level == 26) return "{\"lvl\":[8,11,12,2]}";
                if (level == 32) return "{\"lvl\":[3,5,8,1]}";
                if (level == 50) return "{\"lvl\":[1,2,12,10]}";
                if (level == 67) return "{\"lvl\":[4,11,8,13]}";
                if (level == 73) return "{\"lvl\":[2,11,8,12]}";
                if (level == 85) return "{\"lvl\":[4,6,6,7]}";
                if (level == 90) return "{\"lvl\":[3,8,8,5]}";
                if (level == 93) return "{\"lvl\":[4,6,8,3]}";
                if (level == 118) return "{\"lvl\":[3,7,11,12]}";
                if (level == 104) return "{\"lvl\":[5,5,12,12]}";
                if (level == 123) return "{\"lvl\":[2,3,8,11]}";
                if (level == 126) return "{\"lvl\":[3,9,7,11]}";
                if (level == 136) return "{\"lvl\":[2,2,8,4]}";
                if (level == 139) return "{\"lvl\":[7,10,8,1]}";
                if (level == 141) return "{\"lvl\":[4,5,2,13]}";
                if (level == 150) return "{\"lvl\":[7,5,10,12]}";
                if (level == 152) return "{\"lvl\":[3,13,9,12]}";
                if (level == 159) return "{\"lvl\":[4,12,8,13]}";
                if (level == 160) return "{\"lvl\":[6,3,9,6]}";
                if (level == 162) return "{\"lvl\":[3,7,7,7]}";
                if (level == 166) return "{\"lvl\":[2,7,10,10]}";
                if (level == 172) return "{\"lvl\":[3,3,9,10]}";
                if (level == 185) return "{\"lvl\":[3,7,7,12]}";
                if (level == 187) return "{\"lvl\":[4,7,11,13]}";
                if (level == 189) return "{\"lvl\":[2,2,9,10]}";
                if (level == 192) return "{\"lvl\":[3,5,11,11]}";
                if (level == 193) return "{\"lvl\":[2,8,8,13]}";
                if (level == 200) return "{\"lvl\":[1,6,8,13]}";
                if (level == 206) return "{\"lvl\":[2,1,4,13]}";
                if (level == 212) return "{\"lvl\":[4,3,10,10]}";
                if (level == 214) return "{\"lvl\":[4,7,8,13]}";
                if (level == 226) return "{\"lvl\":[3,5,13,13]}";
                if (level == 227) return "{\"lvl\":[3,5,9,13]}";
                if (level == 234) return "{\"lvl\":[2,4,7,10]}";
                if (level == 236) return "{\"lvl\":[2,6,7,8]}";
                if (level == 237) return "{\"lvl\":[4,6,10,8]}";
                if (level == 239) return "{\"lvl\":[2,5,5,7]}";
                if (level == 243) return "{\"lvl\":[2,4,11,11]}";
                if (level == 244) return "{\"lvl\":[6,7,8,12]}";
                if (level == 245) return "{\"lvl\":[2,4,8,13]}";
                if (level == 246) return "{\"lvl\":[3,4,10,12]}";
                if (level == 247) return "{\"lvl\":[2,5,13,12]}";
                if (level == 248) return "{\"lvl\":[2,10,11,11]}";
                if (level == 251) return "{\"lvl\":[8,10,12,12]}";
                if (level == 257) return "{\"lvl\":[8,6,10,13]}";
                if (level == 258) return "{\"lvl\":[2,6,10,11]}";
                if (level == 259) return "{\"lvl\":[7,6,8,11]}";
                if (level == 261) return "{\"lvl\":[3,11,8,11]}";
                if (level == 262) return "{\"lvl\":[2,6,10,11]}";
                if (level == 263) return "{\"lvl\":[2,4,9,9]}";
                if (level == 265) return "{\"lvl\":[5,8,9,12]}";
                if (level == 266) return "{\"lvl\":[6,9,9,11]}";
                if (level == 267) return "{\"lvl\":[9,13,2,13]}";
                if (level == 268) return "{\"lvl\":[4,7,11,12]}";
                if (level == 274) return "{\"lvl\":[2,6,11,9]}";
                if (level == 275) return "{\"lvl\":[4,7,8,12]}";
                if (level == 276) return "{\"lvl\":[6,9,8,13]}";
                if (level == 278) return "{\"lvl\":[3,7,7,10]}";
                if (level == 281) return "{\"lvl\":[6,8,8,12]}";
                if (level == 283) return "{\"lvl\":[6,8,12,12]}";
                if (level == 284) return "{\"lvl\":[4,4,8,11]}";
                if (level == 286) return "{\"lvl\":[1,2,5,12]}";
                if (level == 287) return "{\"lvl\":[4,4,10,10]}";
                if (level == 288) return "{\"lvl\":[2,4,11,12]}";
                if (level == 289) return "{\"lvl\":[8,4,12,13]}";
                if (level == 293) return "{\"lvl\":[2,2,2,9]}";
                if (level == 296) return "{\"lvl\":[1,2,7,7]}";
                if (level == 297) return "{\"lvl\":[1,5,5,5]}";
                if (level == 299) return "{\"lvl\":[3,3,7,7]}";
                if (level == 301) return "{\"lvl\":[3,3,8,8]}";
                if (level == 303) return "{\"lvl\":[1,2,8,13]}";
                if (level == 308) return "{\"lvl\":[3,3,6,6]}";
                if (level == 309) return "{\"lvl\":[3,5,10,10]}";
                if (level == 310) return "{\"lvl\":[4,4,5,5]}";
                if (level == 313) return "{\"lvl\":[3,8,8,7]}";
                if (level == 314) return "{\"lvl\":[10,8,12,13]}";
                if (level == 315) return "{\"lvl\":[3,8,3,7]}";
                if (level == 316) return "{\"lvl\":[10,12,6,7]}";
                if (level == 317) return "{\"lvl\":[10,8,6,7]}";
                if (level == 320) return "{\"lvl\":[11,1,4,7]}";
                if (level == 322) return "{\"lvl\":[3,3,5,10]}";
                if (level == 324) return "{\"lvl\":[6,6,12,10]}";
                if (level == 326) return "{\"lvl\":[3,5,12,10]}";
                if (level == 327) return "{\"lvl\":[2,8,13,13]}";
                if (level == 328) return "{\"lvl\":[4,5,9,12]}";
                if (level == 331) return "{\"lvl\":[3,7,11,11]}";
                if (level == 335) return "{\"lvl\":[6,6,12,12]}";
                if (level == 337) return "{\"lvl\":[5,4,5,10]}";
                if (level == 338) return "{\"lvl\":[8,11,11,10]}";
                if (level == 339) return "{\"lvl\":[5,5,5,12]}";
                if (level == 340) return "{\"lvl\":[7,7,8,11]}";
                if (level == 344) return "{\"lvl\":[2,2,5,11]}";
                if (level == 347) return "{\"lvl\":[5,9,9,12]}";
                if (level == 348) return "{\"lvl\":[12,12,2,2]}";
                if (level == 349) return "{\"lvl\":[2,7,7,13]}";
                if (level == 350) return "{\"lvl\":[3,6,7,12]}";
                if (level == 352) return "{\"lvl\":[10,10,10,12]}";
                if (level == 354) return "{\"lvl\":[1,10,10,12]}";
                if (level == 356) return "{\"lvl\":[6,10,10,13]}";
                if (level == 357) return "{\"lvl\":[6,2,12,12]}";
                if (level == 359) return "{\"lvl\":[8,8,10,12]}";
                if (level == 360) return "{\"lvl\":[14,14,10,2]}";
                // Levels not listed, including any below 16 or above 360, keep the json passed in.
                // An empty or null string therefore reaches EquationLoader unchanged.
                return json;
            }
        };
    }

    @Override
    protected void onLevelLoaded(int level, EquationState board) {
        // A null board produces no screen, so nothing is pushed.
        if(board == null) return;
        // The screen gets the context, the level number and the parsed board, then goes onto the
        // stack through the ScreenManager singleton.
        EquationScreen screen = new EquationScreen(this.getContext(), level, board);
        ScreenManager.getInstance().pushScreen(screen);
    }
}
