/*
 * Opens SQLite databases, preferring a directory on external storage over the app's data
 * directory. The static directories are resolved once, on first construction, from
 * ApiConfig.getUri(), so setUri must be called before any helper is built. When the external
 * directory is chosen, getWritableDatabase opens the file at dbPath itself, repeating the
 * SQLiteOpenHelper version checks. Otherwise it delegates to the superclass, which uses the plain
 * name. The opened database is cached per instance, and the instance lock serializes opening.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Both directory strings end in "/" once resolved, and each stays null when its directory
     * could not be created.
     */
    private static String internalDbDir = null;
    private static String externalDbDir = null;
    private final CursorFactory cursorFactory;
    private final int version;
    private final String dbPath;
    private final String dbName;
    private SQLiteDatabase database = null;
    private boolean opening = false;
    private boolean useDefaultPath = true;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, (CursorFactory) null, version);
        this.cursorFactory = null;
        this.version = version;
        this.dbName = name;
        // A null name keeps dbPath null and leaves the default path on, so the superclass handles
        // the database.
        if (name == null) {
            this.dbPath = null;
        } else {
            if (internalDbDir == null || externalDbDir == null) {
                initDbDirectories();
            }

            // dbPath is built from the external directory when available, otherwise the internal
            // one; both end in "/", giving ".../databases/<name>".
            String dir = externalDbDir != null ? externalDbDir : internalDbDir;
            if (dir != null) {
                StringBuilder builder = new StringBuilder(String.valueOf(dir));
                this.dbPath = builder.append(name).toString();
            } else {
                this.dbPath = null;
            }

            // The identity comparison is true only when dir was taken from externalDbDir. Only
            // then does opening bypass the superclass.
            if (dir != null && dir == externalDbDir) {
                this.useDefaultPath = false;
            }
        }

    }

    public final String getDbPath() {
        return this.dbPath;
    }

    /**
     * Each directory is resolved only while still null, so calling this again does nothing for a
     * directory already set.
     */
    public static void initDbDirectories() {
        if (externalDbDir == null) {
            String state = Environment.getExternalStorageState();
            boolean mounted;
            // Only the exact state "mounted" counts; read-only or removed storage leaves
            // externalDbDir null.
            if (state.compareTo("mounted") == 0) {
                mounted = true;
            } else {
                mounted = false;
            }

            if (mounted) {
                String uri = ApiConfig.getUri();
                File storageDir = Environment.getExternalStorageDirectory();
                StringBuilder targetPath = new StringBuilder();
                targetPath.append("Android/data/");
                targetPath.append(uri);
                targetPath.append("/databases/");
                File targetDir = new File(storageDir, targetPath.toString());
                // mkdirs returns true only when it created the directory just now, so files are
                // moved from the old location at most once.
                if (targetDir.mkdirs()) {
                    // the directory was just created: move databases over from the old location
                    StringBuilder oldPath = new StringBuilder();
                    oldPath.append("data/");
                    oldPath.append(uri);
                    oldPath.append("/databases/");
                    File oldDir = new File(storageDir, oldPath.toString());
                    if (oldDir.exists() && oldDir.isDirectory()) {
                        File[] files = oldDir.listFiles();
                        Preconditions.checkNotNull(files);
                        int count = files.length;

                        for (int index = 0; index < count; ++index) {
                            File file = files[index];
                            file.renameTo(new File(targetDir, file.getName()));
                        }
                    }
                }

                if (targetDir.exists()) {
                    StringBuilder dirPath = new StringBuilder();
                    dirPath.append(targetDir.getAbsolutePath());
                    dirPath.append("/");
                    externalDbDir = dirPath.toString();
                } else {
                    externalDbDir = null;
                }
            }
        }

        // The internal directory is resolved even when the external one exists, as a fallback for
        // constructors that find no external directory.
        if (internalDbDir == null) {
            String uri = ApiConfig.getUri();
            StringBuilder dataPath = new StringBuilder();
            dataPath.append("data/");
            dataPath.append(uri);
            dataPath.append("/databases/");
            File dataDir = new File(Environment.getDataDirectory(), dataPath.toString());
            dataDir.mkdirs();
            if (!dataDir.exists()) {
                internalDbDir = null;
                return;
            }

            StringBuilder dirPath = new StringBuilder();
            dirPath.append(dataDir.getAbsolutePath());
            dirPath.append("/");
            internalDbDir = dirPath.toString();
        }

    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            if (this.useDefaultPath) {
                return super.getWritableDatabase();
            }

            // A cached handle is reused only if it is still open and writable.
            if (this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
                return this.database;
            }

            // The flag is true only while onCreate, onUpgrade or onOpen is running. Those
            // callbacks must not call back into this method.
            if (this.opening) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }

            SQLiteDatabase db = null;
            boolean success = false;
            try {
                this.opening = true;
                db = SQLiteDatabase.openOrCreateDatabase(this.dbPath, this.cursorFactory);
                int currentVersion = db.getVersion();
                // A stored version of 0 means a new file, which goes to onCreate. Any other
                // mismatch goes to onUpgrade, for example onUpgrade(db, 2, 3).
                if (currentVersion != this.version) {
                    // The transaction makes a failing create or upgrade roll back, so setVersion
                    // is never reached and the next open retries.
                    db.beginTransaction();

                    try {
                        if (currentVersion == 0) {
                            this.onCreate(db);
                        } else {
                            this.onUpgrade(db, currentVersion, this.version);
                        }

                        db.setVersion(this.version);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }

                this.onOpen(db);
                success = true;
                return db;
            } finally {
                this.opening = false;
                if (success) {
                    if (this.database != null) {
                        try {
                            this.database.close();
                        } catch (Exception ignored) {
                        }
                    }

                    this.database = db;
                } else if (db != null) {
                    db.close();
                }
            }
        }
    }
}
