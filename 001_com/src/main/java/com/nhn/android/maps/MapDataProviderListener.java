package com.nhn.android.maps;

import com.nhn.android.maps.response.AddressInfo;
import com.nhn.android.maps.response.ApiError;

/**
 * 장소 검색 결과 콜백 리스너
 */
public interface MapDataProviderListener {

    /**
     * Receives the lookup result together with an ApiError for the same request.
     */
    void onPlacemarkFound(AddressInfo placemark, ApiError error);
}
