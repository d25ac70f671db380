/*
 * Serves one fixed body over HTTP on loopback for tests and records each request's URI in
 * requests. Port 0 lets the system choose a free port, which url() reads back to build addresses.
 * close() stops the server at once, so try-with-resources ends it.
 */
package Ixvalia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A web server on this machine's loopback, answering every request with the given body. */
final class WebServer implements AutoCloseable {
	final List<String> requests = new ArrayList<>();
	private final HttpServer server;

	WebServer(String body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The handler runs on the server's thread, not the test's, so access to the list is
			// synchronized.
			synchronized (requests) {
				requests.add(exchange.getRequestURI().toString());
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// In HttpServer a length of -1 means no body, while 0 would mean chunked. For example,
			// an empty body sends -1.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
