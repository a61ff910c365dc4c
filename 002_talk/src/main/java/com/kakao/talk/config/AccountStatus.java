package com.kakao.talk.config;

/**
 * State of the user's account as the server reports it in "statusCode" and as the app keeps it
 * under ACCOUNT_STATUS: 0 not set up yet, 1 active, 2 waiting for approval.
 */
public enum AccountStatus {
    Initial(0), Active(1), WaitingForApproval(2);

    private final int value;

    private AccountStatus(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * A code that names no state counts as Initial.
     */
    public static AccountStatus fromValue(final int value) {
        for (AccountStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return Initial;
    }
}
