/*
 * State: the backend stand-in's changing side, in memory, used under BackendServer's lock:
 * accounts (data.json's and those registered), sessions (cookie SESSION, with the drm token and the registration or
 * password-reset steps done in them), the stand-in SMS / e-mail outbox, and per account its watchlist, positions and
 * streams. Status codes and error bodies as the app's handlers read them.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Message;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.*;

import static backend.Catalog.*;

final class State {
  /** A customer with one user; the fields down to userSettings are data.json's. */
  static final class Account {
    int id, tenantId, maxStreams;
    String company, login, password, msisdn, status, language;
    boolean enabled, mustChangePassword;
    List<String> subscriptions = new ArrayList<>();
    JsonObject contact = new JsonObject(), userSettings;
    final Set<Integer> favourites = new LinkedHashSet<>(), watched = new HashSet<>();
    final Map<Integer, Integer> bookmarks = new LinkedHashMap<>();
  }

  static final class Session {
    String id, drmToken, verifiedMsisdn, verifiedPartner;
    Account user, resetFor;
    long resetUntil;
    Code code;
  }

  /** A code sent, for REGISTER (partner), REGISTER_AMB or RESET. */
  private record Code(String purpose, String value, String recipient, String partner, Account account, long expires, int[] attemptsLeft) {}

  private record Stream(int accountId, long lastSeen) {}

  private final JsonObject data, settings;
  private final Catalog catalog;
  private final SecureRandom random = new SecureRandom();
  final List<Account> accounts = new ArrayList<>();
  final Map<String, Session> sessions = new HashMap<>();
  final List<Message> outbox = new ArrayList<>();
  final List<BackendServer.Tracking> tracking = new ArrayList<>();
  private final Map<String, Stream> streams = new HashMap<>();

  State(JsonObject data, Catalog catalog) {
    this.data = data;
    this.catalog = catalog;
    settings = data.getAsJsonObject("settings");
    for (JsonElement e : data.getAsJsonArray("accounts")) accounts.add(BackendServer.GSON.fromJson(e, Account.class));
  }

  private long now() {
    return catalog.clock.millis();
  }

  private String token() {
    return new java.math.BigInteger(96, random).toString(16);
  }

  private long setting(String key) {
    return settings.get(key).getAsLong();
  }

  Session session(String id) {
    return id == null ? null : sessions.get(id);
  }

  /** This request's session, or a new one (its cookie goes on the answer). */
  private Session sessionOf(Req r) {
    if (r.session == null) {
      r.session = new Session();
      r.session.id = token();
      sessions.put(r.session.id, r.session);
      r.header("Set-Cookie", "SESSION=" + r.session.id + "; Path=/; HttpOnly");
    }
    return r.session;
  }

  /** The signed-in user; 401 without one. */
  Account user(Req r) {
    if (r.session == null || r.session.user == null) throw new Fail(401, "NOT_AUTHENTICATED");
    return r.session.user;
  }

  /** The signed-in user or null; a path without its optional "public/" part needs a user. */
  Account viewer(Req r, String publicPart) {
    return publicPart == null ? user(r) : r.session == null ? null : r.session.user;
  }

  private Account byLogin(String login) {
    return accounts.stream().filter(a -> a.login.equalsIgnoreCase(String.valueOf(login).trim())).findFirst().orElse(null);
  }

  /** Numbers compare on their last 8 digits: "37061111111" (partners) is "61111111" (AMB). */
  private static String digits(String msisdn) {
    String d = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
    return d.substring(Math.max(0, d.length() - 8));
  }

  private Account byMsisdn(String msisdn) {
    return accounts.stream().filter(a -> !digits(msisdn).isEmpty() && digits(a.msisdn).equals(digits(msisdn))).findFirst().orElse(null);
  }

  private JsonObject partner(String name) {
    for (JsonElement e : data.getAsJsonArray("partners")) if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(String.valueOf(name))) return e.getAsJsonObject();
    throw new Fail(404, "PARTNER_NOT_FOUND");
  }

  Map<String, Object> userJson(Account a) {
    if (a.userSettings == null) {
      a.userSettings = data.getAsJsonObject("defaultUserSettings").deepCopy();
      a.userSettings.getAsJsonObject("streamingPreferences").addProperty("audioLanguage", a.language);
      a.userSettings.getAsJsonObject("streamingPreferences").addProperty("subtitlesLanguage", "OFF");
    }
    return obj("id", a.id, "login", a.login, "enabled", a.enabled, "mustChangePassword", a.mustChangePassword,
        "language", a.language, "cookiesAccepted", true, "usePersonalData", true, "userSettings", a.userSettings);
  }

  private Map<String, Object> customerJson(Account a) {
    List<Object> subs = new ArrayList<>();
    for (String s : a.subscriptions) subs.add(obj("productName", s));
    return obj("id", a.id, "status", a.status, "enabled", a.enabled, "contact", a.contact, "accountType", "RESIDENTIAL",
        "customerRef", a.company + "-" + a.id, "tenant", obj("id", a.tenantId, "company", a.company), "subscriptions", subs,
        "users", List.of(userJson(a)));
  }

  Map<String, Object> customer(Req r) {
    return customerJson(user(r));
  }

  /** LoginResponse; an enabled account gets a new session: cookie SESSION, header drmtoken. */
  private Map<String, Object> signIn(Req r, Account a) {
    if (a.enabled) {
      if (r.session != null) sessions.remove(r.session.id);
      r.session = null;
      sessionOf(r).user = a;
      r.session.drmToken = token();
      r.header("drmtoken", r.session.drmToken);
    }
    Map<String, Object> m = customerJson(a);
    m.putAll(obj("id", String.valueOf(a.id), "inactivityLimits", List.of(obj("deviceType", "STB",
        "duration", str(get(catalog.tenants, a.tenantId), "inactivityLimitMinutes")))));
    return m;
  }

  /** 403 for an unknown login, another tenant's, or a wrong password. */
  Map<String, Object> login(Req r) {
    Account a = byLogin(r.s("login"));
    if (a == null || a.tenantId != r.i("tenantId", 0) || !a.password.equals(r.s("password"))) throw new Fail(403, "WRONG_CREDENTIALS");
    return signIn(r, a);
  }

  /** sb/web/token?provider=facebook|google or ?mode=authenticated|guest, + "&code=CODE" (webSignIns). */
  Map<String, Object> webToken(Req r) {
    for (JsonElement e : data.getAsJsonArray("webSignIns")) {
      JsonObject w = e.getAsJsonObject();
      if (str(w, "code").equals(r.s("code")) && (r.s("provider") == null || r.s("provider").equals(str(w, "provider"))))
        return signIn(r, byLogin(str(w, "login")));
    }
    throw new Fail(404, "NOT_FOUND");
  }

  Map<String, Object> logout(Req r) {
    if (r.session != null) sessions.remove(r.session.id);
    r.header("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
    return obj("status", "LOGGED_OUT");
  }

  private void send(Req r, String purpose, String channel, String recipient, String partner, Account account) {
    String code = String.format("%06d", random.nextInt(1_000_000));
    sessionOf(r).code = new Code(purpose, code, recipient, partner, account, now() + setting("otpTtlSeconds") * 1000,
        new int[]{(int) setting("otpAttempts")});
    outbox.add(new Message(channel, recipient, purpose.equals("RESET") ? "Your OLA TV password reset code is " + code
        + (channel.equals("EMAIL") ? ". Or open olatv://reset-password?otp=" + code : ".") : "Your OLA TV registration code is " + code + ".", code, now()));
  }

  /** The pending code if it matches; else 408 (expired), 412 (wrong), 409 (none pending, or no attempts left). */
  private Code check(Session s, String value, String purpose) {
    Code c = s == null ? null : s.code;
    if (c == null || !c.purpose().equals(purpose) || c.attemptsLeft()[0] <= 0) throw new Fail(409, "NO_PENDING_CODE");
    if (now() > c.expires()) throw new Fail(408, "CODE_EXPIRED");
    if (!c.value().equals(value)) throw --c.attemptsLeft()[0] <= 0 ? new Fail(409, "TOO_MANY_ATTEMPTS") : new Fail(412, "WRONG_CODE");
    s.code = null;
    return c;
  }

  /** The number the partner's network detected (header enrichment), else 404. */
  Map<String, Object> checkMsisdn(Req r) {
    JsonObject p = partner(r.s("partnerName"));
    if (!p.has("detectedMsisdn")) throw new Fail(404, "MSISDN_NOT_DETECTED");
    return obj("msisdn", str(p, "detectedMsisdn"), "partnerName", str(p, "name"), "country", r.s("country"));
  }

  /** An SMS code; 409 ALREADY_EXISTS (registered) or NOT_RECOGNIZED (not the partner's customer). */
  Object sendRegistrationCode(Req r, boolean amb) {
    JsonObject b = r.json();
    String msisdn = str(b, "msisdn");
    JsonObject p = partner(amb ? "AMB" : str(b, "partnerName"));
    if (digits(msisdn).length() < 8) throw new Fail(400, "INVALID_MSISDN");
    if (byMsisdn(msisdn) != null) throw new Fail(409, "ALREADY_EXISTS");
    if (p.has("customers") && !p.get("customers").toString().contains("\"" + msisdn + "\"")) throw new Fail(409, "NOT_RECOGNIZED");
    send(r, amb ? "REGISTER_AMB" : "REGISTER", "SMS", msisdn, str(p, "name"), null);
    return null;
  }

  Object validateRegistrationCode(Req r, boolean amb) {
    Code c = check(r.session, str(r.json(), "code"), amb ? "REGISTER_AMB" : "REGISTER");
    r.session.verifiedMsisdn = c.recipient();
    r.session.verifiedPartner = c.partner();
    return null;
  }

  /** 201 + LoginResponse, signed in; 409 ALREADY_EXISTS, 403 MSISDN_NOT_VERIFIED (partner: no code validated here). */
  Res register(Req r, boolean amb) {
    JsonObject b = r.json();
    String login = str(b, "userLogin"), password = str(b, "userPassword");
    if (login == null || login.isBlank() || password == null || password.isBlank()) throw new Fail(400, "MISSING_FIELDS");
    if (byLogin(login) != null) throw new Fail(409, "ALREADY_EXISTS");
    JsonObject p = partner(amb ? "AMB" : str(b, "partnerName"));
    Session s = r.session;
    boolean verified = s != null && s.verifiedMsisdn != null && str(p, "name").equals(s.verifiedPartner);
    if (!amb && (!verified || !digits(s.verifiedMsisdn).equals(digits(str(b, "msisdn"))))) throw new Fail(403, "MSISDN_NOT_VERIFIED");
    Account a = new Account();
    a.id = accounts.stream().mapToInt(x -> x.id).max().orElse(100) + 1;
    a.tenantId = num(p, "tenantId");
    a.company = str(p, "name");
    a.login = login.trim();
    a.password = password;
    a.msisdn = verified ? s.verifiedMsisdn : null;
    a.status = "ACTIVE";
    a.language = str(b, "userLanguage") == null ? "EN" : str(b, "userLanguage");
    a.enabled = true;
    a.maxStreams = 1;
    p.getAsJsonArray("products").forEach(x -> a.subscriptions.add(x.getAsString()));
    accounts.add(a);
    userJson(a);
    a.userSettings.getAsJsonObject("streamingPreferences").addProperty("audioLanguage", str(b, "audioLanguage"));
    a.userSettings.getAsJsonObject("streamingPreferences").addProperty("subtitlesLanguage", str(b, "subtitlesLanguage"));
    return new Res(201, BackendServer.GSON.toJson(signIn(r, a)).getBytes(), BackendServer.JSON);
  }

  /** The partner's (tenant company's) landing page, with a fresh token. */
  Map<String, Object> redirectToken(Req r) {
    JsonObject p = partner(r.s("partnerName"));
    return obj("landingUrl", str(p, "landingUrl"), "jToken", token(), "terminationUrl", str(p, "terminationUrl"));
  }

  /** A reset code by SMS {msisdn} or e-mail {email}; 404 when no account has it. */
  Object sendResetCode(Req r, boolean sms) {
    JsonObject b = r.json();
    Account a = sms ? byMsisdn(str(b, "msisdn")) : byLogin(str(b, "email"));
    if (a == null) throw new Fail(404, "NOT_FOUND");
    send(r, "RESET", sms ? "SMS" : "EMAIL", sms ? str(b, "msisdn") : a.login, null, a);
    return null;
  }

  /** {code} or {otp} (the e-mail link's, found in any session): allows a new password in this session. */
  Object validateResetCode(Req r, String key) {
    String v = str(r.json(), key);
    Session s = r.session;
    if (s == null || s.code == null) s = sessions.values().stream().filter(x -> x.code != null && x.code.value().equals(v)).findFirst().orElse(null);
    Code c = check(s, v, "RESET");
    sessionOf(r).resetFor = c.account();
    r.session.resetUntil = now() + setting("resetWindowSeconds") * 1000;
    return null;
  }

  /**
   * {oldPassword?, newPassword}: after a reset code (else 408), or for the signed-in user with the right old password
   * (else 409 WRONG_PASSWORD), or without one if it must change its password (else 403). Clears mustChangePassword.
   */
  Object updatePassword(Req r, boolean resetOnly) {
    JsonObject b = r.json();
    String newPassword = str(b, "newPassword"), old = str(b, "oldPassword");
    if (newPassword == null || newPassword.isBlank()) throw new Fail(400, "MISSING_FIELDS");
    Session s = r.session;
    Account a;
    if (s != null && s.resetFor != null) {
      if (now() > s.resetUntil) throw new Fail(408, "RESET_EXPIRED");
      a = s.resetFor;
      s.resetFor = null;
    } else if (!resetOnly && s != null && s.user != null) {
      a = s.user;
      if (old != null && !old.equals(a.password)) throw new Fail(409, "WRONG_PASSWORD");
      if (old == null && !a.mustChangePassword) throw new Fail(403, "OLD_PASSWORD_NEEDED");
    } else {
      throw new Fail(408, "RESET_EXPIRED");
    }
    a.password = newPassword;
    a.mustChangePassword = false;
    return null;
  }

  /** {language, userSettings}: the user, updated; 403 for another user. */
  Map<String, Object> updateSettings(Req r, int userId) {
    Account a = user(r);
    JsonObject b = r.json();
    if (a.id != userId) throw new Fail(403, "FORBIDDEN");
    if (str(b, "language") != null) a.language = str(b, "language");
    if (b.has("userSettings") && b.get("userSettings").isJsonObject()) a.userSettings = b.getAsJsonObject("userSettings");
    return userJson(a);
  }

  /** The assets, newest first, 20 a page. */
  private List<Object> assets(Collection<Integer> ids, Account a, int page) {
    List<Object> all = new ArrayList<>();
    for (int id : ids) all.add(0, catalog.asset(catalog.assets.get(id), a));
    return new ArrayList<>((List<?>) page(all, page, 20).get("content"));
  }

  List<Object> favourites(Req r) {
    return assets(user(r).favourites, r.session.user, r.i("page", 0));
  }

  Map<String, Object> addFavourite(Req r) {
    Account a = user(r);
    int id = Integer.parseInt(str(r.json(), "vodAssetId"));
    get(catalog.assets, id);
    a.favourites.remove(id);
    a.favourites.add(id);
    return obj("favouriteAssets", assets(a.favourites, a, 0));
  }

  Object removeFavourite(Req r, int id) {
    if (!user(r).favourites.remove(id)) throw new Fail(404, "NOT_FOUND");
    return null;
  }

  /** Assets with a position from tracking, not finished. */
  List<Object> continueWatching(Req r) {
    return assets(user(r).bookmarks.keySet(), r.session.user, r.i("page", 0));
  }

  /**
   * {eventType, deviceUuid, position (s), videoId, videoType}: START / PLAYING / RESUME keep the device's stream open
   * (403 STREAM_LIMIT_REACHED past maxStreams; silent streams close after streamTimeoutMinutes), STOP closes it. VOD
   * positions are kept; within 60 s of the end the asset is watched instead. A guest's report is kept (login null), with no
   * stream or position. Answers the ping interval (minutes).
   */
  Map<String, Object> track(Req r) {
    Account a = r.session == null ? null : r.session.user;
    JsonObject b = r.json();
    String event = str(b, "eventType"), device = String.valueOf(str(b, "deviceUuid")), type = str(b, "videoType");
    int videoId = num(b, "videoId"), position = num(b, "position");
    if (event == null) throw new Fail(400, "MISSING_FIELDS");
    if (a == null) {
      tracking.add(new BackendServer.Tracking(null, event, videoId, type, position, device));
      return obj("interval", setting("trackingIntervalMinutes"));
    }
    long now = now();
    streams.values().removeIf(st -> now - st.lastSeen() > setting("streamTimeoutMinutes") * 60_000);
    String key = a.id + "/" + device;
    if (event.equals("STOP")) {
      streams.remove(key);
    } else if (!streams.containsKey(key) && streams.values().stream().filter(st -> st.accountId() == a.id).count() >= a.maxStreams) {
      throw new Fail(403, "STREAM_LIMIT_REACHED");
    } else {
      streams.put(key, new Stream(a.id, now));
    }
    tracking.add(new BackendServer.Tracking(a.login, event, videoId, type, position, device));
    JsonObject asset = catalog.assets.get(videoId);
    if ((type == null || type.equals("VOD")) && asset != null && position > 0) {
      a.bookmarks.remove(videoId);
      if (position >= seconds(str(asset, "runTime")) - 60) a.watched.add(videoId);
      else a.bookmarks.put(videoId, position);
    }
    return obj("interval", setting("trackingIntervalMinutes"));
  }
}
