/*
 * Loads one level by reading its encrypted board text from the level table by id, decrypting it
 * with that id, and passing the plain text to the subclass's parseBoard.
 */
package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.data.LevelRepository;
import com.badlogic.gdx.Gdx;

import app.db.Cursor2;

public abstract class LevelLoader<T> extends LevelRepository<T> {

    public LevelLoader(GameType type) {
        super(type);
    }

    @Override
    public T loadLevel(int id) {
        String select = "select board from level where id=?";
        Cursor2 cursor = getDatabase().rawQuery(select, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String encrypted = cursor.getString(0);
        cursor.close();
        String loaded = decryptString(encrypted, id);
        Gdx.app.log("Debug", ">>>prepare parse:" + loaded);
        return parseBoard(id, loaded);
    }

    /**
     * Subclasses turn the decrypted board text of level id into the game's own level object.
     */
    protected abstract T parseBoard(int id, String text);
}
