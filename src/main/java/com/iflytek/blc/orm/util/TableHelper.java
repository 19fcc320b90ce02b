/*
 * Builds and drops SQLite tables from annotated entity classes through reflection. Each class's
 * TypeTag gives the table name, and each field carrying FieldBinding becomes a column named by its
 * key. getFields supplies the column list that createTablesByClasses walks, so column order
 * follows that list.
 */
package com.iflytek.blc.orm.util;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ExcludeField;
import unnamed.FieldBinding;
import unnamed.TypeTag;

/**
 * 根据实体类的注解建表、删表：TypeTag给出表名，FieldBinding给出字段名，ExcludeField标记的字段是自增主键
 */
public class TableHelper {

	/**
	 * Issues one CREATE TABLE per class with no IF NOT EXISTS, so running it where the table
	 * already exists makes execSQL throw.
	 */
	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + getTableName(clazz) + " (");
			List<Field> fields = getFields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				// Columns after the first are comma-separated; e.g. an ExcludeField field keyed
				// "id" and a String field keyed "name" give "CREATE TABLE t (id INTEGER PRIMARY
				// KEY AUTOINCREMENT, name TEXT)".
				sql.append(i > 0 ? ", " : "").append(field.getAnnotation(FieldBinding.class).key());
				if (field.isAnnotationPresent(ExcludeField.class)) {
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					// 时间存为毫秒数，整数类型；其余（字符串、布尔值"true"/"false"）存为文本
					sql.append(Date.class.isAssignableFrom(field.getType()) ? " INTEGER" : " TEXT");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			// IF EXISTS lets this run even where the table was never created.
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
		}
	}

	public static String getTableName(Class<?> clazz) {
		// Throws NullPointerException when the class has no TypeTag annotation.
		return clazz.getAnnotation(TypeTag.class).name();
	}

	/** 带FieldBinding注解的字段，按声明顺序 */
	public static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(FieldBinding.class)) {
				// Lets callers read and write private fields through the returned Field objects.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
