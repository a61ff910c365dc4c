package com.kakao.talk.config;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.http2.ValueProvider;
import com.kakao.talk.net.ApiResponseHandler;

public final class MaintenanceChecker implements ValueProvider {

    @Override
    public final boolean isAvailable() {
        BaseGlobalApplication.getInstance().getConfig();
        // True for 60 seconds after the last UnderMaintenance status. A status at 1,000,000 ms
        // stays available until 1,060,000 ms.
        return ApiResponseHandler.isInMaintenance();
    }

    @Override
    public final Object getValue() {
        // Always carries the UnderMaintenance status code. The message key is added only
        // conditionally.
        return ApiResponseHandler.createMaintenanceJson();
    }
}
