/*
 * A chat log whose displayed message is a fixed resource string, with the superclass message as
 * the fallback when that resource is missing. After parsing, its attachment JSON is turned into a
 * LocationInfo.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceTextModel extends ChatLog {
    private LocationInfo location;

    @Override
    public final String getMessage() {
        Resources resources = GlobalApplication.getInstance2().getResources();
        try {
            return resources.getString(2131559333);
        } catch (Resources.NotFoundException e) {
            return super.getMessage();
        }
    }

    @Override
    public final void onParsed() {
        super.onParsed();

        try {
            // Runs after the superclass parse. Invalid attachment JSON is logged and leaves
            // location unchanged.
            location = new LocationInfo(new JSONObject(getAttachment()));
        } catch (JSONException e) {
            Logger.warn(e);
        }
    }
}
