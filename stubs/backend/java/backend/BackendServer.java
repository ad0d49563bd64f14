/*
 * BackendServer: the stand-in for the app's backend, on the JDK's HttpServer at 127.0.0.1.
 * It answers every api.ApiService call on the paths ApiService declares, plus the web sign-in token URLs (ApiConfig),
 * images and VOD manifests with their subtitles, from /backend/data.json (Catalog) and its own state (State: sessions,
 * accounts, codes sent, watchlist, positions, streams). Errors are JSON {"statusCode": "..."}. Not the real server.
 * Tests: start(), baseUrl(), outbox(), latestCode(recipient), tracking(), stop(); the host: handling().
 * By hand: java -cp target/test-classes:target/classes:GSON_JAR backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
  /** A message the stand-in SMS / e-mail service sent: channel SMS or EMAIL, and the code in it. */
  public record Message(String channel, String recipient, String text, String code, long time) {}

  /** A tracking report as received. */
  public record Tracking(String login, String eventType, int videoId, String videoType, int position, String device) {}

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  static final String JSON = "application/json; charset=utf-8";

  private record Route(String methods, Pattern path, Handler handler) {}

  interface Handler {
    Object handle(Req r, String[] groups);
  }

  private final HttpServer http;
  private final ExecutorService executor = Executors.newFixedThreadPool(4);
  private final List<Route> routes = new ArrayList<>();
  final Catalog catalog;
  final State state;

  private BackendServer(int port) throws IOException {
    JsonObject data = new JsonParser().parse(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"),
        StandardCharsets.UTF_8)).getAsJsonObject();
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    catalog = new Catalog(data, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    state = new State(data, catalog);
    routes();
    http.createContext("/", this::handle);
    http.setExecutor(executor);
    http.start();
  }

  /** Starts a server on a free port of 127.0.0.1. */
  public static BackendServer start() {
    return start(0);
  }

  public static BackendServer start(int port) {
    try {
      return new BackendServer(port);
    } catch (IOException e) {
      throw new IllegalStateException("backend stand-in did not start", e);
    }
  }

  /** "http://127.0.0.1:PORT/": the app's ApiConfig.baseUrl and imageBaseUrl. */
  public String baseUrl() {
    return catalog.base;
  }

  public void stop() {
    http.stop(0);
    executor.shutdownNow();
  }

  /** Whether a request is being handled or waits for a thread of the executor (AppHost.settle counts it as activity). */
  public boolean handling() {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
    return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
  }

  /** Every SMS and e-mail sent, oldest first. */
  public List<Message> outbox() {
    synchronized (state) {
      return List.copyOf(state.outbox);
    }
  }

  /** The code in the latest message to a phone number (as the app sent it, e.g. "37062222222") or e-mail address; or null. */
  public String latestCode(String recipient) {
    List<Message> all = outbox();
    for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).recipient().equalsIgnoreCase(recipient)) return all.get(i).code();
    return null;
  }

  /** Tracking reports received, oldest first. */
  public List<Tracking> tracking() {
    synchronized (state) {
      return List.copyOf(state.tracking);
    }
  }

  /** The clock schedules, codes and streams are computed with (default: system UTC). */
  public void setClock(Clock clock) {
    catalog.clock = clock;
  }

  public static void main(String[] args) {
    System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
  }

  private void on(String methods, String path, Handler h) {
    routes.add(new Route(methods, Pattern.compile(path), h));
  }

  private void routes() {
    State s = state;
    Catalog c = catalog;
    // Sign-in, session, registration, passwords
    on("POST", "sb/login", (r, g) -> s.login(r));
    on("GET", "sb/web/token", (r, g) -> s.webToken(r));
    on("POST", "sb/logout", (r, g) -> s.logout(r));
    on("GET", "sb/session", (r, g) -> { s.user(r); return null; });
    on("POST", "sb/register(/amb)?", (r, g) -> s.register(r, g[1] != null));
    on("GET", "sb/public/msisdn", (r, g) -> s.checkMsisdn(r));
    on("POST", "sb/public/msisdn(/amb)?/send", (r, g) -> s.sendRegistrationCode(r, g[1] != null));
    on("POST", "sb/public/otp(/amb)?/validate", (r, g) -> s.validateRegistrationCode(r, g[1] != null));
    on("GET", "sb/public/redirect-token", (r, g) -> s.redirectToken(r));
    on("POST", "sb/public/password/reset/(sms|email)", (r, g) -> s.sendResetCode(r, g[1].equals("sms")));
    on("POST", "sb/public/password/reset/otp", (r, g) -> s.validateResetCode(r, "code"));
    on("POST", "sb/public/password/reset/verify", (r, g) -> s.validateResetCode(r, "otp"));
    on("POST", "sb/public/password/reset", (r, g) -> s.updatePassword(r, true));
    on("PUT", "sb/password", (r, g) -> s.updatePassword(r, false));
    // Account
    on("GET", "sb/customer", (r, g) -> s.customer(r));
    on("PUT", "sb/user/(\\d+)/settings", (r, g) -> s.updateSettings(r, Integer.parseInt(g[1])));
    on("GET", "sb/public/dictionary/([^/]+)", (r, g) -> c.dictionary(g[1]));
    on("GET", "sb/public/terms", (r, g) -> c.terms(s.viewer(r, "")));
    on("GET", "sb/public/tenants", (r, g) -> c.tenants());
    // Dashboards and catalogue; "public/" optional: without it a user is needed
    on("GET", "sb/public/dashboards", (r, g) -> c.publicDashboards(r.i("tenantId", 0)));
    on("GET", "sb/public/dashboard/(\\d+)", (r, g) -> c.dashboardElements(Integer.parseInt(g[1]), s.viewer(r, "")));
    on("GET", "sb/public/carousel/(\\d+)", (r, g) -> c.carousel(Integer.parseInt(g[1]), r.i("page", 0), r.i("size", 20), s.viewer(r, "")));
    on("GET", "sb/(public/)?asset/search", (r, g) -> c.assetSearch(r, s.viewer(r, g[1])));
    on("GET", "sb/(public/)?asset/(\\d+)", (r, g) -> c.assetOrEvent(Integer.parseInt(g[2]), s.viewer(r, g[1])));
    on("GET", "sb/(public/)?tvSeries/(\\d+)", (r, g) -> { s.viewer(r, g[1]); return c.seriesAsset(Integer.parseInt(g[2])); });
    on("GET", "sb/(public/)?tvSeries/(\\d+)/seasons", (r, g) -> { s.viewer(r, g[1]); return c.seasons(Integer.parseInt(g[2])); });
    on("GET", "sb/(public/)?tvSeason/(\\d+)", (r, g) -> { s.viewer(r, g[1]); return c.season(Integer.parseInt(g[2])); });
    // Search: the URLs search.VodSearchQuery and search.ChannelSearchQuery build
    on("GET", "sb/search/videoContent", (r, g) -> c.searchVideoContent(r, s.viewer(r, "")));
    on("GET", "sb/search/channels", (r, g) -> c.searchChannels(r, s.viewer(r, "")));
    // Live TV
    on("GET", "sb/channel", (r, g) -> c.channels(s.user(r)));
    on("GET", "sb/channel/(\\d+)", (r, g) -> c.channelAsset(Integer.parseInt(g[1]), s.user(r)));
    on("GET", "sb/epg", (r, g) -> c.epg(r, s.user(r)));
    // Watchlist, continue watching, tracking
    on("GET", "sb/favourites", (r, g) -> s.favourites(r));
    on("POST", "sb/favourites", (r, g) -> s.addFavourite(r));
    on("DELETE", "sb/favourites/(\\d+)", (r, g) -> s.removeFavourite(r, Integer.parseInt(g[1])));
    on("GET", "sb/continue-watching", (r, g) -> s.continueWatching(r));
    on("POST", "sb/tracking", (r, g) -> s.track(r));
    // Images and streams
    on("GET", "sb/public/images/(asset|series|season|channel|logo|epg|banner)-.+", (r, g) -> new Res(200, image(g[1]), "image/png"));
    on("GET", "media/(\\d+)/manifest.mpd", (r, g) -> c.manifest(Integer.parseInt(g[1])));
    on("GET", "media/channel-(\\d+)/catchup/(\\d+)/manifest.mpd", (r, g) -> c.catchupManifest(Integer.parseInt(g[1]), Integer.parseInt(g[2])));
    on("GET", "media/(\\d+)/subs-(en|es).vtt", (r, g) -> new Res(200, ("WEBVTT\n\n00:00:00.000 --> 01:00:00.000\n" + g[2] + "\n").getBytes(), "text/vtt"));
  }

  /** The image of a kind (asset, series, season, channel, epg, banner: 400x225; logo: 160x90): one colour a kind. */
  private static byte[] image(String kind) {
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend/images/" + kind + ".png")) {
      return in.readAllBytes();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    Res res;
    try {
      Req r = new Req(ex);
      Object out = null;
      Route route = null;
      synchronized (state) {
        r.session = state.session(r.cookie("SESSION"));
        Matcher m = null;
        for (Iterator<Route> it = routes.iterator(); it.hasNext() && route == null; ) {
          Route x = it.next();
          if ((m = x.path().matcher(r.path)).matches() && r.method.matches(x.methods())) route = x;
        }
        if (route == null) throw new Fail(404, "NOT_FOUND");
        String[] groups = new String[m.groupCount() + 1];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i);
        out = route.handler().handle(r, groups);
      }
      res = out instanceof Res ? (Res) out : out == null ? new Res(200, new byte[0], null) : new Res(200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), JSON);
      res.headers().addAll(r.headers);
    } catch (Fail f) {
      res = new Res(f.status, GSON.toJson(Map.of("statusCode", f.code)).getBytes(), JSON);
    } catch (RuntimeException e) {
      e.printStackTrace();
      res = new Res(e instanceof NullPointerException ? 500 : 400, GSON.toJson(Map.of("statusCode", "BAD_REQUEST")).getBytes(), JSON);
    }
    if (res.type() != null) ex.getResponseHeaders().add("Content-Type", res.type());
    for (String[] h : res.headers()) ex.getResponseHeaders().add(h[0], h[1]);
    ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
    ex.getResponseBody().write(res.body());
    ex.close();
  }

  /** An answer other than 200 + JSON (or empty), with the headers to set. */
  record Res(int status, byte[] body, String type, List<String[]> headers) {
    Res(int status, byte[] body, String type) {
      this(status, body, type, new ArrayList<>());
    }
  }

  /** An error answer: HTTP status, and the body's statusCode (the app's handlers read it, e.g. for 409). */
  static final class Fail extends RuntimeException {
    final int status;
    final String code;

    Fail(int status, String code) {
      super(code, null, false, false);
      this.status = status;
      this.code = code;
    }
  }

  /** A request: its path without leading "/" ("{public}" read as "public"), query and form fields (last wins), body. */
  static final class Req {
    final String method, path, body;
    final Map<String, String> params = new HashMap<>();
    final List<String[]> headers = new ArrayList<>();
    private final HttpExchange ex;
    State.Session session;

    Req(HttpExchange ex) throws IOException {
      this.ex = ex;
      method = ex.getRequestMethod();
      path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "").replace("{public}", "public");
      body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      parse(ex.getRequestURI().getRawQuery());
      if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) parse(body);
    }

    private void parse(String raw) {
      for (String pair : raw == null ? new String[0] : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        if (!pair.isEmpty()) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    }

    String s(String key) {
      return params.get(key);
    }

    int i(String key, int otherwise) {
      return params.get(key) == null || params.get(key).isBlank() ? otherwise : Integer.parseInt(params.get(key).trim());
    }

    JsonObject json() {
      return body.isBlank() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
    }

    String cookie(String name) {
      for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
        for (String c : header.split(";")) if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
      return null;
    }

    void header(String name, String value) {
      headers.add(new String[]{name, value});
    }
  }
}
