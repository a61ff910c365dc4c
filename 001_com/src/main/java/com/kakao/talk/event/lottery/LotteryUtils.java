/*
 * Has no members; the private constructor stops anyone from creating an instance.
 */
package com.kakao.talk.event.lottery;

public final class LotteryUtils {

  private LotteryUtils() {}

}
