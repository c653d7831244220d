/*
 * Declares row-by-row access to query results, read by column index.
 */
package app.db;

public interface Cursor2 {
    int getInt(int col);
    boolean moveToNext();
    boolean moveToFirst();
    void close();
    String getString(int columnIndex);
    int getCount();
}
