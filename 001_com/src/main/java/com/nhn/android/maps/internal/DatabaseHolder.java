/*
 * Opens a writable SQLite database through InitStatementsDatabaseHelper, which runs the stored
 * init statements each time the database opens.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {

	public SQLiteDatabase database;
	public InitStatementsDatabaseHelper helper;

	private String name;
	String[] initStatements;

	public final void open(Context context, String name, int version, String[] statements) {
		int numStatements = statements.length;
		this.name = name;

		// Statements are copied before the helper is built, because opening the database reads
		// initStatements; a null array fails at the length read.
		this.initStatements = new String[numStatements];
		for (int i = 0; i < numStatements; ++i) {
			this.initStatements[i] = statements[i];
		}

		this.helper = new InitStatementsDatabaseHelper(this, context, name, version, this);
		this.database = this.helper.getWritableDatabase();
	}
}
