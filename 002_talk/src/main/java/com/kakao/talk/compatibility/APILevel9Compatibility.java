package com.kakao.talk.compatibility;

/**
 * SDK 9 and higher: ApiCompatibility loads this by name; it behaves as level 8.
 */
public class APILevel9Compatibility extends APILevel8Compatibility {
}
