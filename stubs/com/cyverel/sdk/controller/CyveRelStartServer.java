/*
 * Stand-in for the sign-in SDK (not rebuilt here): the shared request state and the server list.
 * The list comes from the setting cyverel.servers ("host:port,host:port", a system property that
 * the runs and tests point at this machine); no address is fixed in code.
 */
package com.cyverel.sdk.controller;

import android.os.Handler;

import com.cyverel.sdk.model.Server;

import java.util.ArrayList;
import java.util.List;

public class CyveRelStartServer {

    public static final String SERVERS_SETTING = "cyverel.servers";

    private static CyveRelStartServer instance;

    private String requestURL;
    private String flag;
    private Handler requestHandler;
    private List<Server> servers;
    private int serversIndex;
    private String host;
    private int port;

    public static synchronized CyveRelStartServer getInstance() {
        if (instance == null) {
            instance = new CyveRelStartServer();
        }
        return instance;
    }

    /**
     * Loads the server list from the setting and takes its first entry.
     */
    public void getMainServerInfo() {
        List<Server> list = new ArrayList<Server>();
        for (String entry : System.getProperty(SERVERS_SETTING, "").split(",")) {
            int colon = entry.lastIndexOf(':');
            if (colon > 0) {
                list.add(new Server(entry.substring(0, colon).trim(), Integer.parseInt(entry.substring(colon + 1).trim())));
            }
        }
        servers = list;
        serversIndex = 0;
        if (!list.isEmpty()) {
            host = list.get(0).getHost();
            port = list.get(0).getPort();
        }
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRequestHandler(Handler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public List<Server> getServers() {
        return servers;
    }

    public int getServersIndex() {
        return serversIndex;
    }

    public void setServersIndex(int serversIndex) {
        this.serversIndex = serversIndex;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
