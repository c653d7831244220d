/*
 * Declares a single method that opens a Database by name.
 */
package app.db;

public interface DatabaseProvider {
    Database openDatabase(String dbName);
}
