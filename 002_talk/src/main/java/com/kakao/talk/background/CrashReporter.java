/*
 * Becomes the process-wide uncaught exception handler. On a crash it writes a text report of build
 * details, storage figures and stack traces into the app-private "crashes" directory as a
 * ".stacktrace" file, then hands the crash to the handler that was installed before it. Static
 * helpers list, read-and-delete or delete those files later. sendReports loads pending reports on
 * TaskQueue, and createReportDialog asks the user what to do with them. Only crashes after the
 * constructor has run are recorded.
 */
package com.kakao.talk.background;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.commons.io.FileUtils;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private String versionName;
    private int versionCode;
    private String packageName;
    private String phoneModel;
    private String androidVersion;
    private String board;
    private String brand;
    private String device;
    private String buildDisplay;
    private String fingerprint;
    private String host;
    private String buildId;
    private String model;
    private String product;
    private String buildTags;
    private long buildTime;
    private String buildType;
    private String buildUser;
    private String crashDirPath;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    static List pendingReports = new ArrayList(0);

    public CrashReporter(Context context) {
        this.context = context;

        // The previous handler is captured before this one replaces it. Reversing the two lines
        // would store this object as its own successor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Context.getDir creates the directory if needed, so the path exists once the constructor
        // returns.
        crashDirPath = getCrashDirPath(context);

        PackageManager pm = this.context.getPackageManager();
        try {
            // If the package lookup fails, every field below stays null or 0, including the Build
            // fields. getDeviceInfo then prints "null" or 0 for them.
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);

            versionName = pi.versionName;
            versionCode = pi.versionCode;
            packageName = pi.packageName;
            phoneModel = android.os.Build.MODEL;
            androidVersion = android.os.Build.VERSION.RELEASE;
            board = android.os.Build.BOARD;
            brand = android.os.Build.BRAND;
            device = android.os.Build.DEVICE;
            buildDisplay = android.os.Build.DISPLAY;
            fingerprint = android.os.Build.FINGERPRINT;
            host = android.os.Build.HOST;
            buildId = android.os.Build.ID;
            model = android.os.Build.MODEL;
            product = android.os.Build.PRODUCT;
            buildTags = android.os.Build.TAGS;
            buildTime = android.os.Build.TIME;
            buildType = android.os.Build.TYPE;
            buildUser = android.os.Build.USER;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Builds the dialog that asks what to do with the collected reports
    static AlertDialog createReportDialog(Context context, List reports, Runnable postProcess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(String.format("", new Object[]{context.getString(2131296325), context.getString(2131296326)}));
        builder.setCancelable(true);
        // Only the confirm listener receives the report list. Both buttons get postProcess so the
        // caller's follow-up step can run whichever is chosen.
        builder.setPositiveButton(2131296290, new ConfirmReportsListener(postProcess, reports));
        builder.setNegativeButton(2131296292, new CancelReportsListener(postProcess));
        return builder.create();
    }

    /**
     * Removes every pending report without reading it. A failure on one file is logged and the
     * loop moves on to the next.
     */
    public static void deleteReports(Context context) {
        try {
            File[] files = listCrashFiles(context);
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                try {
                    files[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendReports(final Context context, final Runnable postProcess) {
        TaskQueue bg = TaskQueue.getInstance();

        // PendingReportsLoader runs on the TaskQueue, and PendingReportsCallback gets postProcess
        // and the context when it completes.
        bg.postWithCompletion(new PendingReportsLoader(context), new PendingReportsCallback(postProcess, context));
    }

    public static List<String> takePendingLogs() {
        List<String> history = Logger.getHistory();
        List<String> result = new ArrayList<String>(history.size());
        result.addAll(history);

        // The history list from Logger.getHistory is cleared after copying, so a second call
        // returns only lines logged since the first.
        history.clear();

        return result;
    }

    /**
     * Returns one string per report file, read with FileUtils and deleted only after a successful
     * read. A file that fails with IOException is skipped and left on disk for the next call. A
     * null listing gives an empty list.
     */
    public static List<String> loadReports(Context context) {
        File[] files = listCrashFiles(context);
        if (files == null) {
            return new ArrayList<String>(0);
        }

        List<String> result = new ArrayList<String>(files.length);

        for (int i = 0; i < files.length; i++) {
            try {
                String content = FileUtils.readFileToString(files[i]);
                result.add(content);
                files[i].delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static String getCrashDirPath(Context context) {
        File parent = context.getDir("crashes", Context.MODE_PRIVATE);
        return parent.getAbsolutePath();
    }

    /**
     * Recreates the directory if it was removed. The filter keeps only names ending in
     * ".stacktrace", the suffix uncaughtException writes. listFiles can return null, which is why
     * both callers check for it.
     */
    private static File[] listCrashFiles(Context context) {
        String path = getCrashDirPath(context);

        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        FilenameFilter fileNameFilter = new FilenameFilter() {
                // Only accept stack traces
                public boolean accept(File dir, String name) {
                    return name.endsWith(".stacktrace");
                }
            };

        return dir.listFiles(fileNameFilter);
    }

    public final String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Version : ").append(versionName).append("\n");
        sb.append("Version Code : ").append(versionCode).append("\n");
        sb.append("Package : ").append(packageName).append("\n");
        sb.append("FilePath : ").append(crashDirPath).append("\n");

        sb.append("Phone Model : ").append(phoneModel).append("\n");
        sb.append("Android Version : ").append(androidVersion).append("\n");
        sb.append("Board : ").append(board).append("\n");
        sb.append("Brand : ").append(brand).append("\n");
        sb.append("Device : ").append(device).append("\n");
        sb.append("Build : ").append(buildDisplay).append("\n");
        sb.append("Finger Print : ").append(fingerprint).append("\n");
        sb.append("Host : ").append(host).append("\n");
        sb.append("").append(buildId).append("\n");
        sb.append("Model : ").append(model).append("\n");
        sb.append("Product : ").append(product).append("\n");
        sb.append("Tags : ").append(buildTags).append("\n");
        sb.append("Time : ").append(buildTime).append("\n");
        sb.append("Type : ").append(buildType).append("\n");
        sb.append("User : ").append(buildUser).append("\n");

        StatFs statFs;
        long total;
        long available;

        statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying. For example, 4096-byte blocks times
        // 3,000,000 blocks is 12,288,000,000 bytes, which would overflow an int.
        total = ((long) statFs.getBlockSize() * (long) statFs.getBlockCount());
        sb.append("Total Internal memory : ").append(total).append("\n");

        statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Free space counts only blocks available to apps, multiplied by the same block size.
        available = ((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks());
        sb.append("Available Internal memory : ").append(available).append("\n");

        return sb.toString();
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            Date currentDate = new Date();

            StringBuilder errorReport = new StringBuilder();
            errorReport.append("Error Report collected on : ").append(currentDate.toString()).append("\n");
            errorReport.append("Informations :").append("\n");
            errorReport.append(getDeviceInfo()).append("\n");
            errorReport.append("Stack : ").append("\n");
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            errorReport.append(result.toString()).append("\n");
            errorReport.append("Cause : ").append("\n");

            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                errorReport.append(result.toString()).append("\n");
                cause = cause.getCause();
            }
            printWriter.close();
            errorReport.append("****  End of current Report ***").append("\n");
            try {
                String errorContent = errorReport.toString();
                File dir = new File(crashDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                StringBuilder filename = new StringBuilder();
                filename.append("stack-");
                // The millisecond timestamp keeps names distinct for crashes at least a
                // millisecond apart. The suffix is what listCrashFiles filters on.
                filename.append(System.currentTimeMillis());
                filename.append(".stacktrace");
                String reportFilename = filename.toString();
                String reportPath = crashDirPath + "/" + reportFilename;
                FileOutputStream trace = new FileOutputStream(reportPath);
                // getBytes uses the platform default charset.
                trace.write(errorContent.getBytes());
                trace.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // Runs even when writing the file failed with IOException, so normal crash handling
            // still happens. An Exception thrown while building the report goes to the outer
            // catch, and then this forward is skipped.
            defaultHandler.uncaughtException(t, e);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
