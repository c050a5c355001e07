package com.elrevex.asso.sdk;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on 127.0.0.1 for the tests: answers each request with the set status and body after the set
 * delay, and keeps the requests' bodies, last path and last sdk-version header.
 */
public class TestApiServer implements AutoCloseable {

    public volatile int status = 200;

    public volatile String response = "{\"code\":0}";

    public volatile long delayMillis;

    public final List<String> bodies = new CopyOnWriteArrayList<>();

    public volatile String path;

    public volatile String sdkVersion;

    private final HttpServer server;

    public TestApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            sdkVersion = exchange.getRequestHeaders().getFirst("sdk-version");
            bodies.add(new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** A config whose host points at this server, with sourceCode "src" and secret "secret". */
    public AtourApiConfig config() {
        AtourApiConfig config = new AtourApiConfig();
        config.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        config.setSourceCode("src");
        config.setSecret("secret");
        return config;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
