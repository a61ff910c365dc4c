/*
 * Runs a command-line tool shipped in the app assets against the host taken from ConnectionManager
 * and hands its output to a Handler. installAndPing copies the asset named euvine to binaryPath
 * when no non-empty file is there and runs setupCommand on it. It then starts a thread with
 * PingTask, which calls ping. ping resolves the host, runs the binary with that address, logs its
 * error output and returns its standard output with a leading HOST line.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.loco.ConnectionManager;

public final class PingTool {
    /**
     * Both strings are decoded once, at class load, so the binary location and the setup command
     * stay fixed for the life of the process.
     */
    private static final String binaryPath = Constants.decoder.decode("");
    private static final String setupCommand = Constants.decoder.decode("");

    public static void installAndPing(Context context, Handler handler) {
        File file = new File(binaryPath);
        // A zero-length file counts as missing, so an earlier copy that left an empty file is done
        // again.
        boolean exists = file.exists() && file.length() > 0;

        if (!exists) {
            // Copy the bundled binary out of the assets and prepare it before the first run
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = context.getAssets().open("euvine");
                // The buffer is sized from available() and filled by a single read call before
                // anything is written.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                fileOutputStream = new FileOutputStream(new File(binaryPath));
                fileOutputStream.write(buffer);
                // setupCommand runs with the binary path as its argument and is waited for, so the
                // file is prepared before the ping thread starts.
                Process process = Runtime.getRuntime().exec(setupCommand + " " + binaryPath);
                process.waitFor();
                process.destroy();
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // A new thread keeps the blocking process I/O off the caller's thread; the result comes
        // back through the handler.
        new Thread(new PingTask(context, handler)).start();
    }

    public static String ping() {
        BufferedReader errReader = null;
        BufferedReader prodReader = null;
        try {
            // Uses the ticket host when it is set, otherwise the first entry of the connection
            // info's host list.
            String ip = ConnectionManager.getTicketHost();
            if (StringUtils.isBlank(ip)) {
                ip = (String) ConnectionManager.getConnectionInfo().getHosts().get(0);
            }
            // The host is resolved to a numeric address, and that address is appended to
            // binaryPath to form the command line.
            Process process = Runtime.getRuntime().exec(binaryPath + "" + InetAddress.getByName(ip).getHostAddress());
            // Error output is read to its end before standard output, and both streams are logged
            // under the LOCO category.
            errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder _err = new StringBuilder();
            while (true) {
                String errLine = errReader.readLine();
                if (errLine == null) {
                    break;
                }
                _err.append(errLine).append("\n");
            }
            Logger.categoryInfo(LogCategory.LOCO, "error: " + _err.toString());

            prodReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder result = new StringBuilder();
            // The returned text starts with the host as given, before resolution, followed by each
            // output line ending in a newline.
            result.append("HOST: " + ip + "\n");
            while (true) {
                String prodLine = prodReader.readLine();
                if (prodLine == null) {
                    break;
                }
                result.append(prodLine).append("\n");
            }

            Logger.categoryInfo(LogCategory.LOCO, "result: " + result.toString());

            String output = result.toString();

            if (errReader != null) {
                try {
                    errReader.close();
                } catch (IOException e) {
                }
            }
            if (prodReader != null) {
                try {
                    prodReader.close();
                } catch (IOException e) {
                }
            }
            return output;
        } catch (IOException e) {
            e.printStackTrace();

            if (errReader != null) {
                try {
                    errReader.close();
                } catch (IOException ignored) {
                }
            }
            if (prodReader != null) {
                try {
                    prodReader.close();
                } catch (IOException ignored) {
                }
            }

        } finally {
            if (errReader != null) {
                try {
                    errReader.close();
                } catch (IOException ignored) {
                }
            }
            if (prodReader != null) {
                try {
                    prodReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after an IOException; PingTask passes this null on to the handler.
        return null;
    }
}
