/*
 * Maps LOCO method names to enum constants in both directions. toBytes gives a constant's code
 * bytes; fromBytes switches on the first character, then compares whole byte arrays, and returns
 * NONE when nothing matches. Every code is at most 10 plain ASCII letters, so each fits
 * PacketHeader's 11-byte method field. Constant names and wire codes differ, for example MESSAGE
 * is "MSG", so names read off the wire must be looked up through fromBytes and not valueOf.
 */
package com.kakao.talk.loco;

import com.kakao.talk.background.StringUtils;

import java.util.Arrays;

public enum PacketType {
    /**
     * Has an empty code and is never matched by fromBytes; it is only the result for empty input
     * or an unrecognised name.
     */
    NONE(""),

    ACHAT_LOGS("ACHATLOGS"),
    ACHECK_LOST("ACHKLOST"),
    ADD_MEMBER("ADDMEM"),
    BLOCK("BLOCK"),
    BLOCK_SPAM("BLOCKSPAM"),
    BUY_CALLSERVER("BUYCS"),
    CLEAR_BADGE("CLRBDG"),
    CHANGE_SVR("CHANGESVR"),
    CHAT_INFO("CHATINFO"),
    CHAT_ON("CHATON"),
    CHAT_OFF("CHATOFF"),
    CHATROOM("CHATROOM"),
    CHANGE_META("CHGMETA"),
    CHECKIN("CHECKIN"),
    CREATE("CREATE"),
    CREATE_AND_WRITE("CWRITE"),
    DECREASE_UNREAD("DECUNREAD"),
    DELETE_MEMBER("DELMEM"),
    GET_CONFIG("GETCONF"),
    GET_META("GETMETA"),
    HINT("HINT"),
    INITLIST("INITLIST"),
    LEAVE_CHAT("LEAVE"),
    LEFT("LEFT"),
    LOGIN("LOGIN"),
    MEMBER("MEMBER"),
    MESSAGE("MSG"),
    NET_TEST("NETTEST"),
    NEW_CHAT_LIST("NCHATLIST"),
    NEW_MEMBER("NEWMEM"),
    NOTI_READ("NOTIREAD"),
    PING("PING"),
    SET_MEMBER_CHAT_META("SETMCMETA"),
    SET_META("SETMETA"),
    SYNC_CHAT_LIST("SCHATLIST"),
    SYNC_MESSAGE("SYNCMSG"),
    UNBLOCK("UNBLOCK"),
    UPDATE_CHAT("UPDATECHAT"),
    WRITE("WRITE"),
    WELCOME("WELCOME");

    private String code;

    private PacketType(String code) {
        this.code = code;
    }

    /**
     * Encodes with the platform default charset and returns a new array on each call.
     */
    public final byte[] toBytes() {
        return this.code.getBytes();
    }

    public static PacketType fromBytes(byte[] bytes) {
        // An empty array returns NONE before the first character is read.
        if (bytes.length <= 0) return NONE;

        // Arrays.equals below needs equal lengths, so a name like "PING" padded to 11 bytes only
        // matches once the padding is removed.
        final byte[] tmp = StringUtils.trimNullBytes(bytes);

        // 첫 글자로 후보를 좁힌 뒤 전체 바이트를 비교
        switch ((char) tmp[0]) {
            // A new constant needs a branch under its first letter in this switch, otherwise
            // fromBytes returns NONE for it; for example, "PING" trimmed reaches case 'P' and
            // matches PING.
            case 'A':
                if (Arrays.equals(tmp, ACHAT_LOGS.toBytes())) {
                    return ACHAT_LOGS;
                } else if (Arrays.equals(tmp, ADD_MEMBER.toBytes())) {
                    return ADD_MEMBER;
                } else if (Arrays.equals(tmp, ACHECK_LOST.toBytes())) {
                    return ACHECK_LOST;
                }
                break;
            case 'B':
                if (Arrays.equals(tmp, BLOCK.toBytes())) {
                    return BLOCK;
                } else if (Arrays.equals(tmp, BLOCK_SPAM.toBytes())) {
                    return BLOCK_SPAM;
                } else if (Arrays.equals(tmp, BUY_CALLSERVER.toBytes())) {
                    return BUY_CALLSERVER;
                }
                break;
            // Matching is exact, so codes that share a prefix, such as "CHATON" and "CHATROOM",
            // never clash, and the order of checks within a case does not change the result;
            // "CWRITE" belongs here because it starts with C.
            case 'C':
                if (Arrays.equals(tmp, CLEAR_BADGE.toBytes())) {
                    return CLEAR_BADGE;
                } else if (Arrays.equals(tmp, CHAT_ON.toBytes())) {
                    return CHAT_ON;
                } else if (Arrays.equals(tmp, CHAT_OFF.toBytes())) {
                    return CHAT_OFF;
                } else if (Arrays.equals(tmp, CHAT_INFO.toBytes())) {
                    return CHAT_INFO;
                } else if (Arrays.equals(tmp, CHATROOM.toBytes())) {
                    return CHATROOM;
                } else if (Arrays.equals(tmp, CREATE_AND_WRITE.toBytes())) {
                    return CREATE_AND_WRITE;
                } else if (Arrays.equals(tmp, CHANGE_META.toBytes())) {
                    return CHANGE_META;
                } else if (Arrays.equals(tmp, CHECKIN.toBytes())) {
                    return CHECKIN;
                } else if (Arrays.equals(tmp, CREATE.toBytes())) {
                    return CREATE;
                } else if (Arrays.equals(tmp, CHANGE_SVR.toBytes())) {
                    return CHANGE_SVR;
                }
                break;
            case 'D':
                if (Arrays.equals(tmp, DECREASE_UNREAD.toBytes())) {
                    return DECREASE_UNREAD;
                } else if (Arrays.equals(tmp, DELETE_MEMBER.toBytes())) {
                    return DELETE_MEMBER;
                }
                break;
            case 'G':
                if (Arrays.equals(tmp, GET_CONFIG.toBytes())) {
                    return GET_CONFIG;
                } else if (Arrays.equals(tmp, GET_META.toBytes())) {
                    return GET_META;
                }
                break;
            case 'H':
                if (Arrays.equals(tmp, HINT.toBytes())) {
                    return HINT;
                }
                break;
            case 'I':
                if (Arrays.equals(tmp, INITLIST.toBytes())) {
                    return INITLIST;
                }
                break;
            // LEAVE_CHAT's code is "LEAVE", so it is found under 'L' next to LOGIN and LEFT.
            case 'L':
                if (Arrays.equals(tmp, LOGIN.toBytes())) {
                    return LOGIN;
                } else if (Arrays.equals(tmp, LEAVE_CHAT.toBytes())) {
                    return LEAVE_CHAT;
                } else if (Arrays.equals(tmp, LEFT.toBytes())) {
                    return LEFT;
                }
                break;
            // MESSAGE is under 'M' because its code is "MSG".
            case 'M':
                if (Arrays.equals(tmp, MESSAGE.toBytes())) {
                    return MESSAGE;
                } else if (Arrays.equals(tmp, MEMBER.toBytes())) {
                    return MEMBER;
                }
                break;
            case 'N':
                if (Arrays.equals(tmp, NEW_CHAT_LIST.toBytes())) {
                    return NEW_CHAT_LIST;
                } else if (Arrays.equals(tmp, NEW_MEMBER.toBytes())) {
                    return NEW_MEMBER;
                } else if (Arrays.equals(tmp, NOTI_READ.toBytes())) {
                    return NOTI_READ;
                } else if (Arrays.equals(tmp, NET_TEST.toBytes())) {
                    return NET_TEST;
                }
                break;
            case 'P':
                if (Arrays.equals(tmp, PING.toBytes())) {
                    return PING;
                }
                break;
            // SET_MEMBER_CHAT_META's code is "SETMCMETA", different from SET_META's "SETMETA".
            case 'S':
                if (Arrays.equals(tmp, SET_META.toBytes())) {
                    return SET_META;
                } else if (Arrays.equals(tmp, SET_MEMBER_CHAT_META.toBytes())) {
                    return SET_MEMBER_CHAT_META;
                } else if (Arrays.equals(tmp, SYNC_MESSAGE.toBytes())) {
                    return SYNC_MESSAGE;
                } else if (Arrays.equals(tmp, SYNC_CHAT_LIST.toBytes())) {
                    return SYNC_CHAT_LIST;
                }
                break;
            case 'U':
                if (Arrays.equals(tmp, UNBLOCK.toBytes())) {
                    return UNBLOCK;
                } else if (Arrays.equals(tmp, UPDATE_CHAT.toBytes())) {
                    return UPDATE_CHAT;
                }
                break;
            case 'W':
                if (Arrays.equals(tmp, WRITE.toBytes())) {
                    return WRITE;
                }
                else if(Arrays.equals(tmp,WELCOME.toBytes())){
                    return WELCOME;
                }
                break;
        }

        // Reached when the first character has no case, for example 'E' or any lowercase letter,
        // or when no candidate under that letter matched.
        return NONE;
    }
}
