package app.db;

public interface Database {
    /**
     * Executes the given sql script.
     * @param sql A sql script.
     */
    void execSql(String sql);
    /**
     * Values for ? placeholders belong in selectionArgs rather than being concatenated into sql.
     */
    Cursor2 rawQuery(String sql, String[] selectionArgs);
    void executeUpdate(String sql, String[] bindArgs);
    Cursor2 queryTable(String sql);
}
