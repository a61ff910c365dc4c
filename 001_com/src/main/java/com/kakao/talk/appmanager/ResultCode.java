/*
 * Maps numeric server result codes to names. fromCode scans every constant in turn and returns
 * UNDEFINED for any code that does not match, so callers never get null.
 */
package com.kakao.talk.appmanager;

public enum ResultCode {
  UNDEFINED(-999999),
  MigrationFailure(-100001),
  InvalidToken(-100002),
  NoIVRRecord(-101),
  IVRPhoneNumberMismatch(-102),
  IVRAuthExpired(-103),
  MismatchPassCode(-31),
  ExceedDailyRequestLimitSMS(-32),
  ExceedDailyRequestLimitVoiceCall(-33),
  TooManyRequestADay(-20),
  Success(0),
  SuccessWithDeviceChanged(11),
  SuccessSameUser(100),
  SuccessWithAuthorized(800);

  private final int code;

  ResultCode(int code) {
    this.code = code;
  }

  public static ResultCode fromCode(int code) {
    for (ResultCode result : values()) {
      if (result.code == code) {
        return result;
      }
    }
    // Example: fromCode(5) matches no constant and yields UNDEFINED, whose own code is -999999.
    return UNDEFINED;
  }

  public final int getCode() {
    return code;
  }
}
