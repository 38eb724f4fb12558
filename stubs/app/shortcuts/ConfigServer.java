package app.shortcuts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the remote config server: an HTTP server on this machine (localhost) that
 * answers every GET with the parameters put into it, as one JSON object. Point the fetch at url() through the system property
 * ConfigFetchHandler.SERVER_URL_PROPERTY.
 */
public final class ConfigServer implements AutoCloseable {
  public final Map<String, String> parameters = new ConcurrentHashMap<>();
  private final HttpServer server;

  public ConfigServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/config", this::serve);
    server.start();
  }

  public String url() {
    return "http://localhost:" + server.getAddress().getPort() + "/config";
  }

  private void serve(HttpExchange exchange) throws IOException {
    final byte[] body = new JSONObject(parameters).toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
