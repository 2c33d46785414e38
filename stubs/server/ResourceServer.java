/*
 * Stand-in for the app's resource servers (editor resources and templates, stickers, cosmetics,
 * watermarks, update xml, privacy text, gift list), which can't be had here. It serves the sample
 * files under stubs/server/files, on the loopback interface only. The files of host H are in
 * files/H/, so https://stickers.example/sticker/sticker_list.json is served from
 * files/stickers.example/sticker/sticker_list.json. The app sends its requests here when the system
 * property resource.server names this server (see app.download.ResourceHost).
 *
 *   java stubs/server/ResourceServer.java [--port N] [--root DIR] [--exit-on-eof]
 *
 * --port 0 picks a free port (default 8765); --root defaults to stubs/server/files (run it from the
 * project root).
 * Prints "ResourceServer http://127.0.0.1:PORT" once it listens, then one line per request. A file
 * is answered with 200, or with 206 and the rest of it for "Range: bytes=N-" when N > 0; anything
 * else gets 404 (416 for a range past the end). --exit-on-eof stops the server when its standard
 * input closes, so a server started by tests goes away with them.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class ResourceServer {

    public static void main(String[] args) throws IOException {
        int port = 8765;
        Path root = null;
        boolean exitOnEof = false;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[++i]);
            } else if ("--root".equals(args[i])) {
                root = Paths.get(args[++i]);
            } else if ("--exit-on-eof".equals(args[i])) {
                exitOnEof = true;
            } else {
                System.err.println("usage: java ResourceServer.java [--port N] [--root DIR] [--exit-on-eof]");
                System.exit(2);
            }
        }
        if (root == null) {
            root = Paths.get("stubs/server/files");
        }
        final Path base = root.toAbsolutePath().normalize();
        if (!base.toFile().isDirectory()) {
            System.err.println("ResourceServer: no folder " + base);
            System.exit(2);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(base, exchange);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("ResourceServer http://127.0.0.1:" + server.getAddress().getPort() + " serving " + base);
        System.out.flush();
        if (exitOnEof) {
            while (System.in.read() != -1) {
                // only waits for the end of the input
            }
            System.exit(0);
        }
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
        File file = root.resolve(path.replaceFirst("^/+", "")).normalize().toFile();
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
        }
        int code;
        if (!"GET".equals(exchange.getRequestMethod()) || !file.toPath().startsWith(root) || !file.isFile()) {
            code = 404;
        } else if (start > 0 && start >= file.length()) {
            code = 416;
        } else {
            code = start > 0 ? 206 : 200;
        }
        System.out.println(exchange.getRequestMethod() + " " + path + (start > 0 ? " from " + start : "") + " " + code);
        System.out.flush();
        if (code >= 400) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        long length = file.length() - start;
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if (code == 206) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    private static String contentType(String name) {
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "json":
                return "application/json";
            case "xml":
                return "text/xml; charset=utf-8";
            case "html":
                return "text/html; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "zip":
                return "application/zip";
            case "ttf":
                return "font/ttf";
            default:
                return "application/octet-stream";
        }
    }
}
