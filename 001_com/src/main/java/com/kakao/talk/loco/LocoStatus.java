/*
 * Three connection states; the static setters are the only writers of LocoManager's shared
 * volatile status field.
 */
package com.kakao.talk.loco;

public enum LocoStatus {
    DISCONNECTED,
    GETTING_TICKET,
    LOGIN_COMPLETE;

    public static void setDisconnected() {
        LocoManager.status = DISCONNECTED;
    }

    public static void setGettingTicket() {
        LocoManager.status = GETTING_TICKET;
    }

    public static void setLoginComplete() {
        LocoManager.status = LOGIN_COMPLETE;
    }
}
