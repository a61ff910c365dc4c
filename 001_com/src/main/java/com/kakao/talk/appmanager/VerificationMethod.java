/*
 * Verification channels. fromName matches the exact constant name and falls back to sms for null
 * or unknown input; getName returns that same name.
 */
package com.kakao.talk.appmanager;

public enum VerificationMethod {
  sms, voicecall, ivr;

  public static VerificationMethod fromName(String name) {
    VerificationMethod verificationMethod = sms;
    if (name != null) {
      for (VerificationMethod candidate : values()) {
        if (name.equals(candidate.toString())) {
          verificationMethod = candidate;
          break;
        }
      }
    }
    return verificationMethod;
  }

  public final String getName() {
    return toString();
  }
}
