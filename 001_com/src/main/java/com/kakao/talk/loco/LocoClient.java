package com.kakao.talk.loco;

/**
 * Contract for one socket connection. connect with force reconnects even when already connected
 * and returns true on success. isConnected is also true while a connection attempt is still in
 * progress. sendAndWait waits for the response and can throw InterruptedException; getTimeout is
 * the wait for a callback.
 */
public interface LocoClient {

    /**
     * Loco Client 가 사용할 Host 를 설정하고, 그 Host 에 Socket 연결을 생성한다.
     *
     * @param host    Loco Client 에서 접속 할 IP 주소
     * @param port    Loco Client 에서 접속 할 Port 번호
     * @param force   강제 연결. 이미 연결되어 있었어도 다시 연결.
     * @return 연결 성공시 true
     */
    public boolean connect(String host, int port, boolean force);

    /**
     * 연결을 끊는다.
     *
     * @param shutdown 리스너에 전달되는 종료 여부
     * @return 연결되어 있었을 경우 true
     */
    public boolean disconnect(boolean shutdown);

    /**
     * 이미 Loco Client가 연결되어 있는지 혹은 그 사이에 어떤 작업을 처리하고 있는지 여부를 확인한다.
     *
     * @return 연결 시도중이거나 연결된 상태일 경우 true
     */
    boolean isConnected();


    /**
     * disconnect(true) 와 같다.
     *
     * @return 연결되어 있었을 경우 true
     */
    boolean disconnect();

    /**
     * 패킷을 전송한다.
     *
     * @param resCallback response callback
     * @param packet 보낼 패킷
     * @param timeOutMilSec 응답 대기 시간
     * @return 전송 결과
     */
    SendResult send(RequestCallback resCallback, OutgoingPacket packet, long timeOutMilSec);

    /**
     * 패킷을 보내고 응답을 기다린다.
     *
     * @param resCallback response callback
     * @param packet 보낼 패킷
     * @return Loco Response
     * @throws InterruptedException
     */
    SendResult sendAndWait(RequestCallback resCallback, OutgoingPacket packet, long priority, long timeOutMilSec) throws InterruptedException;


    /**
     * 콜백 호출 대기 타임아웃 반환
     */
    long getTimeout();

    /**
     * 현재 사용중인 host 반환.
     *
     * @return host
     */
    String getHost();

    /**
     * 현재 사용중인 포트 반환.
     *
     * @return port
     */
    int getPort();

    /**
     * 현재 LocoClient 동작 시, 사용중인 SSL Session 객체를 반환한다.
     */
    public SslMode getSession();

} // end of interface LocoClient
