/*
 * Static helpers for formatting a time and for appending lines to a text log on external storage.
 * appendLog opens the file in append mode on every call, writes one line, flushes and closes, so
 * calls need no setup or shutdown.
 */
package com.nhn.android.maps.internal;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 로그 관련 유틸 クラス
 */
public final class LogUtil {
	
	/**
	 * Throws so the class cannot be instantiated, even by reflection.
	 */
	private LogUtil() {
		throw new AssertionError();
	}

	/**
	 * 날짜 포맷팅
	 * @param time システムの時間
	 * @param pattern パターン
	 * @return 文字列化された日付
	 */
    public static String formatDate(long time, String pattern) {
    	// A new SimpleDateFormat per call, using the default locale and time zone.
    	SimpleDateFormat format = new SimpleDateFormat(pattern);
    	return format.format(new Date(time));
	}
    
    /**
     * ログを追加する
     * @param logString ログ文字列
     */
    public static void appendLog(String logString) {
    	
    	String externalStorageState = Environment.getExternalStorageState();
        // Returns silently when external storage is not mounted, so nothing is logged and no error
        // is raised.
        if(!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
        	return;
        }
    	
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd");
        // Month and day only, so together with Build.MODEL the file name changes each day.
        String strCurDate = simpleDate.format(Calendar.getInstance().getTime());
        
        String dataString = String.format("%s\n", logString);
        
        FileWriter  writer        = null;
        BufferedWriter  bufferedWriter = null;
        try {
        	// FileWriter 生成
			writer = new FileWriter(Environment.getExternalStorageDirectory().getAbsolutePath() + 
					"/log_location_" + Build.MODEL + "_" + strCurDate + ".txt", true);
			
			bufferedWriter = new BufferedWriter(writer);
			
			// データ書き込み
			bufferedWriter.write(dataString);
			bufferedWriter.flush();
			
        } catch (IOException e) {
            // Write failures are printed and swallowed; the caller never sees them.
            e.printStackTrace();
        } finally {
            
			try {
				// 開いているライターを閉じる
				if (bufferedWriter != null ) bufferedWriter.close();
				if (writer != null ) writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }

	}
    
}
