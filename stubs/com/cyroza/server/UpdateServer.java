package com.cyroza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update server, which can't be had here: a plain static file server on loopback.
 * It serves the files of one folder: update.properties (the engine's and the virus library's
 * versions and sizes, and the app's scan files' version) and the update files themselves. The
 * clients compare versions and sizes themselves.
 */
public class UpdateServer {
	/** The port that the clients' default address (the setting avl.update.url) names. */
	public static final int DEFAULT_PORT = 18080;

	/** Serves folder on the given port of this machine (0: any free port) until stopped. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					exchange.sendResponseHeaders(200, file.length());
					Files.copy(file.toPath(), exchange.getResponseBody());
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** Serves stubs/update, or the folder given, on DEFAULT_PORT. */
	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/update"), DEFAULT_PORT);
		System.out.println("Update server on http://127.0.0.1:" + DEFAULT_PORT + "/");
	}
}
