package app.shortcuts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics server's data takeout: an HTTP server on this machine (localhost). A
 * POST to /takeout with {"id", "time"} (an install's id, the device's clock in ms) answers {"url"}
 * where a GET downloads the data processed for that id, or 400 with
 * {"error": {"type", "message"}}: CLOCK_NOT_IN_SYNC when the device's clock is more than
 * CLOCK_TOLERANCE_MS off this server's, NOTHING_PROCESSED when nothing of the id was processed.
 * Two faults show as a real deployment shows them: while failing is set it answers 500, while
 * behindPortal is set a captive portal answers every request with its HTML page. Point TakeoutApi
 * at url() through the system property TakeoutApi.SERVER_URL_PROPERTY.
 */
public final class TakeoutServer implements AutoCloseable {
  public static final long CLOCK_TOLERANCE_MS = 5 * 60 * 1000;
  /** The data processed for each install id, as JSON. */
  public final Map<String, String> processed = new ConcurrentHashMap<>();
  /** How far this server's clock is ahead of this machine's. */
  public volatile long clockOffsetMs;
  public volatile boolean failing;
  public volatile boolean behindPortal;
  private final HttpServer server;

  public TakeoutServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/takeout", this::serve);
    server.start();
  }

  public String url() {
    return "http://localhost:" + server.getAddress().getPort();
  }

  private void serve(HttpExchange exchange) throws IOException {
    if (behindPortal) {
      reply(exchange, 200, "text/html", "<html><body>Sign in to use this network</body></html>");
    } else if (failing) {
      reply(exchange, 500, "text/plain", "Internal Server Error");
    } else if ("GET".equals(exchange.getRequestMethod())) {
      final String data = processed.get(exchange.getRequestURI().getPath().replaceFirst("^/takeout/?", ""));
      reply(exchange, data == null ? 404 : 200, "application/json", data == null ? "{}" : data);
    } else {
      try {
        final JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        final String id = request.getString("id");
        if (Math.abs(System.currentTimeMillis() + clockOffsetMs - request.getLong("time")) > CLOCK_TOLERANCE_MS) {
          error(exchange, "CLOCK_NOT_IN_SYNC", "The request's time is too far from the server's");
        } else if (!processed.containsKey(id)) {
          error(exchange, "NOTHING_PROCESSED", "No data was processed for this id");
        } else {
          reply(exchange, 200, "application/json", new JSONObject().put("url", url() + "/takeout/" + id).toString());
        }
      } catch (JSONException e) {
        error(exchange, "INVALID_REQUEST", e.getMessage());
      }
    }
  }

  private void error(HttpExchange exchange, String type, String message) throws IOException {
    final JSONObject error = new JSONObject(Map.of("type", type, "message", String.valueOf(message)));
    reply(exchange, 400, "application/json", new JSONObject(Map.of("error", error)).toString());
  }

  private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
    final byte[] body = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
