/*
 * Maps server status codes to the cases that the callbacks switch on. fromCode returns UNDEFINED
 * for any unlisted code, which then takes a switch's default branch.
 */
package com.kakao.talk.activity.friend;

public enum ResultCode
{
  UNDEFINED(-999999),
  Success(0),
  NoSuchUserFound(-1002);
  
  private final int code;
  
  private ResultCode(int code)
  {
    this.code = code;
  }
  
  public static ResultCode fromCode(int code)
  {
    for (ResultCode resultCode : values())
    {
      if (resultCode.code == code) {
        return resultCode;
      }
    }
    return UNDEFINED;
  }
}
