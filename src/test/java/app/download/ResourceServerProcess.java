package app.download;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the resource-server stand-in (stubs/server/ResourceServer.java) once per test JVM, on a
 * free loopback port, and points the app at it through the {@value ResourceHost#PROPERTY} system
 * property. The server's output goes to target/resource-server.log; it stops when this JVM ends.
 * When the property is already set (a server started by hand), that server is used.
 */
public final class ResourceServerProcess {
    /**
     * The folder the server serves, set beside the server url.
     */
    public static final String FILES_PROPERTY = "resource.server.files";

    private static Process process;
    private static OutputStream keepAlive;

    private ResourceServerProcess() {
    }

    /**
     * The server's url, e.g. http://127.0.0.1:40123.
     */
    public static synchronized String ensureStarted() {
        String server = System.getProperty(ResourceHost.PROPERTY);
        if (server != null) {
            return server;
        }
        File project = projectRoot();
        File files = new File(project, "stubs/server/files");
        File log = new File(System.getProperty("user.dir"), "target/resource-server.log");
        log.getParentFile().mkdirs();
        log.delete();
        try {
            process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    new File(project, "stubs/server/ResourceServer.java").getPath(),
                    "--port", "0", "--root", files.getPath(), "--exit-on-eof")
                    .redirectErrorStream(true).redirectOutput(log).start();
            // The server ends when this pipe closes, i.e. with this JVM.
            keepAlive = process.getOutputStream();
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline && process.isAlive()) {
                String first = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream()
                        .filter(line -> line.startsWith("ResourceServer ")).findFirst().orElse(null) : null;
                if (first != null) {
                    server = first.split(" ")[1];
                    System.setProperty(FILES_PROPERTY, files.getAbsolutePath());
                    System.setProperty(ResourceHost.PROPERTY, server);
                    return server;
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("resource server did not start", e);
        }
        throw new IllegalStateException("resource server did not start, see " + log);
    }

    /**
     * The served folder.
     */
    public static File files() {
        ensureStarted();
        String files = System.getProperty(FILES_PROPERTY);
        return new File(files != null ? files : new File(projectRoot(), "stubs/server/files").getPath());
    }

    private static File projectRoot() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/ResourceServer.java").isFile()) {
                return d;
            }
        }
        throw new IllegalStateException("no stubs/server above " + dir);
    }
}
