/*
 * Runs the HTTP listener that IocListener hands out against an HttpServer on a free loopback port
 * and checks both sides of each exchange. answer records every request as one string in received
 * and replies with "answer " plus the path. Its Set-Cookie differs for /post, and it returns
 * status 404 for /missing. The tests read received by index, so each expects its own requests to
 * arrive in the order sent. GET, POST and multipart FORM requests are covered, along with the
 * status each reports for a 404 or a refused connection.
 */
package common.app;

import com.sollerex.pc.net.IocListener;
import com.sollerex.pc.net.NetConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The listener that AppBean registers at start, against a server of the test's own on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    /** What the server got: "METHOD path|Cookie|Content-Type|body" a request. */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // base uses the port actually bound, since it differs from run to run.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        // The whole body is read before replying, so the record holds everything the client sent.
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        String path = exchange.getRequestURI().getPath();
        // getFirst gives null for an absent header, which lands in the record as the text "null".
        received.add(exchange.getRequestMethod() + " " + path + "|" + exchange.getRequestHeaders().getFirst("Cookie")
                + "|" + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8"));
        // /post sets PID=9 and every other path sets SID=abc, so a test can tell which stored
        // cookie a request sends back.
        exchange.getResponseHeaders().add("Set-Cookie", path.equals("/post") ? "PID=9; Path=/" : "SID=abc; Path=/");
        byte[] answer = ("answer " + path).getBytes("UTF-8");
        // The length is the exact byte count of the answer, so the response has a fixed length and
        // is not chunked.
        exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static AppBean.Result send(NetConfig config) {
        // netCore returns a plain Object, which this listener fills with an AppBean.Result.
        return (AppBean.Result) IocListener.newInstance().getHttpListener().netCore(config);
    }

    @Test
    public void getKeepsTheSessionCookieAndReportsErrors() throws Exception {
        AppBean.Result first = send(new NetConfig(NetConfig.Type.GET, base + "/get"));
        assertTrue(first.isOk());
        assertEquals("answer /get", first.object);
        // Only the name=value part of Set-Cookie is kept in session_id; the Path attribute is
        // dropped.
        assertEquals("SID=abc", AppBean.session_id);
        send(new NetConfig(NetConfig.Type.GET, base + "/get"));
        // Index 1 is the second GET, which sends the stored session cookie back.
        assertTrue(received.get(1).startsWith("GET /get|SID=abc|"));

        AppBean.Result missing = send(new NetConfig(NetConfig.Type.GET, base + "/missing"));
        assertEquals(AppBean.Result.ERROR, missing.status);
        // A GET that gets a 404 reports ERROR with no object, unlike POST below.
        assertNull(missing.object);

        int closedPort;
        // Binding port 0 and closing the socket yields a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(AppBean.Result.ERROR, send(new NetConfig(NetConfig.Type.GET, "http://127.0.0.1:" + closedPort + "/")).status);
    }

    @Test
    public void postIsFormEncodedAndKeepsItsOwnCookies() {
        NetConfig config = new NetConfig(NetConfig.Type.POST, base + "/post");
        config.getParams().put("name", "a b");
        AppBean.Result result = send(config);
        assertTrue(result.isOk());
        assertEquals("answer /post", result.object);
        // The space is sent as %20, not +, and the first POST carries no Cookie header even when a
        // GET has stored SID.
        assertEquals("POST /post|null|application/x-www-form-urlencoded|name=a%20b", received.get(0));

        send(config);
        // The second POST sends PID=9 from the first POST's answer.
        assertTrue(received.get(1).startsWith("POST /post|PID=9|"));

        // A POST that gets a 404 reports the HTTP status itself, not ERROR.
        assertEquals(404, send(new NetConfig(NetConfig.Type.POST, base + "/missing")).status);
    }

    @Test
    public void formUploadsTheFileUnderItsKey() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file bytes".getBytes("UTF-8"));
        NetConfig config = new NetConfig(NetConfig.Type.FORM, base + "/form");
        config.getParams().put("user", "u1");
        config.getFiles().add(new NetConfig.UploadFile("photo", file));
        assertTrue(send(config).isOk());
        String request = received.get(0);
        assertTrue(request, request.contains("|multipart/form-data; boundary="));
        // Each text field is its own part with a Content-Length header; "u1" is 2 bytes.
        assertTrue(request, request.contains("name=\"user\"\r\nContent-Length: 2\r\n\r\nu1"));
        assertTrue(request, request.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        // The file's bytes sit between the blank line that ends the part headers and the CRLF
        // before the next boundary.
        assertTrue(request, request.contains("\r\n\r\nfile bytes\r\n"));
    }
}
