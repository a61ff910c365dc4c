/*
 * Records uncaught exceptions as text files and later offers them to the user for sending. The
 * constructor installs the handler as the process-wide default, keeping the previous one, and
 * gathers package and build details once. On a crash uncaughtException writes a report with device
 * details, the stack trace, the cause chain and the in-memory logs to a stack-<millis>.stacktrace
 * file in the private crashes folder, then passes the exception on to the previous handler. On a
 * later start showReports has CacheLoader read and delete those files into cachedReports, and
 * ReportDialogTask asks whether to send them.
 */
package com.kakao.talk.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Environment;
import android.os.StatFs;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.log.MemoryLog;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.appmanager.TaskQueue;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The default handler from before this one; each crash whose report was saved is passed on to
     * it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    String appVersion;
    int versionCode;
    String packageName;
    String filePath;
    String phoneModel;
    String androidVersion;
    String board;
    String brand;
    String device;
    String displayBuild;
    String fingerPrint;
    String host;
    String buildId;
    String model;
    String product;
    String tags;
    long buildTime;
    String buildType;
    String user;
    /**
     * Report texts read in by CacheLoader, extended by ReportDialogTask and sent by
     * SendReportListener; shared static state, empty until loaded.
     */
    static List<String> cachedReports = new ArrayList(0);

    public CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, uncaught exceptions on any thread come to this handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.filePath = getCrashDir(context);
        PackageManager packageManager = this.context.getPackageManager();

        try {
            // If the package lookup fails, every field set inside this try stays null or zero,
            // including the Build values, and getDeviceInfo prints them that way.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            this.appVersion = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
            this.packageName = packageInfo.packageName;
            this.phoneModel = Build.MODEL;
            this.androidVersion = VERSION.RELEASE;
            this.board = Build.BOARD;
            this.brand = Build.BRAND;
            this.device = Build.DEVICE;
            this.displayBuild = Build.DISPLAY;
            this.fingerPrint = Build.FINGERPRINT;
            this.host = Build.HOST;
            this.buildId = Build.ID;
            this.model = Build.MODEL;
            this.product = Build.PRODUCT;
            this.tags = Build.TAGS;
            this.buildTime = Build.TIME;
            this.buildType = Build.TYPE;
            this.user = Build.USER;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every report file without reading it; a failure on one file is printed and the loop
     * goes on.
     */
    public static void deleteReports(Context context) {
        try {
            File[] reports = listReportFiles(context);
            if (reports == null) {
                return;
            }

            for(int i = 0; i < reports.length; ++i) {
                try {
                    reports[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the saved reports through CacheLoader, then shows them with ReportDialogTask, which
     * runs the runnable when there are none or once the user has answered.
     */
    public static void showReports(Context context, Runnable runnable) {
        TaskQueue.getInstance().postTaskForResult(new CacheLoader(context), new ReportDialogTask(runnable, context));
    }

    /**
     * A copy of the logger's memory logs as they stand at call time.
     */
    public static List<MemoryLog> getMemoryLogs() {
        return new ArrayList(Logger.getMemoryLogs());
    }

    /**
     * One "Label : value" line per field, then the data partition's total and free size and the
     * runtime's free heap, each formatted by StringUtils.formatSize.
     */
    public final String getDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("Version").append(" : ").append(this.appVersion).append("\n");
        deviceInfo.append("Version Code").append(" : ").append(this.versionCode).append("\n");
        deviceInfo.append("Package").append(" : ").append(this.packageName).append("\n");
        deviceInfo.append("FilePath").append(" : ").append(this.filePath).append("\n");
        deviceInfo.append("Phone Model").append(" : ").append(this.phoneModel).append("\n");
        deviceInfo.append("Android Version").append(" : ").append(this.androidVersion).append("\n");
        deviceInfo.append("Board").append(" : ").append(this.board).append("\n");
        deviceInfo.append("Brand").append(" : ").append(this.brand).append("\n");
        deviceInfo.append("Device").append(" : ").append(this.device).append("\n");
        deviceInfo.append("Build").append(" : ").append(this.displayBuild).append("\n");
        deviceInfo.append("Finger Print").append(" : ").append(this.fingerPrint).append("\n");
        deviceInfo.append("Host").append(" : ").append(this.host).append("\n");
        deviceInfo.append("ID").append(" : ").append(this.buildId).append("\n");
        deviceInfo.append("Model").append(" : ").append(this.model).append("\n");
        deviceInfo.append("Product").append(" : ").append(this.product).append("\n");
        deviceInfo.append("Tags").append(" : ").append(this.tags).append("\n");
        deviceInfo.append("Time").append(" : ").append(this.buildTime).append("\n");
        deviceInfo.append("Type").append(" : ").append(this.buildType).append("\n");
        deviceInfo.append("User").append(" : ").append(this.user).append("\n");
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times block count, widened to long so a large partition does not overflow
        // int.
        long total = (long)statFs.getBlockSize() * (long)statFs.getBlockCount();
        deviceInfo.append("Total Internal memory").append(" : ").append(StringUtils.formatSize(total)).append("\n");
        statFs = new StatFs(Environment.getDataDirectory().getPath());
        long available = (long)statFs.getBlockSize() * (long)statFs.getAvailableBlocks();
        deviceInfo.append("Available Internal memory").append(" : ").append(StringUtils.formatSize(available)).append("\n");
        Runtime runtime = Runtime.getRuntime();
        // freeMemory is the free part of the heap allocated so far, not of the maximum heap.
        available = runtime.freeMemory();
        deviceInfo.append("Runtime Free memory").append(" : ").append(StringUtils.formatSize(available)).append("\n");
        return deviceInfo.toString();
    }

    /**
     * Reads each report file into a string and deletes it once read, so a report is delivered only
     * once; a file that fails to read is skipped and kept. An unreadable folder gives an empty
     * list.
     */
    public static List<String> loadReports(Context context) {
        File[] reports = listReportFiles(context);
        if (reports == null) {
            return new ArrayList(0);
        } else {
            List<String> messages = new ArrayList(reports.length);

            for(int i = 0; i < reports.length; ++i) {
                try {
                    messages.add(FileUtils.readFileToString(reports[i]));
                    reports[i].delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return messages;
        }
    }

    private static String getCrashDir(Context context) {
        // getDir creates the private app_crashes folder in the app's data directory if needed;
        // mode 0 is MODE_PRIVATE.
        File crashDir = context.getDir("crashes", 0);
        return crashDir.getAbsolutePath();
    }

    private static File[] listReportFiles(Context context) {
        File filesDir = new File(getCrashDir(context));
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        // listFiles returns null when the folder cannot be read, which callers treat as no
        // reports.
        return filesDir.listFiles(new StackTraceFilter());
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        StringBuilder report;
        try {
            Date now = new Date();
            report = new StringBuilder();
            report.append("Error Report collected on : ").append(now.toString()).append("\n");
            report.append("Informations").append(" :").append("\n");
            report.append(this.getDeviceInfo()).append("\n");
            report.append("\n");
            report.append("Thread").append(": ").append(thread.getName()).append("\n");
            report.append("\n");
            report.append("Stack").append(" : ").append("\n");

            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            throwable.printStackTrace(printWriter);
            report.append(result.toString()).append("\n");

            report.append("Cause").append(" : ").append("\n");

            for(Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
                // The shared StringWriter is emptied before each cause, so each appended chunk
                // holds only that cause's trace.
                result.getBuffer().setLength(0);
                cause.printStackTrace(printWriter);
                report.append(result.toString()).append("\n");
            }

            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            report.append("\n");
            report.append("MemoryLogs").append(" : ").append("\n");
            List<MemoryLog> memoryLogs = getMemoryLogs();

            for (MemoryLog memoryLog : memoryLogs) {
                report.append(memoryLog.toString()).append("\n");
            }
        } catch (Exception ignored) {
        }

        try {
            report.append("\n");
            report.append("****  End of current Report ***").append("\n");
            this.saveAsFile(report.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Passing on lets the previous handler deal with the crash as it would without this
            // one.
            this.defaultHandler.uncaughtException(thread, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes with the platform default charset, which loadReports also reads with, and the
     * .stacktrace suffix is what StackTraceFilter accepts; an IOException is only printed.
     */
    private void saveAsFile(String errorContent) {
        try {
            File dir = new File(this.filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = "stack-" + System.currentTimeMillis() + ".stacktrace";
            FileOutputStream trace = new FileOutputStream(this.filePath + "/" + fileName);
            try {
                trace.write(errorContent.getBytes());
            } finally {
                trace.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
