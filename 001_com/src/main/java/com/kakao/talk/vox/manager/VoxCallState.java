/*
 * Call states, each tagged with an integer code. UNKNOWN carries 99, and the rest carry 0 to 12 in
 * declaration order.
 */
package com.kakao.talk.vox.manager;

public enum VoxCallState
{
    UNKNOWN(99),
    DISCONNECTED(0),
    DISCONNECTING(1),
    CONNECTING(2),
    CONNECTED(3),
    JOINNING(4),
    UPDATE(5),
    ASK_JOIN(6),
    VSS_CONNECTING(7),
    VSS_CONNECTED(8),
    PAUSE(9),
    GROUPCALL_VALIDATE(10),
    LINEBUSYHOLDING(11),
    VALIDATE_ON_DISCONNECTED(12);

    private final int code;

    private VoxCallState(int code) {
        this.code = code;
    }
}
