/*
 * Runs a local HTTP server that serves in-memory zips by path, for download tests that resume,
 * restart or stall a transfer. Each request is logged in ranges and answered from its Range start
 * offset. While gate holds a latch, the response pauses at the file's midpoint until the latch
 * opens or 20 seconds pass. Setting whole makes the server ignore Range and resend everything with
 * 200.
 */
package iso.games.downloader;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Serves the games' zips on 127.0.0.1 with Range requests, or whole ones; a gate holds each file halfway. */
class GameServer {

	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/**
	 * One string per request, in arrival order; a request without a Range header is logged as
	 * "null".
	 */
	final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
	volatile CountDownLatch gate;
	volatile boolean whole;
	private final HttpServer server;

	GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Only the digits are kept, so "bytes=15000-" gives an offset of 15000.
			int from = range == null || whole ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null || whole ? 200 : 206, file.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				int half = file.length / 2;
				CountDownLatch hold = gate;
				// The gate holds only responses that start before the midpoint; a resume at or
				// past it runs straight through.
				if (hold != null && from < half) {
					out.write(file, from, half - from);
					out.flush();
					hold.await(20, TimeUnit.SECONDS);
					from = half;
				}
				out.write(file, from, file.length - from);
			} catch (IOException | InterruptedException e) {
				exchange.close();
			}
		});
		server.start();
	}

	/** Puts a zip of one entry, NAME.iso, under NAME.zip, and gives its address. */
	String add(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".iso"));
			byte[] content = new byte[30000];
			// Seeding with the name's hash gives the same bytes for the same name on every run.
			new Random(name.hashCode()).nextBytes(content);
			zip.write(content);
		}
		files.put(name + ".zip", bytes.toByteArray());
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".zip";
	}

	void stop() {
		server.stop(0);
	}
}
