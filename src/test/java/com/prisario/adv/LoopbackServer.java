package com.prisario.adv;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * A small HTTP server on the loopback interface for the tests of this area: it answers GET with
 * the text put under a path, and 404 for any other path.
 */
public class LoopbackServer {
    private static final String RESOURCE_SERVER_PROPERTY = "resource.server";

    private final HttpServer server;
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    public LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /**
     * Runs the call with the resource-server setting (app.download.ResourceHost) unset, so urls
     * of this server given inside it are kept as they are.
     */
    public static <T> T unmoved(Supplier<T> call) {
        String saved = System.getProperty(RESOURCE_SERVER_PROPERTY);
        System.clearProperty(RESOURCE_SERVER_PROPERTY);
        try {
            return call.get();
        } finally {
            if (saved != null) {
                System.setProperty(RESOURCE_SERVER_PROPERTY, saved);
            }
        }
    }

    /**
     * Serves the body under the path; null makes the path answer 404.
     */
    public void put(String path, String body) {
        if (body == null) {
            files.remove(path);
        } else {
            files.put(path, body);
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
