package com.nhn.android.maps.response;

/**
 * The address of a point as the map server returns it: province, city and district, the point
 * itself, or the error the server reported instead (error, from LayerHolder).
 */
public final class AddressInfo extends com.nhn.android.maps.internal.LayerHolder {
    public String province;
    public String city;
    public String district;
    public double longitude;
    public double latitude;

    /** The address on one line, its parts separated by spaces; empty parts are left out. */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{this.province, this.city, this.district}) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
