/*
 * Uploads a network test report to the report host as a form-encoded POST; RetryTestListener
 * queues it on the task queue. Around the request it posts ProgressRunnable to the activity's
 * handler, showing the progress indicator before the upload and clearing it afterward.
 */
package com.kakao.talk.activity.nettest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;

final class ReportRunnable implements Runnable {
    final NetworkTestActivity activity;
    final String report;

    ReportRunnable(NetworkTestActivity activity, String report) {
        this.activity = activity;
        this.report = report;
    }

    @Override
    public final void run() {
        // Posting through the handler makes the indicator change run on the handler's thread, not
        // on the thread running this task.
        this.activity.handler.post(new ProgressRunnable(activity, true));
        try {
            HttpPost httpPost;
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                // The URL joins the configured report host, path, page and extension.
                httpPost = new HttpPost(String.format("http://%s/%s/%s.%s", ServerHosts.reportHost, Constants.REPORT_PATH, Constants.REPORT_PAGE, Constants.REPORT_EXTENSION));
                Logger.debug("report : " + this.report);
                List params = new ArrayList();
                // The whole JSON report is sent as the single form field named by
                // Constants.REPORT_PARAM.
                params.add(new BasicNameValuePair(Constants.REPORT_PARAM, this.report));
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                httpClient.execute(httpPost);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down whether or not the request succeeded, which
                // releases the client's connections.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        } finally {
            // This outer finally clears the indicator even when something that is not an Exception
            // escapes the inner block.
            this.activity.handler.post(new ProgressRunnable(this.activity, false));
        }
    }
}
