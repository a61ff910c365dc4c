/*
 * Ordered steps of registration. fromName maps a name back to its step; null or unknown names,
 * including ones with different case, give NothingDone.
 */
package com.kakao.talk.appmanager;

public enum RegistrationStep {
  NothingDone, TermsDone, PhoneNumberDone, PassCodeDone, AllDone;

  public static RegistrationStep fromName(String name) {
    RegistrationStep currentStep = NothingDone;
    if (name != null) {
      for (RegistrationStep selectStep : values()) {
        if (name.equals(selectStep.toString())) {
          currentStep = selectStep;
          break;
        }
      }
    }
    return currentStep;
  }
}
