package com.prisarix.game.puzzlelover.core;

import com.prisarix.game.puzzlelover.data.LevelRepository;

public abstract class LevelLoader<T> extends LevelRepository<T> {

    public LevelLoader(GameType type) {
        super(type);
    }

    /**
     * The level id is both the query parameter and an input to decryption. parseBoard receives the
     * decrypted text with the same id.
     */
    @Override
    public T loadLevel(int parsedNumber) {
        String select = "select board from level where id=?";
        d.d.b.a.b.a cursor = getDatabase().b(select, new String[]{String.valueOf(parsedNumber)});
        cursor.c();
        String encrypted = cursor.d(0);
        cursor.close();
        String loaded = decryptString(encrypted, parsedNumber);
        d.a.a.i.a.e("Debug", ">>>prepare parse:" + loaded);
        return parseBoard(parsedNumber, loaded);
    }

    protected abstract T parseBoard(int channel, String string);
}
