/*
 * Generic SQLite data access for one entity type. The constructor resolves the entity class from
 * the subclass's generic superclass and asks TableHelper for its table name and fields. Every
 * method then works on that table through the SQLiteOpenHelper. Writes go through toContentValues
 * and reads through toList, so the two must agree on how each Java type is stored. Rows are
 * addressed by an id column: the field marked ExcludeField is skipped on write and supplies that
 * id on update.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.util.TableHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RecordDao的通用实现：子类的泛型参数是实体类，表名和字段取自它的TypeTag/FieldBinding注解。
 * 时间存为毫秒数，布尔值存为"true"/"false"，条件参数按同样的形式给出。
 */
public class BaseDaoImpl2<T> implements RecordDao<T> {

    private SQLiteOpenHelper dbHelper;
    private Class<T> entityClass;
    private String table;
    private List<Field> fields;

    @SuppressWarnings("unchecked")
    public BaseDaoImpl2(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // Works only through a subclass that fixes T, such as class XDao extends BaseDaoImpl2<X>.
        // A direct new BaseDaoImpl2<X>(...) has no ParameterizedType superclass and throws
        // ClassCastException.
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        table = TableHelper.getTableName(entityClass);
        fields = TableHelper.getFields(entityClass);
    }

    @Override
    public long insert(T data) {
        // Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
        return dbHelper.getWritableDatabase().insert(table, null, toContentValues(data));
    }

    @Override
    public long count(String where, String[] whereArgs) {
        // 调用方给出整条计数语句时照原样执行
        if (where != null && where.trim().toLowerCase().startsWith("select")) {
            // A statement starting with select, such as "SELECT COUNT(*) FROM t WHERE ...", is run
            // whole, and the first column of its first row is returned.
            return DatabaseUtils.longForQuery(dbHelper.getReadableDatabase(), where, whereArgs);
        }
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), table, where, whereArgs);
    }

    @Override
    public HistoryPage<T> query(String where, String[] whereArgs, int pageNo, int pageSize, OrderBy[] orderBy) {
        // where and each OrderBy are inserted into the SQL as text. whereArgs and orderBy must be
        // non-null arrays.
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table + " WHERE " + where);
        for (int i = 0; i < orderBy.length; i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy[i]);
        }
        sql.append(" LIMIT ? OFFSET ?");
        String[] args = new String[whereArgs.length + 2];
        System.arraycopy(whereArgs, 0, args, 0, whereArgs.length);
        args[whereArgs.length] = String.valueOf(pageSize);
        // Paging is 1-based: pageNo 3 with pageSize 20 binds LIMIT 20 OFFSET 40.
        args[whereArgs.length + 1] = String.valueOf((pageNo - 1) * pageSize);
        List<T> items = toList(dbHelper.getReadableDatabase().rawQuery(sql.toString(), args));
        // The total comes from a second count query with the same condition, narrowed from long to
        // int.
        return new HistoryPage<T>(items, (int) count(where, whereArgs));
    }

    @Override
    public List<T> queryList(String[] columns, String where, String[] whereArgs, String groupBy,
                             String having, String orderBy, String limit) {
        return toList(dbHelper.getReadableDatabase().query(table, columns, where, whereArgs, groupBy,
                having, orderBy, limit));
    }

    @Override
    public void deleteById(int id) {
        dbHelper.getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void clear() {
        dbHelper.getWritableDatabase().delete(table, null, null);
    }

    @Override
    public void update(T data) {
        // The value of the last ExcludeField field becomes the id. With no such field,
        // String.valueOf binds the text "null" and no row matches.
        Object id = null;
        for (Field field : fields) {
            if (field.isAnnotationPresent(ExcludeField.class)) {
                id = get(field, data);
            }
        }
        dbHelper.getWritableDatabase().update(table, toContentValues(data), "id = ?",
                new String[]{String.valueOf(id)});
    }

    // ExcludeField标记的主键由数据库生成，不写入
    private ContentValues toContentValues(T data) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            if (field.isAnnotationPresent(ExcludeField.class)) {
                continue;
            }
            String key = field.getAnnotation(FieldBinding.class).key();
            Object value = get(field, data);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Date) {
                // Dates, including Timestamp, are stored as epoch milliseconds. Every other value
                // is stored as its String.valueOf text, so Boolean true becomes "true".
                values.put(key, ((Date) value).getTime());
            } else {
                values.put(key, String.valueOf(value));
            }
        }
        return values;
    }

    private List<T> toList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                // The entity needs an accessible no-argument constructor. Reflection failures are
                // rethrown as RuntimeException, and the cursor is closed in every case.
                T obj = entityClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(FieldBinding.class).key());
                    // A column missing from the result, or holding NULL, leaves the field at its
                    // default. This is what lets queryList work with a subset of columns.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    // The field's type decides how it is read. Any type other than Integer,
                    // Timestamp or Boolean receives a String, so a non-String field of another
                    // type makes field.set fail the whole query.
                    if (type == Integer.class) {
                        field.set(obj, cursor.getInt(index));
                    } else if (type == Timestamp.class) {
                        field.set(obj, new Timestamp(cursor.getLong(index)));
                    } else if (type == Boolean.class) {
                        // Reverses the write side: "true" reads back as true, and any other text
                        // reads as false.
                        field.set(obj, Boolean.valueOf(cursor.getString(index)));
                    } else {
                        field.set(obj, cursor.getString(index));
                    }
                }
                list.add(obj);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private Object get(Field field, T data) {
        try {
            return field.get(data);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
