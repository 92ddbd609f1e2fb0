// Stand-in for afinal's FinalDb (the afinal library is not served by a registry), on Android's SQLite:
// raw queries into DbModel rows, and entity rows whose table is made from the class's fields
// (field `id` is the primary key, numbered by SQLite when it is a whole number).
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** The database file dbName in the app's databases folder, opened once. */
	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = INSTANCES.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, finalDb);
		}
		return finalDb;
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		return findDbModelListBySQL(sql, null);
	}

	public List<DbModel> findDbModelListBySQL(String sql, String[] bindArgs) {
		List<DbModel> rows = new ArrayList<DbModel>();
		Cursor cursor = db.rawQuery(sql, bindArgs);
		try {
			while (cursor.moveToNext()) {
				DbModel row = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.set(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** The first row, or null when there is none. */
	public DbModel findDbModelBySQL(String sql) {
		List<DbModel> rows = findDbModelListBySQL(sql);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public void save(Object entity) {
		Field id = idField(entity.getClass());
		ContentValues values = values(entity);
		Object idValue = values.get("id");
		if (id != null && isNumber(id.getType()) && (idValue == null || ((Number) idValue).longValue() == 0)) {
			values.remove("id");
		}
		long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
		// Writes the row id that SQLite numbered back into the entity's id field, unlike afinal,
		// whose save leaves the entity unchanged and does this only in saveBindId.
		if (id != null && isNumber(id.getType()) && !values.containsKey("id")) {
			setField(id, entity, rowId);
		}
	}

	public void update(Object entity) {
		ContentValues values = values(entity);
		Object idValue = values.get("id");
		values.remove("id");
		db.update(table(entity.getClass()), values, "id = ?", new String[] { String.valueOf(idValue) });
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id = ?", new String[] { String.valueOf(id) });
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	/** Rows matching the given WHERE text (given SQL), in orderBy order, as new entities. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(clazz));
		if (strWhere != null && strWhere.trim().length() > 0) {
			sql.append(" WHERE ").append(strWhere);
		}
		if (orderBy != null && orderBy.trim().length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int i = cursor.getColumnIndex(field.getName());
					if (i >= 0 && !cursor.isNull(i)) {
						setField(field, entity, cursor.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(clazz.getName() + " needs a public no-argument constructor", e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The entity's table, created from its fields on first use. */
	private synchronized String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			Field id = idField(clazz);
			sql.append(id != null && isNumber(id.getType()) ? "id INTEGER PRIMARY KEY AUTOINCREMENT" : "id TEXT PRIMARY KEY");
			for (Field field : fields(clazz)) {
				if (!field.getName().equals("id")) {
					sql.append(", ").append(field.getName()).append(isDecimal(field.getType()) ? " REAL"
							: field.getType() == String.class ? " TEXT" : " INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& (isNumber(field.getType()) || isDecimal(field.getType())
						|| field.getType() == String.class || field.getType() == boolean.class || field.getType() == Boolean.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			if (field.getName().equals("id")) {
				return field;
			}
		}
		return null;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Double || value instanceof Float) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static void setField(Field field, Object entity, Object value) {
		Class<?> type = field.getType();
		String text = String.valueOf(value);
		try {
			if (type == String.class) {
				field.set(entity, text);
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, (int) Double.parseDouble(text));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, (long) Double.parseDouble(text));
			} else if (type == double.class || type == Double.class) {
				field.set(entity, Double.parseDouble(text));
			} else if (type == float.class || type == Float.class) {
				field.set(entity, Float.parseFloat(text));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(entity, "1".equals(text) || "true".equals(text));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isNumber(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static boolean isDecimal(Class<?> type) {
		return type == double.class || type == Double.class || type == float.class || type == Float.class;
	}
}
