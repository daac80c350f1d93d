// Part of the stand-in for LitePal (LitePal 2.x, jcenter only, not on Maven Central); not LitePal API.
// Stores LitePalSupport beans in SQLite through android.database.sqlite:
// - one table per bean class, created from the class's fields by reflection (columns added when
//   the class gains fields); an "id" primary key, which a bean field named id/_id mirrors;
// - a List<X extends LitePalSupport> field is a one-to-many association: X's table gets the
//   column "<parent simple name>_id"; saving the parent links its already saved children,
//   an eager query loads them, deleting the parent deletes them;
// - conditions are the caller's "col = ? and ..." clauses with their values as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalEngine {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, Model> MODELS = new HashMap<Class<?>, Model>();
    private static final Set<String> READY_TABLES = new HashSet<String>();

    private LitePalEngine() {
    }

    // ---------------------------------------------------------------- set-up

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            sContext = app;
            if (sHelper != null) {
                try {
                    sHelper.close();
                } catch (Exception ignored) {
                }
            }
            sHelper = null;
            READY_TABLES.clear();
        }
    }

    private static SQLiteDatabase db() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (sHelper == null) {
            // The version stays 1 and onUpgrade is empty, so tables only gain columns in ready()
            // and never lose or change them. LitePal instead upgrades from the version in
            // litepal.xml.
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created on first use of each class
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            READY_TABLES.clear();
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!db.isOpen()) {
            sHelper = null;
            return db();
        }
        return db;
    }

    // ---------------------------------------------------------------- model of a class

    private static final class Model {
        final Class<?> type;
        final String table;
        final String fkName;            // column name children of this class use
        final List<Field> columns = new ArrayList<Field>();
        Field idField;
        final List<Field> children = new ArrayList<Field>();   // List<X extends LitePalSupport>
        final List<Class<?>> childTypes = new ArrayList<Class<?>>();

        Model(Class<?> type) {
            this.type = type;
            // Tables are named after the full class name, with dots and dollar signs turned into
            // underscores; LitePal names a table after the class's simple name.
            this.table = type.getName().replace('.', '_').replace('$', '_');
            this.fkName = type.getSimpleName().toLowerCase(Locale.US) + "_id";
        }
    }

    private static Model model(Class<?> type) {
        Model m = MODELS.get(type);
        if (m != null) return m;
        if (!LitePalSupport.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " does not extend LitePalSupport");
        }
        m = new Model(type);
        Set<String> seen = new HashSet<String>();
        seen.add(ID);
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                String name = f.getName().toLowerCase(Locale.US);
                if (name.equals(ID) || name.equals("_id")) {
                    Class<?> t = f.getType();
                    if (m.idField == null && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                        f.setAccessible(true);
                        m.idField = f;
                    }
                    continue;
                }
                if (sqlType(f.getType()) != null) {
                    if (seen.add(name)) {
                        f.setAccessible(true);
                        m.columns.add(f);
                    }
                } else {
                    Class<?> child = childType(f);
                    if (child != null) {
                        f.setAccessible(true);
                        m.children.add(f);
                        m.childTypes.add(child);
                    }
                }
            }
        }
        MODELS.put(type, m);
        return m;
    }

    private static Class<?> childType(Field f) {
        if (!Collection.class.isAssignableFrom(f.getType())) return null;
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) g).getActualTypeArguments();
        if (args.length != 1 || !(args[0] instanceof Class)) return null;
        Class<?> c = (Class<?>) args[0];
        return LitePalSupport.class.isAssignableFrom(c) ? c : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    /** Creates the class's table (and its children's tables and link columns) when missing. */
    private static Model ready(SQLiteDatabase db, Class<?> type) {
        Model m = model(type);
        if (READY_TABLES.contains(m.table)) return m;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(m.table))
                .append(" (").append(q(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : m.columns) {
            sql.append(", ").append(q(f.getName())).append(' ').append(sqlType(f.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        Set<String> existing = existingColumns(db, m.table);
        for (Field f : m.columns) {
            if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + q(m.table) + " ADD COLUMN " + q(f.getName()) + " " + sqlType(f.getType()));
            }
        }
        READY_TABLES.add(m.table);
        for (Class<?> childType : m.childTypes) {
            Model child = ready(db, childType);
            if (!existingColumns(db, child.table).contains(m.fkName)) {
                db.execSQL("ALTER TABLE " + q(child.table) + " ADD COLUMN " + q(m.fkName) + " INTEGER");
            }
        }
        return m;
    }

    private static Set<String> existingColumns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        return names;
    }

    // ---------------------------------------------------------------- write

    static synchronized boolean save(LitePalSupport obj) {
        SQLiteDatabase db = db();
        Model m = ready(db, obj.getClass());
        ContentValues values = toValues(obj, m);
        db.beginTransaction();
        try {
            long id = obj.baseObjId;
            if (id > 0) {
                int rows = db.update(q(m.table), values, q(ID) + " = ?", new String[]{String.valueOf(id)});
                if (rows == 0) {
                    // its row is gone (deleted by condition): store it again under the same id
                    values.put(q(ID), id);
                    if (db.insert(q(m.table), null, values) == -1) return false;
                }
            } else {
                id = db.insert(q(m.table), null, values);
                if (id == -1) return false;
                obj.baseObjId = id;
                setId(obj, m, id);
            }
            linkChildren(db, obj, m, id);
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized boolean saveAll(Collection<? extends LitePalSupport> collection) {
        if (collection == null || collection.isEmpty()) return true;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (LitePalSupport item : collection) {
                if (item != null && !save(item)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Points the saved children in obj's lists at obj's row. */
    private static void linkChildren(SQLiteDatabase db, LitePalSupport obj, Model m, long id) {
        for (int i = 0; i < m.children.size(); i++) {
            Collection<?> list = (Collection<?>) get(m.children.get(i), obj);
            if (list == null) continue;
            Model child = model(m.childTypes.get(i));
            for (Object o : list) {
                if (o instanceof LitePalSupport && ((LitePalSupport) o).isSaved()) {
                    ContentValues link = new ContentValues();
                    link.put(q(m.fkName), id);
                    db.update(q(child.table), link, q(ID) + " = ?",
                            new String[]{String.valueOf(((LitePalSupport) o).baseObjId)});
                }
            }
        }
    }

    public static synchronized int update(Class<?> type, ContentValues values, long id) {
        SQLiteDatabase db = db();
        Model m = ready(db, type);
        return db.update(q(m.table), values, q(ID) + " = ?", new String[]{String.valueOf(id)});
    }

    static synchronized int delete(LitePalSupport obj) {
        if (!obj.isSaved()) return 0;
        SQLiteDatabase db = db();
        Model m = ready(db, obj.getClass());
        db.beginTransaction();
        try {
            int rows = deleteIds(db, m, Collections.singletonList(obj.baseObjId));
            db.setTransactionSuccessful();
            obj.baseObjId = 0;
            return rows;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows matching conditions (all rows when none) and their children's rows. */
    public static synchronized int deleteAll(Class<?> type, String... conditions) {
        SQLiteDatabase db = db();
        Model m = ready(db, type);
        db.beginTransaction();
        try {
            List<Long> ids = selectIds(db, m.table, where(conditions), args(conditions));
            int rows = deleteIds(db, m, ids);
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
        }
    }

    private static int deleteIds(SQLiteDatabase db, Model m, List<Long> ids) {
        if (ids.isEmpty()) return 0;
        int rows = 0;
        for (Class<?> childType : m.childTypes) {
            Model child = ready(db, childType);
            List<Long> childIds = new ArrayList<Long>();
            for (List<Long> chunk : chunks(ids)) {
                childIds.addAll(selectIds(db, child.table, q(m.fkName) + " IN (" + marks(chunk.size()) + ")", strings(chunk)));
            }
            rows += deleteIds(db, child, childIds);
        }
        for (List<Long> chunk : chunks(ids)) {
            rows += db.delete(q(m.table), q(ID) + " IN (" + marks(chunk.size()) + ")", strings(chunk));
        }
        return rows;
    }

    private static List<Long> selectIds(SQLiteDatabase db, String table, String where, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor c = db.query(q(table), new String[]{q(ID)}, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    private static List<List<Long>> chunks(List<Long> ids) {
        List<List<Long>> out = new ArrayList<List<Long>>();
        for (int i = 0; i < ids.size(); i += 500) {
            out.add(ids.subList(i, Math.min(ids.size(), i + 500)));
        }
        return out;
    }

    private static String marks(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static String[] strings(List<Long> ids) {
        String[] out = new String[ids.size()];
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(ids.get(i));
        return out;
    }

    // ---------------------------------------------------------------- read

    /** Rows of type matching conditions, in id order; eager also fills the child lists. */
    public static synchronized <T> List<T> find(Class<T> type, String[] conditions, boolean eager, Integer limit) {
        SQLiteDatabase db = db();
        Model m = ready(db, type);
        List<T> result = new ArrayList<T>();
        // Rows always come back sorted by id; LitePal's queries apply no order unless order() is
        // given.
        Cursor c = db.query(q(m.table), null, where(conditions), args(conditions), null, null, q(ID) + " ASC",
                limit == null ? null : String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                result.add(type.cast(fromCursor(c, m)));
            }
        } finally {
            c.close();
        }
        if (eager) {
            for (T item : result) {
                loadChildren(item, m);
            }
        }
        return result;
    }

    private static void loadChildren(Object parent, Model m) {
        long id = ((LitePalSupport) parent).baseObjId;
        for (int i = 0; i < m.children.size(); i++) {
            Field field = m.children.get(i);
            List<?> rows = find(m.childTypes.get(i), new String[]{q(m.fkName) + " = ?", String.valueOf(id)}, false, null);
            Collection<Object> target;
            if (field.getType().isAssignableFrom(ArrayList.class)) {
                target = new ArrayList<Object>(rows);
            } else if (field.getType().isAssignableFrom(HashSet.class)) {
                target = new HashSet<Object>(rows);
            } else {
                continue;
            }
            set(field, parent, target);
        }
    }

    private static Object fromCursor(Cursor c, Model m) {
        Object obj = newInstance(m.type);
        long id = c.getLong(c.getColumnIndexOrThrow(ID));
        ((LitePalSupport) obj).baseObjId = id;
        setId(obj, m, id);
        for (Field f : m.columns) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) set(f, obj, null);
                continue;
            }
            Object v;
            if (t == int.class || t == Integer.class) v = c.getInt(i);
            else if (t == long.class || t == Long.class) v = c.getLong(i);
            else if (t == short.class || t == Short.class) v = c.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
            else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
            else if (t == float.class || t == Float.class) v = c.getFloat(i);
            else if (t == double.class || t == Double.class) v = c.getDouble(i);
            else if (t == Date.class) v = new Date(c.getLong(i));
            else if (t == byte[].class) v = c.getBlob(i);
            else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (s == null || s.isEmpty()) continue;
                v = s.charAt(0);
            } else v = c.getString(i);
            set(f, obj, v);
        }
        return obj;
    }

    private static ContentValues toValues(Object obj, Model m) {
        ContentValues values = new ContentValues();
        for (Field f : m.columns) {
            String k = q(f.getName());
            Object v = get(f, obj);
            if (v == null) values.putNull(k);
            else if (v instanceof Integer) values.put(k, (Integer) v);
            else if (v instanceof Long) values.put(k, (Long) v);
            else if (v instanceof Short) values.put(k, (Short) v);
            else if (v instanceof Byte) values.put(k, (Byte) v);
            else if (v instanceof Boolean) values.put(k, ((Boolean) v) ? 1 : 0);
            else if (v instanceof Float) values.put(k, (Float) v);
            else if (v instanceof Double) values.put(k, (Double) v);
            else if (v instanceof Date) values.put(k, ((Date) v).getTime());
            else if (v instanceof byte[]) values.put(k, (byte[]) v);
            else values.put(k, String.valueOf(v));
        }
        return values;
    }

    // ---------------------------------------------------------------- helpers

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static void setId(Object obj, Model m, long id) {
        if (m.idField == null) return;
        Class<?> t = m.idField.getType();
        set(m.idField, obj, (t == int.class || t == Integer.class) ? (Object) (int) id : (Object) id);
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName() + " (needs a no-argument constructor)", e);
        }
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
