/*
 * Database helper whose setup is the owner's init statements, run on every writable open rather
 * than on create, so onCreate has nothing to do. DatabaseHolder.open passes itself as both owner
 * and holder.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class InitStatementsDatabaseHelper extends DatabaseHelper {

	private final DatabaseHolder holder;
	final DatabaseHolder owner;

	public InitStatementsDatabaseHelper(DatabaseHolder owner, Context context, String name, int version,
			DatabaseHolder dbh) {
		super(context, name, version);
		this.owner = owner;
		this.holder = dbh;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// do nothing
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		// Read-only connections skip the statements, and an empty array runs nothing.
		if (!db.isReadOnly()) {
			int numInitStatements = this.owner.initStatements.length;
			for (int i = 0; i < numInitStatements; ++i) {
				db.execSQL(this.owner.initStatements[i]);
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (this.holder != null) 
		{
			DatabaseHolder current = this.holder;
		}
	}
}
