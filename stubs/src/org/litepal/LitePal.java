// Stand-in for LitePal's org.litepal.LitePal (LitePal 2.x, jcenter only, not on Maven Central):
// static entry of the SQLite mini-ORM in crud.LitePalEngine.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalEngine;
import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    private LitePal() {
    }

    /** Must run before any other call (the Application does it in onCreate). */
    public static void initialize(Context context) {
        // No litepal.xml is read: the database name, version and tables come from LitePalEngine,
        // not from a mapping list.
        LitePalEngine.initialize(context);
    }

    /** conditions[0] is the where clause ("col = ? and col2 = ?"), the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalEngine.find(modelClass, null, false, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalEngine.find(modelClass, null, false, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the rows matching conditions (all rows with none); returns the rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalEngine.deleteAll(modelClass, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return LitePalEngine.saveAll(collection);
    }

    /** Writes values (column name to value) into the row with the given id. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePalEngine.update(modelClass, values, id);
    }
}
