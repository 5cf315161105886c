/*
 * Stand-in for the sign-in service's server (not rebuilt here): a small HTTP server on loopback
 * with an in-memory account table. Calls: /guest (deviceid), /login (username, password),
 * /bind (openid, username, password) and /rename (openid, username). Each answer is JSON with the
 * call's name as "cmd" and a "code": 0 done, 48 wrong password, 49 no such user, 50 name taken,
 * 51 no such account. Started by the runs and tests that sign in.
 */
package com.cyverel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CyveRelServer implements HttpHandler {

    static final int WRONG_PASSWORD = 48;
    static final int NO_SUCH_USER = 49;
    static final int NAME_TAKEN = 50;
    static final int NO_SUCH_ACCOUNT = 51;

    private static class Account {
        String username;
        String password;
        String openid;
        String deviceid;
        boolean guest;
    }

    private final Map<String, Account> byOpenid = new HashMap<String, Account>();
    private HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. */
    public static CyveRelServer start(int port) throws IOException {
        CyveRelServer handler = new CyveRelServer();
        handler.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handler.server.createContext("/", handler);
        handler.server.start();
        return handler;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JSONObject answer;
        try {
            synchronized (byOpenid) {
                answer = answer(call, q);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer == null ? "{\"msg\":\"no such call\"}" : answer.toString()).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String call, Map<String, String> q) throws JSONException {
        Account account;
        if ("guest".equals(call)) {
            account = null;
            for (Account a : byOpenid.values()) {
                if (a.guest && a.deviceid.equals(q.get("deviceid"))) {
                    account = a;
                }
            }
            if (account == null) {
                account = new Account();
                account.openid = "oid" + (100001 + byOpenid.size());
                account.username = "guest" + (100001 + byOpenid.size());
                account.password = Long.toString(Double.doubleToLongBits(Math.random()) & 0xffffffffL, 36);
                account.deviceid = String.valueOf(q.get("deviceid"));
                account.guest = true;
                byOpenid.put(account.openid, account);
            }
            return reply(call, 0, "", account).put("password", account.password);
        }
        if ("login".equals(call)) {
            account = byName(q.get("username"));
            if (account == null) {
                return reply(call, NO_SUCH_USER, "No such user", null);
            }
            if (!account.password.equals(q.get("password"))) {
                return reply(call, WRONG_PASSWORD, "Wrong password", null);
            }
            return reply(call, 0, "", account);
        }
        if (!"bind".equals(call) && !"rename".equals(call)) {
            return null;
        }
        account = byOpenid.get(q.get("openid"));
        if (account == null || ("bind".equals(call) && !account.guest)) {
            return reply(call, NO_SUCH_ACCOUNT, "No such guest account", null);
        }
        Account other = byName(q.get("username"));
        if (other != null && other != account) {
            return reply(call, NAME_TAKEN, "That name is taken", null);
        }
        account.username = q.get("username");
        if ("bind".equals(call)) {
            account.password = q.get("password");
            account.guest = false;
        }
        return reply(call, 0, "", account);
    }

    private Account byName(String username) {
        for (Account a : byOpenid.values()) {
            if (a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject reply(String call, int code, String msg, Account account) throws JSONException {
        JSONObject answer = new JSONObject().put("cmd", call).put("code", code).put("msg", msg);
        if (account != null) {
            answer.put("username", account.username).put("openid", account.openid).put("guest", account.guest);
        }
        return answer;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
