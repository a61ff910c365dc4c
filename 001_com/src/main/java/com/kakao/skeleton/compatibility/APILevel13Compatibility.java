package com.kakao.skeleton.compatibility;

import android.annotation.TargetApi;

/**
 * API 레벨 13
 */
@TargetApi(value = 13)
public class APILevel13Compatibility extends APILevel11Compatibility {

}
