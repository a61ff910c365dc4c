/*
 * Holds a friend's event summary (total, banner URL and an updated flag) read from an ApiResponse
 * and stamped with the local time it was built. hasExpired reports whether that snapshot is more
 * than three hours old. toJsonObject wraps the values back into an ApiResponse with status 0,
 * leaving out friendId and updatedAt.
 */
package com.kakao.talk.messenger;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseFactory;

public final class PlusEventInfo {
    private long friendId;
    public boolean updated;
    public int total;
    public String eventBannerImageUrl;
    private long updatedAt;

    public PlusEventInfo(long friendId, ApiResponse response) {
        this.total = response.getInt(PrefKeys.TOTAL);
        if (response.has(PrefKeys.EVENT_BANNER_IMAGE_URL)) {
            this.eventBannerImageUrl = response.getString(PrefKeys.EVENT_BANNER_IMAGE_URL);
        }
        // A missing UPDATED counts as 0, and only a value of exactly 1 sets updated; 2 reads as
        // false.
        int newPost = response.has(PrefKeys.UPDATED) ? response.getInt(PrefKeys.UPDATED) : 0;
        this.updated = newPost == 1;
        this.friendId = friendId;
        // Uses the device clock at construction, not a server time, so rebuilding from
        // toJsonObject restarts the three-hour window.
        this.updatedAt = System.currentTimeMillis();
    }

    public final boolean hasExpired() {
        // Three hours is 10,800,000 ms. Built at time T, the snapshot expires once now is greater
        // than T + 10,800,000; at exactly that time it is still fresh.
        return TimeUnit.HOURS.toMillis(3) + this.updatedAt < System.currentTimeMillis();
    }

    public final ApiResponse toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PrefKeys.STATUS, 0);
            jsonObject.put(PrefKeys.TOTAL, this.total);
            // JSONObject.put with a null value removes the key, so a missing banner stays absent
            // and round-trips back to null.
            jsonObject.put(PrefKeys.EVENT_BANNER_IMAGE_URL, this.eventBannerImageUrl);
            jsonObject.put(PrefKeys.UPDATED, this.updated ? 1 : 0);
        } catch (JSONException e) {
            // A JSONException is only logged, and the possibly partial object is still wrapped and
            // returned.
            Logger.errorStack(e);
        }
        return ApiResponseFactory.create(jsonObject);
    }

    @Override
    public final String toString() {
        // Includes hasExpired, so the string depends on the clock at the time it is called.
        return "PlusEventInfo [friendId=" + this.friendId + ", updated=" + this.updated + ", total=" + this.total + ", eventBannerImageUrl=" + this.eventBannerImageUrl + ", updatedAt=" + this.updatedAt + ", hasExpired=" + this.hasExpired() + "]";
    }
}
