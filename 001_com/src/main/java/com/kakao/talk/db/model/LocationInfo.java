/*
 * An immutable place value holding coordinates, a name and an address, which converts to and from
 * a JSON object using the shared key constants.
 */
package com.kakao.talk.db.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

public final class LocationInfo {
    public final double latitude;
    public final double longitude;
    public final String name;
    public final String address;

    public LocationInfo(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }

    public LocationInfo(JSONObject json) {
        // Missing keys give NaN coordinates and an empty name and address instead of failing.
        this.latitude = json.optDouble(Constants.KEY_LATITUDE);
        this.longitude = json.optDouble(Constants.KEY_LONGITUDE);
        this.name = json.optString(Constants.KEY_NAME);
        this.address = json.optString(Constants.KEY_ADDRESS);
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        // org.json rejects NaN or infinite doubles, so a location read from JSON without
        // coordinates throws on the first put. The error is logged and an empty object is
        // returned.
        try {
            json.put(Constants.KEY_LATITUDE, latitude);
            json.put(Constants.KEY_LONGITUDE, longitude);
            json.put(Constants.KEY_NAME, name);
            json.put(Constants.KEY_ADDRESS, address);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }
}
