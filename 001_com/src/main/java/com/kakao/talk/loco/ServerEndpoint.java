/*
 * Where to connect: a host, a port and the SslMode that decides whether TLS is used.
 */
package com.kakao.talk.loco;

public interface ServerEndpoint {
    public String getHost();

    public int getPort();

    public SslMode getSecurity();
}
