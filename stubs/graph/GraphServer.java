/*
 * Stand-in for Facebook's Graph API servers (not to be had here): a loopback HTTP server that
 * answers /me for an access token it was given, with the user's id and name. route() sends the
 * Facebook SDK's https requests to graph.facebook.com here instead (a URL stream handler for the
 * whole JVM), so the app's code stays as it is. Used by the runs and tests that sign in to
 * Facebook.
 */
package graph;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphServer implements HttpHandler {

    private static GraphServer routed;

    private final Map<String, String[]> users = new HashMap<String, String[]>();
    private final HttpServer server;

    private GraphServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * The running stand-in, started on first use, with the SDK's Graph requests routed to it.
     */
    public static synchronized GraphServer route() throws IOException {
        if (routed == null) {
            routed = new GraphServer();
            final int port = routed.server.getAddress().getPort();
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith("facebook.com")) {
                        throw new IOException("no network here: " + url.getHost());
                    }
                    return new Routed(url, new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port,
                            url.getFile()));
                }
            });
        }
        return routed;
    }

    /**
     * A connection to the stand-in for a Graph URL. The SDK asks every connection for chunked
     * streaming, which Android's HttpURLConnection ignores on a GET but the JDK's does not: the
     * exchange is made by a plain JDK connection given the method, body flag and headers.
     */
    private static class Routed extends HttpURLConnection {
        private final URL target;
        private HttpURLConnection real;

        Routed(URL url, URL target) {
            super(url);
            this.target = target;
        }

        private HttpURLConnection real() throws IOException {
            if (real == null) {
                real = (HttpURLConnection) target.openConnection();
                real.setRequestMethod(method);
                real.setDoOutput(doOutput);
                for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                    for (String value : header.getValue()) {
                        real.addRequestProperty(header.getKey(), value);
                    }
                }
                connected = true;
            }
            return real;
        }

        @Override
        public void connect() throws IOException {
            real().connect();
        }

        @Override
        public void disconnect() {
            if (real != null) {
                real.disconnect();
            }
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return real().getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return real().getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return real == null ? null : real.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return real().getResponseCode();
        }

        @Override
        public String getHeaderField(String name) {
            try {
                return real().getHeaderField(name);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public synchronized void addUser(String accessToken, String id, String name) {
        users.put(accessToken, new String[] {id, name});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = null;
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("access_token=")) {
                token = URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
            }
        }
        String[] user;
        synchronized (this) {
            user = users.get(token);
        }
        int status = 200;
        String body;
        if (!exchange.getRequestURI().getPath().endsWith("/me")) {
            status = 404;
            body = "{\"error\":{\"message\":\"Unknown path\",\"type\":\"GraphMethodException\",\"code\":100}}";
        } else if (user == null) {
            status = 400;
            body = "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}";
        } else {
            body = "{\"id\":\"" + user[0] + "\",\"name\":\"" + user[1] + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
