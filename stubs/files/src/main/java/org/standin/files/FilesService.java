// Stand-in: a plain stand-in for the plug-in files web service that the Spawns version checks read.
package org.standin.files;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * java -jar files-standin.jar PORT FILES.json
 * Answers every GET on this machine's PORT with the list of files held in FILES.json, read anew
 * for each request.
 */
public class FilesService {
	public static void main(String[] args) throws IOException {
		HttpServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Serving " + args[1] + " on http://localhost:" + s.getAddress().getPort() + "/");
	}

	/** Port 0 picks a free port. */
	public static HttpServer start(int port, Path json) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", x -> {
			byte[] body = Files.readAllBytes(json);
			x.getResponseHeaders().set("Content-Type", "application/json");
			x.sendResponseHeaders(200, body.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		});
		s.start();
		return s;
	}
}
