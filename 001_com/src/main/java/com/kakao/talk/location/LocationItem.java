/*
 * Holds one place's latitude, longitude, title and address, filled either through setters or by
 * fromJson from a JSON object with geometry.location.lat/lng, name and formatted_address keys.
 * toGeoPoint turns the stored degrees into integer microdegrees; coordinates never set stay 0.
 */
package com.kakao.talk.location;

import com.google.android.maps.GeoPoint;
import com.kakao.skeleton.log.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value holder with coordinates in decimal degrees, 0 until set.
 */
public final class LocationItem implements Serializable {
  private double latitude;
  private double longitude;
  private String address;
  private String title;

  /**
   * Returns null for a null response, and also when any needed key is missing or has the wrong
   * type, because getJSONObject, getDouble and getString throw JSONException, which is logged; a
   * partly filled item is never returned.
   */
  public static LocationItem fromJson(JSONObject response) {
    if (response == null) {
      return null;
    }

    LocationItem item = new LocationItem();
    try {
      JSONObject geometry = response.getJSONObject("geometry");
      if (geometry != null) {
        JSONObject location = geometry.getJSONObject("location");
        if (location != null) {
          item.latitude = location.getDouble("lat");
          item.longitude = location.getDouble("lng");
        }
      }

      item.title = response.getString("name");
      item.address = response.getString("formatted_address");
    } catch (JSONException e) {
      Logger.error(e);
      item = null;
    }

    return item;
  }

  // GeoPoint takes microdegrees, so round to 6 decimals and scale by 1e6
  public final GeoPoint toGeoPoint() {
    double latitude = this.latitude;
    double longitude = this.longitude;

    // Building from the String form keeps the short decimal Java prints for the double instead of
    // its full binary expansion, so HALF_UP rounding acts on the digits a reader sees.
    BigDecimal latitudeDecimal = new BigDecimal(String.valueOf(latitude));
    BigDecimal longitudeDecimal = new BigDecimal(String.valueOf(longitude));

    BigDecimal latitudeScale = latitudeDecimal.setScale(6, RoundingMode.HALF_UP);
    BigDecimal longitudeScale = longitudeDecimal.setScale(6, RoundingMode.HALF_UP);
    BigDecimal toMicro = BigDecimal.valueOf(1E6);
    BigDecimal latitudeMicro = latitudeScale.multiply(toMicro);
    BigDecimal longitudeMicro = longitudeScale.multiply(toMicro);

    // Example: 37.5665351 rounds to 37.566535 and becomes 37566535, while 127.0000005 rounds up to
    // 127.000001, giving 127000001; the product is whole, so intValue drops only zero decimals.
    return new GeoPoint(latitudeMicro.intValue(), longitudeMicro.intValue());
  }

  public final void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public final void setAddress(String address) {
    this.address = address;
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public final double getLongitude() {
    return this.longitude;
  }

  public final String getAddress() {
    return this.address;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String getTitle() {
    return this.title;
  }

  @Override
  public final String toString() {
    return "LocationItem [latitude=" + this.latitude + ", longitude=" + this.longitude + ", address=" + this.address + ", title=" + this.title + "]";
  }
}
