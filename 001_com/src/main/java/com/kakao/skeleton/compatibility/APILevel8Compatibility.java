/*
 * Extends the level 5 behaviour for level 8. Databases use TimedDatabaseFroyo, SoundPool load
 * events go through a SoundLoadForwarder, and display orientation comes from getRotation. The
 * screen state is read from PowerManager, and TLS sockets come from SSLCertificateSocketFactory.
 * hasAccount reads the device accounts once and keeps them in a field for later calls.
 */
package com.kakao.skeleton.compatibility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.SSLCertificateSocketFactory;
import android.os.PowerManager;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * API 레벨 8
 */
@TargetApi(value = 8)
public class APILevel8Compatibility extends APILevel5Compatibility {
    /**
     * Filled on the first hasAccount call and not refreshed afterwards, so accounts added later
     * are not seen by this instance.
     */
    private Account[] accounts;

    @Override
    public final TimedDatabase createDatabaseHelper(SQLiteDatabase database) {
        return new com.kakao.skeleton.database.TimedDatabaseFroyo(database);
    }

    @Override 
    public final void setOnLoadCompleteListener(SoundPool soundPool, SoundLoadCallback callback) {
        soundPool.setOnLoadCompleteListener(new SoundLoadForwarder(this, callback));
    }

    @Override
    public final int getDisplayOrientation() {
        return DeviceConfig.getInstance().getDefaultDisplay().getRotation();
    }

    @Override
    public final boolean isScreenOn(Context context) {
        try {
            return ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
        catch (Exception e) {
            // If the PowerManager call fails, the ScreenReceiver state used by the parent is
            // returned instead.
            Logger.exception(e);
            return super.isScreenOn(context);
        }
    }

    @Override
    public final boolean hasAccount() {
        if (this.accounts == null) {
            // The application instance serves as the context, so hasAccount needs no caller
            // context.
            AccountManager accountManager = AccountManager.get(BaseGlobalApplication.getInstance());
            this.accounts = accountManager.getAccounts();
        }
        if (this.accounts != null && this.accounts.length > 0) {
            return true;
        }
        return false;
    }

    @Override 
    public final SSLSocket createTlsSocket() {
        try {
            // Uses a 30000 ms handshake timeout and no session cache; the socket returned is not
            // yet connected.
            SSLSocketFactory sslSocketFactory = SSLCertificateSocketFactory.getDefault(30000, null);
            return (SSLSocket)sslSocketFactory.createSocket();
        } catch (Throwable throwable) {
            // Any failure, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 검사 예외를 선언 없이 그대로 던진다.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
