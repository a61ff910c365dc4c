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

    ReportRunnable(NetworkTestActivity foo, String reportParam) {
        this.activity = foo;
        this.report = reportParam;
    }

    @Override
    public final void run() {
        // The progress dialog is posted before the request starts.
        this.activity.handler.post(new ProgressRunnable(activity, true));
        try {
            HttpPost ohpost;
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                ohpost = new HttpPost(String.format("http://%s/%s/%s.%s", ServerHosts.reportHost, Constants.REPORT_PATH, Constants.REPORT_PAGE, Constants.REPORT_EXTENSION));
                Logger.debug("report : " + this.report);
                List localArrayList = new ArrayList();
                // The whole report travels as a single form-encoded field, named by
                // Constants.REPORT_PARAM.
                localArrayList.add(new BasicNameValuePair(Constants.REPORT_PARAM, this.report));
                ohpost.setEntity(new UrlEncodedFormEntity(localArrayList));
                httpClient.execute(ohpost);
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        } finally {
            // Running in finally means the hide step is posted whether the request succeeded or
            // threw.
            this.activity.handler.post(new ProgressRunnable(this.activity, false));
        }
    }
}
