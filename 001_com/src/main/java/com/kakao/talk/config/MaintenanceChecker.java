package com.kakao.talk.config;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.http2.ValueProvider;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public final class MaintenanceChecker implements ValueProvider {
    private static String maintenanceMessage;
    private static long lastCheckTime;

    @Override
    public final boolean isAvailable() {
        BaseGlobalApplication.getInstance().getConfig();
        // True for 60 seconds after lastCheckTime. A check at 1,000,000 ms stays available until
        // 1,060,000 ms.
        return 60000L + lastCheckTime > System.currentTimeMillis();
    }

    @Override
    public final Object getValue() {
        // Always carries the UnderMaintenance status code. The message key is added only
        // conditionally.
        JSONObject response = new JSONObject();
        try {
            response.put(Constants.STATUS, ResultCode.UnderMaintenance.getCode());
            if (!StringUtils.isBlank(maintenanceMessage)) {
                response.put(Constants.MESSAGE, maintenanceMessage);
            }
            return response;
        } catch (JSONException e) {
            Logger.error(e);
        }
        return response;
    }
}
