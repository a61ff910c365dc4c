/*
 * Single-method callback run by the chat room load task and the login retry tasks.
 */
package com.kakao.talk.loco;

interface LocoCallback {
    void execute();
}
