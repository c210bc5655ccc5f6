/*
 * Builds compiled insert, update and delete statements for one table on first request and caches
 * them. Each accessor is synchronized, so concurrent callers all get the same statement. The order
 * of columns fixes the order of the ? arguments for insert and for update's SET part; in update
 * the key columns follow, and in delete they make up all the arguments. replaceStatement is a
 * public field that is not built here.
 */
package download.cache.aidl;

import app.download.core.base.common.AndroidVersion;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Compiled insert, update and delete statements of one table, built once on first use. Update and
 * delete match the rows by the key columns.
 */
public class TableStatements {
    public final SQLiteDatabase db;
    public final String tableName;
    public final String[] columns;
    /**
     * Columns matched in the WHERE clause of update and delete, joined with AND.
     */
    public final String[] keyColumns;
    public SQLiteStatement replaceStatement;
    private SQLiteStatement insert;
    private SQLiteStatement update;
    private SQLiteStatement delete;

    public TableStatements(SQLiteDatabase db, String tableName, String[] columns, String[] keyColumns) {
        this.db = db;
        this.tableName = tableName;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    public synchronized SQLiteStatement insertStatement() {
        if (insert == null) {
            StringBuilder builder = new StringBuilder("INSERT INTO \"").append(tableName).append("\" (");
            AndroidVersion.appendColumns(builder, columns);
            builder.append(") VALUES (");
            AndroidVersion.appendPlaceholders(builder, columns.length);
            insert = db.compileStatement(builder.append(')').toString());
        }
        return insert;
    }

    public synchronized SQLiteStatement updateStatement() {
        if (update == null) {
            StringBuilder builder = new StringBuilder("UPDATE \"").append(tableName).append("\" SET ");
            // For columns a and b with key _id this gives UPDATE "t" SET "a"=?,"b"=? WHERE
            // "_id"=?, so callers bind the columns first and the keys after.
            appendAssignments(builder, columns, ",");
            builder.append(" WHERE ");
            appendAssignments(builder, keyColumns, " AND ");
            update = db.compileStatement(builder.toString());
        }
        return update;
    }

    public synchronized SQLiteStatement deleteStatement() {
        if (delete == null) {
            StringBuilder builder = new StringBuilder("DELETE FROM \"").append(tableName).append("\" WHERE ");
            // Only the key columns are bound, e.g. DELETE FROM "t" WHERE "_id"=?.
            appendAssignments(builder, keyColumns, " AND ");
            delete = db.compileStatement(builder.toString());
        }
        return delete;
    }

    /**
     * Writes "name"=? for each name, with the separator between entries and none before the first;
     * an empty array writes nothing.
     */
    private static void appendAssignments(StringBuilder builder, String[] names, String separator) {
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append('"').append(names[i]).append("\"=?");
        }
    }
}
