package com.kakao.talk.net.send;
public final class ChatSendFactory {}
