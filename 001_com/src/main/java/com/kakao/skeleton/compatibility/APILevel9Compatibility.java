package com.kakao.skeleton.compatibility;

import android.annotation.TargetApi;

/**
 * API 레벨 9. BaseCompatibility picks it for SDK 9 and 10; level 8 already covers what these need,
 * and level 11 builds on it.
 */
@TargetApi(value = 9)
public class APILevel9Compatibility extends APILevel8Compatibility {

}
