/*
 * Stand-in for the sign-in SDK (not rebuilt here): one entry of the server list.
 */
package com.cyverel.sdk.model;

public class Server {

    private final String host;
    private final int port;

    public Server(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
