// Stand-in for the gift server: serves the files of a folder over HTTP on 127.0.0.1 (JDK
// com.sun.net.httpserver). GET gives 200 and the file, 404 when it is missing; a "Range: bytes=N-"
// request gives 206 and the rest of the file from N.
package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GiftServer {

	private final HttpServer server;

	private GiftServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Serves root on 127.0.0.1 at port (0: any free port).
	 */
	public static GiftServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				serve(root, exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return new GiftServer(server);
	}

	private static void serve(File root, HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int code = 200;
		int start = 0;
		// Header names are case-insensitive in HttpExchange.
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			start = (int) Math.min(Long.parseLong(range.substring(6, range.length() - 1).trim()), data.length);
			code = 206;
		}
		int length = data.length - start;
		exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
		if (length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(data, start, length);
			out.close();
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * "http://127.0.0.1:port/path".
	 */
	public String url(String path) {
		return "http://127.0.0.1:" + getPort() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Arguments: folder [port].
	 */
	public static void main(String[] args) throws IOException {
		GiftServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Serving " + args[0] + " at " + server.url(""));
	}
}
