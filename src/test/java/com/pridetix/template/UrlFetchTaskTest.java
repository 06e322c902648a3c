/*
 * Tests UrlFetchTask against a local JDK HttpServer that is started before each test and stopped
 * after it. A single handler serves three cases by path: /ping answers 200 with a two-line body,
 * /drop sends headers and one flushed line and then throws, and any other path answers 404 with
 * the same body. Each task's result is read through its Future with a timeout, so a hang fails the
 * test instead of blocking it.
 */
package com.pridetix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlFetchTaskTest {
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/drop")) {
                // Part of a chunked body, then the connection is dropped.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write("pong\n".getBytes(StandardCharsets.UTF_8));
                exchange.getResponseBody().flush();
                throw new RuntimeException("dropped");
            }
            boolean found = exchange.getRequestURI().getPath().equals("/ping");
            byte[] body = "pong\nline two\n".getBytes(StandardCharsets.UTF_8);
            // The 404 still carries a body, so a null result there shows the task checks the
            // status code rather than finding an empty body.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void pingReturnsTheBodyOnlyOnOk() throws Exception {
        // The expected text is both lines joined without their newlines.
        assertEquals("pongline two", new UrlFetchTask().execute(base + "/ping").get(10, TimeUnit.SECONDS));
        assertNull(new UrlFetchTask().execute(base + "/missing").get(10, TimeUnit.SECONDS));
        // The line already received before the drop is discarded, so the result is null rather
        // than "pong".
        assertNull(new UrlFetchTask().execute(base + "/drop").get(10, TimeUnit.SECONDS));
    }
}
