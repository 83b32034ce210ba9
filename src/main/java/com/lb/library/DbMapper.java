/*
 * Stateless contract in which one implementation describes how any object passed in maps onto a
 * single table.
 */
package com.lb.library;

import android.content.ContentValues;

/**
 * 表格信息绑定
 */ 
public interface DbMapper {
	/**
	 * Maps an object to a table row: the table, a where clause with its args, and the column
	 * values.
	 */
	String getTableName();
	String getWhereClause(Object object);
	void putValues(ContentValues cv, Object object);
	String[] getWhereArgs(Object object);
}
