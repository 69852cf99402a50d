// Stand-in for LitePal's DataSupport: a small store over Android's SQLite. One table per model
// class (its simple name), one column per non-static field of a simple type (String, numbers,
// boolean), and an "id" key that save() fills in.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class DataSupport {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static Set<Class<?>> createdTables = new HashSet<Class<?>>();

    /** The row's id, 0 until saved or read. */
    private long rowId;

    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass()).values()) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
            SQLiteDatabase database = open(getClass());
            if (rowId > 0) {
                return database.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(rowId)}) > 0;
            }
            long id = database.insert(table(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.where = whereClause(conditions);
        query.whereArgs = whereArgs(conditions);
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return open(modelClass).update(table(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    /** With no condition every row goes ("1" makes SQLite count them). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = whereClause(conditions);
        return open(modelClass).delete(table(modelClass), where == null ? "1" : where, whereArgs(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return open(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Opens the database of the current application and creates the model's table if missing. */
    static synchronized SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || dbContext != context) {
            if (db != null) {
                db.close();
            }
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            dbContext = context;
            createdTables.clear();
        }
        if (createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(modelClass)
                    + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass).values()) {
                Class<?> type = field.getType();
                sql.append(", \"").append(field.getName()).append("\" ").append(type == String.class ? "TEXT"
                        : type == double.class || type == Double.class || type == float.class || type == Float.class
                        ? "REAL" : "INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** The stored fields by name: non-static fields of simple types, the subclass's first; not "id". */
    private static Map<String, Field> columns(Class<?> modelClass) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && isSimple(field.getType())
                        && !name.equalsIgnoreCase("id") && !fields.containsKey(name.toLowerCase())) {
                    field.setAccessible(true);
                    fields.put(name.toLowerCase(), field);
                }
            }
        }
        return fields;
    }

    private static boolean isSimple(Class<?> type) {
        return type == String.class || type.isPrimitive() && type != char.class && type != byte.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Double.class
                || type == Float.class || type == Boolean.class;
    }

    /** Sets the row id, and the model's own int or long "id" field if it has one. */
    private static void setId(DataSupport model, long id) throws IllegalAccessException {
        model.rowId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) id);
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(model, id);
                    }
                    return;
                }
            }
        }
    }

    /** Builds a model through its shortest constructor, with default values as arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<?> best = null;
        for (java.lang.reflect.Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (p == boolean.class) {
                args[i] = false;
            } else if (p == char.class) {
                args[i] = '\0';
            } else if (p.isPrimitive()) {
                args[i] = p == long.class ? 0L : p == double.class ? 0d : p == float.class ? 0f
                        : p == short.class ? (short) 0 : p == byte.class ? (byte) 0 : 0;
            } else if (p == String.class) {
                args[i] = "";
            } else {
                args[i] = newInstance(p);
            }
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    static <T> T fromRow(Class<T> modelClass, Cursor cursor) {
        try {
            T model = newInstance(modelClass);
            Map<String, Field> fields = columns(modelClass);
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i);
                if (name.equals("id")) {
                    setId((DataSupport) model, cursor.getLong(i));
                    continue;
                }
                Field field = fields.get(name.toLowerCase());
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else {
                    field.set(model, cursor.getInt(i) != 0);
                }
            }
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read a " + modelClass.getName() + " row", e);
        }
    }
}
