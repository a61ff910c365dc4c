/*
 * Stores part of a record as a JSON object, jsv, kept in the "sv" column encrypted with the
 * current account id as the key string. getEncryptedSVValue encrypts jsv for building
 * ContentValues, and getDecryptedSVValue reverses this for a cursor row. Inserts are refused while
 * the account id is not positive.
 */
package com.kakao.talk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.util.SimpleEncryption;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class EncryptedRecord extends DbRecord {
	
	public static final String COL_SV = "sv";
	protected JSONObject jsv = new JSONObject();

	public EncryptedRecord(String tableName) {
		super(tableName);
	}

	// Cursor 의 암호화된 sv 컬럼을 복호화해 JSONObject 로 리턴.
	public static JSONObject getDecryptedSVValue(Cursor cursor) throws JSONException {
		final byte[] secretValue = cursor.getBlob(cursor.getColumnIndex(COL_SV));
		// The key string is the current account id, the same one getEncryptedSVValue uses.
		final String decryptedValue = SimpleEncryption.decryptString(secretValue, String.valueOf(AppSettings.getInstance().getAccountId()));
		return new JSONObject(decryptedValue);
	}

	@Override
	public long createOrThrow() {
		// Returns 0 without inserting when the account id is zero or negative.
		if (AppSettings.getInstance().getAccountId() <= 0) {
			Logger.error("Local user id is not valid!");
			return 0;
		}

		return super.createOrThrow();
	}

	@Override
	public void createOrUpdate(ContentValues contentValues) {
		// The no-argument createOrUpdate in DbRecord calls this overload, so it gets the same
		// guard.
		if (AppSettings.getInstance().getAccountId() <= 0) {
			Logger.error("Local user id is not valid!");
			return;
		}
		super.createOrUpdate(contentValues);

	}

	// ContentValue 생성시 사용하기 위해 암호화된 byte 배열을 리턴
	public byte[] getEncryptedSVValue() {
		return SimpleEncryption.encryptString(jsv.toString(), String.valueOf(AppSettings.getInstance().getAccountId()));
	}

}
