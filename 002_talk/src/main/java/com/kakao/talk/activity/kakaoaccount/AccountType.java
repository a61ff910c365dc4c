package com.kakao.talk.activity.kakaoaccount;

/**
 * The step of a pending account verification, stored as an int in the preferences: Unknown when
 * none is pending, else the screen of the e-mail or password verification to go back to.
 */
public enum AccountType {
   Unknown(0),
   VerifyingEmailStep2(1),
   VerifyingEmailStep3(2),
   VerifyingPasswordStep2(3),
   VerifyingPasswordStep3(4);

   private final int value;

   AccountType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   /** The same stored int as getValue. */
   public final int getCode() {
      return this.value;
   }

   /** The step stored as value; Unknown for any value that names none. */
   public static AccountType fromValue(int value) {
      for(AccountType type : values()) {
         if(type.value == value) {
            return type;
         }
      }
      return Unknown;
   }
}
