package com.kakao.talk.vox.model;

import com.kakao.talk.config.Constants;

/**
 * Call info carried by a voice call chat message: the call id, the call server ("host:port") and
 * the room, plus the action that VoxCallMessage picks for it. VoxManager keeps the last one per
 * chat room.
 */
public final class VoxCallInfo {
    private final String callId;
    private final int senderId;
    private final String serverInfo;
    private final long chatId;
    private final long createdAt;
    private final long userId;
    private String serverIp = "";
    private int serverPort = 0;
    private String action;

    public VoxCallInfo(String callId, int senderId, String serverInfo, long chatId, long createdAt, long userId) {
        this.callId = callId;
        this.senderId = senderId;
        this.serverInfo = serverInfo;
        this.chatId = chatId;
        this.createdAt = createdAt;
        this.userId = userId;
        if (serverInfo != null) {
            // "host:port"; the port is the part after the last colon.
            int colon = serverInfo.lastIndexOf(':');
            if (colon < 0) {
                this.serverIp = serverInfo.trim();
            } else {
                this.serverIp = serverInfo.substring(0, colon).trim();
                try {
                    this.serverPort = Integer.parseInt(serverInfo.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    this.serverPort = 0;
                }
            }
        }
    }

    public String getCallId() {
        return callId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getChatId() {
        return chatId;
    }

    /** The user whose call message this is: the one who called. */
    public long getActiveUserId() {
        return userId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * What the chat room does with the info: an invite from someone else is shown as an incoming
     * call, a concurrence join joins the call, a cancel hides it, anything else is none.
     */
    public String getType() {
        if (Constants.ACTION_NORMAL_JOIN.equals(action)) {
            return Constants.CALL_TYPE_INVITE;
        } else if (Constants.ACTION_CONCURRENCE_JOIN.equals(action)) {
            return Constants.CALL_TYPE_JOIN;
        } else if (Constants.ACTION_CANCEL.equals(action)) {
            return Constants.CALL_TYPE_CANCEL;
        }
        return Constants.CALL_TYPE_NONE;
    }

    @Override
    public String toString() {
        return "VoxCallInfo[callId=" + callId + ", senderId=" + senderId + ", serverInfo=" + serverInfo + ", chatId=" + chatId
                + ", createdAt=" + createdAt + ", userId=" + userId + ", action=" + action + "]";
    }
}
