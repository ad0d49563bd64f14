/*
 * Catalog: the backend stand-in's read-only side. It indexes /backend/data.json and answers
 * with the JSON the app's models read (Gson field names of com.model.*, com.network.*). A channel's programmes repeat
 * back to back from settings.epgAnchor; an event's id is channelId * 1000000 + its number since then. What a viewer
 * may play (visibility, content URLs) follows the viewer's account.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Res;
import backend.State.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.*;

final class Catalog {
  static final int EVENT_IDS = 1_000_000;
  final String base;
  final JsonObject data, settings;
  Clock clock = Clock.systemUTC();
  final Map<Integer, JsonObject> assets = new LinkedHashMap<>(), series = new LinkedHashMap<>(), seasons = new LinkedHashMap<>(),
      channels = new LinkedHashMap<>(), carousels = new HashMap<>(), dashboards = new LinkedHashMap<>(), banners = new HashMap<>(),
      tenants = new LinkedHashMap<>();

  Catalog(JsonObject data, String base) {
    this.data = data;
    this.base = base;
    settings = data.getAsJsonObject("settings");
    String[] keys = {"movies", "series", "channels", "carousels", "dashboards", "banners", "tenants"};
    List<Map<Integer, JsonObject>> maps = List.of(assets, series, channels, carousels, dashboards, banners, tenants);
    for (int i = 0; i < keys.length; i++) for (JsonElement e : data.getAsJsonArray(keys[i])) maps.get(i).put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    for (JsonObject s : series.values()) { // seasons and episodes get their place; episodes join the assets
      JsonArray list = s.getAsJsonArray("seasons");
      for (int p = 0; p < list.size(); p++) {
        JsonObject season = list.get(p).getAsJsonObject();
        season.addProperty("seriesId", num(s, "id"));
        season.addProperty("position", p);
        seasons.put(num(season, "id"), season);
        JsonArray eps = season.getAsJsonArray("episodes");
        for (int n = 0; n < eps.size(); n++) {
          JsonObject e = eps.get(n).getAsJsonObject();
          e.addProperty("contentType", "EPISODE");
          e.addProperty("seriesId", num(s, "id"));
          e.addProperty("seasonId", num(season, "id"));
          e.addProperty("episodeNumber", n + 1);
          e.add("premium", season.get("premium"));
          e.addProperty("brief", "S" + num(season, "number") + " E" + (n + 1) + " - " + str(s, "title"));
          assets.put(num(e, "id"), e);
        }
      }
    }
  }

  /** A JSON object from key, value pairs; null values are left out. */
  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String str(JsonObject o, String k) {
    return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
  }

  static int num(JsonObject o, String k) {
    return o.has(k) ? o.get(k).getAsInt() : 0;
  }

  static JsonObject get(Map<Integer, JsonObject> m, int id) {
    if (!m.containsKey(id)) throw new Fail(404, "NOT_FOUND");
    return m.get(id);
  }

  static Map<String, Object> page(List<?> all, int page, int size) {
    List<?> content = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
    return obj("content", content, "totalElements", all.size(), "totalPages", (all.size() + size - 1) / size,
        "number", page, "size", size, "first", page == 0, "last", (page + 1) * size >= all.size());
  }

  static int seconds(String hhmmss) {
    String[] p = hhmmss.split(":");
    return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
  }

  private static String img(String kind, int id) {
    return "sb/public/images/" + kind + "-" + id + ".png";
  }

  /** visibilityDetails: premium content needs an active account subscribed to one of settings.premiumProducts. */
  String visibility(JsonObject item, Account v) {
    if (!item.has("premium") || !item.get("premium").getAsBoolean()) return "OK";
    if (v == null) return "NOT_AUTHENTICATED";
    boolean premium = v.subscriptions.stream().anyMatch(s -> settings.getAsJsonArray("premiumProducts").contains(new JsonPrimitive(s)));
    return !"ACTIVE".equals(v.status) ? "SUSPENDED_NONPAYMENT" : !premium ? "MISSING_SUBSCRIPTION" : "OK";
  }

  private static String rights(String visibility) {
    return visibility.equals("OK") ? "PLAY" : "PREVIEW";
  }

  private Map<String, Object> title(JsonObject a) {
    String run = str(a, "runTime");
    boolean live = "LIVE".equals(str(a, "contentType")); // the app takes an asset inside its licensing window as live now (LandscapeVideoPlayerView.setUp)
    return obj("title", str(a, "title"), "titleBrief", str(a, "brief"), "summaryShort", str(a, "brief"), "summaryLong", str(a, "brief"),
        "runTime", run, "rating", "UNKNOWN", "licensingWindowStart", live ? str(settings, "licensingWindowStart") : null, "licensingWindowEnd", live ? str(settings, "licensingWindowEnd") : null);
  }

  /** Titles per interface language: EN, and ES where the item has an "ES" title. */
  private Map<String, Object> titles(JsonObject a) {
    Map<String, Object> es = title(a);
    es.put("title", str(a, "ES"));
    return obj("EN", title(a), "ES", a.has("ES") ? es : null);
  }

  private static Map<String, Object> plainTitles(JsonObject a) {
    return obj("EN", str(a, "title"), "ES", str(a, "ES"));
  }

  /**
   * An asset's DASH manifest: two video qualities, audio and subtitles in EN and ES. Its media segments are not served (no
   * decodable media here). An asset with "stream": "empty" has no tracks: a player gets ready and plays its run time.
   */
  Res manifest(int id) {
    if ("empty".equals(str(get(assets, id), "stream"))) return emptyManifest(seconds(str(get(assets, id), "runTime")), "");
    String set = "<AdaptationSet mimeType=\"%s\" lang=\"%s\"><Representation id=\"%s\" codecs=\"%s\" bandwidth=\"%d\" %s>%s</Representation>%s</AdaptationSet>";
    String segments = "<SegmentTemplate initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\" duration=\"4\"/>";
    String video = String.format(set, "video/mp4", "und", "720", "avc1.64001f", 2500000, "width=\"1280\" height=\"720\"", segments,
        "<Representation id=\"1080\" codecs=\"avc1.640028\" bandwidth=\"5000000\" width=\"1920\" height=\"1080\">" + segments + "</Representation>");
    StringBuilder mpd = new StringBuilder("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\""
        + " minBufferTime=\"PT2S\" mediaPresentationDuration=\"PT" + seconds(str(get(assets, id), "runTime")) + "S\"><Period>" + video);
    for (String lang : List.of("en", "es")) mpd.append(String.format(set, "audio/mp4", lang, "audio-" + lang, "mp4a.40.2", 128000, "", segments, ""))
        .append(String.format(set, "text/vtt", lang, "subs-" + lang, "wvtt", 1000, "", "<BaseURL>subs-" + lang + ".vtt</BaseURL>", ""));
    return new Res(200, mpd.append("</Period></MPD>").toString().getBytes(StandardCharsets.UTF_8), "application/dash+xml");
  }

  /** A DASH manifest of that length without audio or video (at most the period's content): a player gets ready and plays it. */
  private static Res emptyManifest(long seconds, String period) {
    return new Res(200, ("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT2S\" mediaPresentationDuration=\"PT"
        + seconds + "S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\"><Period>" + period + "</Period></MPD>").getBytes(StandardCharsets.UTF_8), "application/dash+xml");
  }

  /**
   * media/channel-C/catchup/ID/manifest.mpd (an event's cuTvUrl): the programme's recording, once it has begun on a catch-up channel: as
   * long as the programme, with its scrubbing thumbnails only (no player here plays images; with them the player knows the length).
   */
  Res catchupManifest(int channelId, int id) {
    JsonObject ch = get(channels, channelId);
    JsonArray progs = ch.getAsJsonArray("programmes");
    if (id / EVENT_IDS != channelId || !ch.get("catchup").getAsBoolean() || start(progs, id % EVENT_IDS) >= clock.millis()) throw new Fail(404, "NOT_FOUND");
    return emptyManifest(minutes(progs, id % EVENT_IDS) / 1000, "<AdaptationSet contentType=\"image\" mimeType=\"image/jpeg\"><SegmentTemplate media=\"thumbs/$Number$.jpg\" duration=\"60\"/>"
        + "<Representation id=\"thumbs\" bandwidth=\"10000\" width=\"1280\" height=\"72\"><EssentialProperty schemeIdUri=\"http://dashif.org/thumbnail_tile\" value=\"10x1\"/></Representation></AdaptationSet>");
  }

  /** An asset (movie, clip, live recording, episode) as AssetVod, with the viewer's favourite and position. */
  Map<String, Object> asset(JsonObject a, Account v) {
    int id = num(a, "id"), show = num(a, "seriesId");
    String vis = visibility(a, v);
    Map<String, Object> meta = obj("contentType", str(a, "contentType"), "adStatus", "NO_ADS", "type", "AVOD");
    if (show != 0) meta.putAll(obj("episodeNumber", num(a, "episodeNumber"), "tvSeriesId", show, "tvSeriesUrl", "sb/public/tvSeries/" + show + "?deviceType=MOBILE",
        "tvSeasonId", num(a, "seasonId"), "tvSeasonUrl", "sb/public/tvSeason/" + num(a, "seasonId") + "?deviceType=MOBILE"));
    Integer position = v == null ? null : v.bookmarks.get(id);
    return obj("id", id, "name", str(a, "title"), "title", title(a), "titles", titles(a), "imageUrl", img("asset", id), "posterUrl", base + img("asset", id),
        "movie", vis.equals("OK") ? obj("contentUrl", base + "media/" + id + "/manifest.mpd", "hlsUrl", base + "media/" + id + "/master.m3u8") : obj(),
        "metadata", meta, "visibilityRights", rights(vis), "visibilityDetails", vis, "playStatus", rights(vis), "videoType", "VOD",
        "favorite", v != null && v.favourites.contains(id), "watched", v != null && v.watched.contains(id),
        "bookmark", position == null ? null : obj("seconds", position),
        "pgRating", a.has("pgRating") ? obj("EN", str(a, "pgRating")) : null);
  }

  /** An asset, or a schedule event for an event id. */
  Map<String, Object> assetOrEvent(int id, Account v) {
    return id >= EVENT_IDS ? eventAsset(id, v) : asset(get(assets, id), v);
  }

  /** sb/[public/]asset/search?f_metadata.tvSeasonId|tvSeriesId|episodeNumber=..&contentType=A,B&page&size. */
  Map<String, Object> assetSearch(Req r, Account v) {
    List<Object> found = new ArrayList<>();
    String types = r.s("contentType") != null ? r.s("contentType") : r.s("f_metadata.contentType");
    for (JsonObject a : assets.values()) {
      if (filter(r, "f_metadata.tvSeasonId", a, "seasonId") && filter(r, "f_metadata.tvSeriesId", a, "seriesId")
          && filter(r, "f_metadata.episodeNumber", a, "episodeNumber") && (types == null || Arrays.asList(types.split(",")).contains(str(a, "contentType"))))
        found.add(asset(a, v));
    }
    return page(found, r.i("page", 0), r.i("size", 20));
  }

  private static boolean filter(Req r, String param, JsonObject a, String field) {
    return r.s(param) == null || r.i(param, 0) == num(a, field);
  }

  /** The search for a series' episodes: its tiles' details URL and its vodAssetsUrl. */
  private static String episodeSearch(int id) {
    return "sb/public/asset/search?f_metadata.tvSeriesId=" + id + "&contentType=EPISODE";
  }

  /** sb/[public/]tvSeries/{id}: the series, readable as Asset (seasonIds) and as AssetVod (title). */
  Map<String, Object> seriesAsset(int id) {
    JsonObject s = get(series, id);
    List<Object> ids = new ArrayList<>(), urls = new ArrayList<>();
    String episodes = episodeSearch(id);
    for (JsonElement e : s.getAsJsonArray("seasons")) {
      ids.add(num(e.getAsJsonObject(), "id"));
      urls.add("sb/public/tvSeason/" + num(e.getAsJsonObject(), "id") + "?deviceType=MOBILE");
    }
    return obj("id", id, "name", str(s, "title"), "title", title(s), "titles", titles(s), "imageUrl", img("series", id), "posterUrl", base + img("series", id),
        "seasonIds", ids, "tvSeasonUrls", urls, "vodAssetsUrl", episodes, "detailURL", episodes + "&deviceType=MOBILE",
        "metadata", obj("tvSeriesId", id, "tvSeriesUrl", "sb/public/tvSeries/" + id + "?deviceType=MOBILE"), "state", "PUBLISHED",
        "visibilityRights", "PLAY", "visibilityDetails", "OK", "playStatus", "PLAY");
  }

  Map<String, Object> seasons(int seriesId) {
    List<Object> list = new ArrayList<>();
    for (JsonElement e : get(series, seriesId).getAsJsonArray("seasons")) list.add(season(num(e.getAsJsonObject(), "id")));
    return obj("content", list);
  }

  /** AssetTvSeason: position is the season's index, vodAssetsUrl lists its episodes. */
  Map<String, Object> season(int id) {
    JsonObject s = get(seasons, id);
    int n = num(s, "number");
    String episodes = "sb/public/asset/search?f_metadata.tvSeasonId=" + id + "&contentType=EPISODE";
    return obj("id", id, "seasonNumber", n, "position", num(s, "position"), "name", "Season " + n, "title", obj("title", "Season " + n),
        "titles", obj("EN", obj("title", "Season " + n), "ES", obj("title", "Temporada " + n)), "parentId", num(s, "seriesId"),
        "tvSeriesUrl", "sb/public/tvSeries/" + num(s, "seriesId") + "?deviceType=MOBILE", "vodAssetsUrl", episodes,
        "episodeVodAssetsUrl", episodes, "imageUrl", img("season", id), "rating", "UNKNOWN");
  }

  /** The tenant's dashboards (HOME first); 404 for an unknown tenant. */
  List<Object> publicDashboards(int tenantId) {
    get(tenants, tenantId);
    List<Object> list = new ArrayList<>();
    for (JsonObject d : dashboards.values()) if (num(d, "tenantId") == tenantId) list.add(obj("title", str(d, "title"),
        "titles", plainTitles(d), "dashboardTag", str(d, "tag"), "detailsUrl", "sb/public/dashboard/" + num(d, "id") + "?deviceType=MOBILE"));
    return list;
  }

  /** A dashboard's elements, each with its carousel's first page. */
  List<Object> dashboardElements(int id, Account v) {
    JsonArray elements = get(dashboards, id).getAsJsonArray("elements");
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < elements.size(); i++) {
      JsonObject e = elements.get(i).getAsJsonObject();
      list.add(obj("id", id * 100 + i, "position", i, "contentSize", str(e, "size"), "carouselTag", str(e, "tag"),
          "detailsUrl", "sb/public/carousel/" + num(e, "carousel") + "?deviceType=MOBILE", "carousel", carousel(num(e, "carousel"), 0, 20, v)));
    }
    return list;
  }

  /** A page of a carousel's items, or (with "query") of all assets of that content type. */
  Map<String, Object> carousel(int id, int page, int size, Account v) {
    JsonObject c = get(carousels, id);
    List<String> refs = new ArrayList<>();
    if (c.has("query")) assets.values().stream().filter(a -> str(c, "query").equals(str(a, "contentType"))).forEach(a -> refs.add("asset:" + num(a, "id")));
    else c.getAsJsonArray("items").forEach(e -> refs.add(e.getAsString()));
    List<Object> content = new ArrayList<>();
    for (int i = page * size; i < Math.min(refs.size(), (page + 1) * size); i++) content.add(element(refs.get(i), i, v));
    return obj("title", str(c, "title"), "titles", plainTitles(c), "content", content);
  }

  /** A CarouselElement for "asset:ID", "series:ID", "channel:ID" (live now) or "banner:ID". */
  private Map<String, Object> element(String ref, int position, Account v) {
    String kind = ref.substring(0, ref.indexOf(':'));
    int id = Integer.parseInt(ref.substring(kind.length() + 1));
    JsonObject o = get(Map.of("asset", assets, "series", series, "channel", channels, "banner", banners).get(kind), id);
    String vis = visibility(o, v), image = img(kind, id);
    Map<String, Object> e = obj("type", "VOD_ASSET", "id", id, "targetId", id, "position", position, "title", str(o, "title"),
        "titles", plainTitles(o), "subTitle", str(o, "brief"), "imageUrl", image, "imageUrls", obj("Vertical", image, "Horizontal 1", image,
            "Splash Large Banner", image), "isPremium", !visibility(o, null).equals("OK"), "visibilityRights", rights(vis),
        "visibilityDetails", vis);
    if (kind.equals("asset")) {
      e.putAll(obj("detailsUrl", "sb/{public}/asset/" + id + "?deviceType=MOBILE&mdwVer=3.0", "runTimeInSeconds", seconds(str(o, "runTime")),
          "contentUrl", vis.equals("OK") ? base + "media/" + id + "/manifest.mpd" : null,
          "bookmarkSeconds", v == null ? 0 : v.bookmarks.getOrDefault(id, 0), "watched", v != null && v.watched.contains(id)));
    } else if (kind.equals("series")) {
      String episodes = episodeSearch(id);
      e.putAll(obj("type", "TV_SERIES", "vodAssetsUrl", episodes, "detailsUrl", episodes + "&deviceType=MOBILE",
          "tvSeriesUrl", "sb/{public}/tvSeries/" + id + "?deviceType=MOBILE"));
    } else if (kind.equals("channel")) {
      Map<String, Object> now = eventAt(o, clock.millis(), v);
      e.putAll(obj("channelId", id, "subTitle", now.get("title"), "detailsUrl", "sb/channel/" + id + "?deviceType=MOBILE&mdwVer=3.0",
          "hlsUrl", now.get("hlsUrl"), "eventStartTime", now.get("startTime"), "eventEndTime", now.get("endTime"), "epgEventState", now.get("state"), "state", now.get("state"),
          "runTimeInSeconds", (Instant.parse((String) now.get("endTime")).toEpochMilli() - Instant.parse((String) now.get("startTime")).toEpochMilli()) / 1000));
    } else {
      e.putAll(obj("type", "BANNER", "subTitle", str(o, "subTitle"), "detailsUrl", str(o, "detailURL"), "detailURL", str(o, "detailURL"),
          "links", o.get("links").toString()));
    }
    return e;
  }

  /** The channels as Channel; image paths start with "/" (PlayableItem prefixes the base URL). */
  List<Object> channels(Account v) {
    List<Object> list = new ArrayList<>();
    for (JsonObject ch : channels.values()) {
      int id = num(ch, "id");
      String vis = visibility(ch, v);
      list.add(obj("id", id, "channelId", id, "number", num(ch, "number"), "name", str(ch, "name"), "title", str(ch, "title"),
          "logoUrl", "/" + img("logo", id), "imageUrl", "/" + img("channel", id), "hlsUrl", vis.equals("OK") ? live(id) : null,
          "type", "CHANNEL", "visibilityRights", rights(vis), "visibilityDetails", vis));
    }
    return list;
  }

  private String live(int channelId) {
    return base + "media/channel-" + channelId + "/live.m3u8";
  }

  private static long minutes(JsonArray programmes, long n) {
    return num(programmes.get(Math.floorMod(n, programmes.size())).getAsJsonObject(), "minutes") * 60_000L;
  }

  /** Start of a channel's event number n. */
  private long start(JsonArray programmes, long n) {
    long cycle = 0, start = Instant.parse(str(settings, "epgAnchor")).toEpochMilli();
    for (int j = 0; j < programmes.size(); j++) cycle += minutes(programmes, j);
    start += Math.floorDiv(n, programmes.size()) * cycle;
    for (long j = Math.floorMod(n, programmes.size()); j > 0; j--) start += minutes(programmes, j - 1);
    return start;
  }

  /** A channel's events overlapping [from, to) (8 days at most), as ChannelSchedule. */
  List<Map<String, Object>> events(JsonObject ch, long from, long to, Account v) {
    JsonArray progs = ch.getAsJsonArray("programmes");
    long n = Math.floorDiv(from - start(progs, 0), start(progs, progs.size()) - start(progs, 0)) * progs.size();
    List<Map<String, Object>> out = new ArrayList<>();
    for (long start = start(progs, n); start < Math.min(to, from + 8 * 86_400_000L); start += minutes(progs, n++)) {
      if (start + minutes(progs, n) > from) out.add(event(ch, n, start, start + minutes(progs, n), v));
    }
    return out;
  }

  private Map<String, Object> eventAt(JsonObject ch, long t, Account v) {
    return events(ch, t, t + 1, v).get(0);
  }

  /** state: LIVE / LIVE_CATCHUP (airing, without / with catch-up), CATCHUP / PAST (over), FUTURE. */
  private Map<String, Object> event(JsonObject ch, long n, long start, long end, Account v) {
    JsonArray progs = ch.getAsJsonArray("programmes");
    int chId = num(ch, "id"), j = Math.floorMod(n, progs.size()), id = (int) (chId * (long) EVENT_IDS + n);
    long now = clock.millis();
    String vis = visibility(ch, v);
    boolean catchup = ch.get("catchup").getAsBoolean(), ok = vis.equals("OK");
    String title = str(progs.get(j).getAsJsonObject(), "title");
    String state = start <= now && now < end ? (catchup ? "LIVE_CATCHUP" : "LIVE") : end <= now ? (catchup ? "CATCHUP" : "PAST") : "FUTURE";
    return obj("id", id, "channelId", chId, "targetId", chId, "title", title, "description", title + " on " + str(ch, "title"),
        "startTime", Instant.ofEpochMilli(start).toString(), "endTime", Instant.ofEpochMilli(end).toString(),
        "imageUrl", "/sb/public/images/epg-" + chId + "-" + j + ".png", "hlsUrl", ok ? live(chId) : null,
        "cuTvUrl", ok && catchup && start < now ? base + "media/channel-" + chId + "/catchup/" + id + "/manifest.mpd" : null,
        "state", state, "epgEventState", state, "visibilityRights", rights(vis), "visibilityDetails", vis, "type", "EPG_EVENT");
  }

  /** sb/epg?from&to&contentIds=11,12: events by start time; times ISO-8601 with offset, or epoch ms. */
  List<Object> epg(Req r, Account v) {
    long f = r.s("from") == null ? clock.millis() : time(r.s("from")), t = r.s("to") == null ? f + 3_600_000 : time(r.s("to"));
    List<Map<String, Object>> list = new ArrayList<>();
    for (String id : String.valueOf(r.s("contentIds")).split(","))
      if (id.trim().matches("\\d+") && channels.containsKey(Integer.parseInt(id.trim()))) list.addAll(events(channels.get(Integer.parseInt(id.trim())), f, t, v));
    list.sort(Comparator.comparing(e -> (String) e.get("startTime")));
    return new ArrayList<>(list);
  }

  private static long time(String s) {
    s = s.trim().replace(' ', '+');
    return s.matches("\\d+") ? Long.parseLong(s) : OffsetDateTime.parse(s).toInstant().toEpochMilli();
  }

  private Map<String, Object> eventAsset(int id, Account v) {
    JsonObject ch = get(channels, id / EVENT_IDS);
    return eventAsset(eventAt(ch, start(ch.getAsJsonArray("programmes"), id % EVENT_IDS), v));
  }

  /** An event as AssetVod: its catch-up stream as contentUrl, the channel's stream while airing. */
  private Map<String, Object> eventAsset(Map<String, Object> e) {
    Object id = e.get("id"), ch = e.get("channelId"), state = e.get("state");
    boolean airing = state.toString().startsWith("LIVE");
    return obj("id", id, "name", e.get("title"), "title", obj("title", e.get("title"), "summaryShort", e.get("description"),
            "licensingWindowStart", e.get("startTime"), "licensingWindowEnd", e.get("endTime")), "imageUrl", e.get("imageUrl"),
        "posterUrl", base + e.get("imageUrl").toString().substring(1), "channelId", ch, "catchupUrl", e.get("cuTvUrl"), "movie", obj("contentUrl", e.get("cuTvUrl"),
            "hlsUrl", airing ? e.get("hlsUrl") : null), "metadata", obj("contentType", "EPG_EVENT"), "epgEvent", obj("id", id,
            "startTime", e.get("startTime"), "endTime", e.get("endTime"), "state", state, "detailsUrl", "sb/{public}/asset/" + id + "?deviceType=MOBILE",
            "channel", obj("id", ch, "detailsUrl", "sb/channel/" + ch + "?deviceType=MOBILE", "contentUrl", e.get("hlsUrl"))),
        "state", state, "epgEventState", state, "videoType", airing ? "CHANNEL" : "CATCHUP",
        "visibilityRights", e.get("visibilityRights"), "visibilityDetails", e.get("visibilityDetails"));
  }

  /** sb/channel/{id}: the channel as AssetVod, with the event airing now. */
  Map<String, Object> channelAsset(int id, Account v) {
    JsonObject ch = get(channels, id);
    Map<String, Object> a = eventAsset(eventAt(ch, clock.millis(), v));
    a.putAll(obj("id", id, "name", str(ch, "name"), "title", obj("title", str(ch, "title"), "titleBrief", a.get("name")), "catchupUrl", "",
        "imageUrl", "/" + img("channel", id), "videoType", "CHANNEL", "metadata", obj("contentType", "LIVE"),
        "movie", obj("hlsUrl", ((Map<?, ?>) a.get("movie")).get("hlsUrl"))));
    return a;
  }

  private static boolean matches(Req r, Object... texts) {
    String q = String.valueOf(r.s("query") == null ? "" : r.s("query")).trim().toLowerCase();
    return Arrays.stream(texts).anyMatch(t -> t != null && t.toString().toLowerCase().contains(q));
  }

  /**
   * sb/search/videoContent?query&videoContentType=VOD_ASSET|TV_SERIES[&contentType=A,B][&sort=NAME|RELEASE_DATE][&releasedFrom=ms]
   * [&releasedTo=ms]&page&size (EPG_EVENT: +-1 day). A release window keeps only assets with a releaseDate in it; RELEASE_DATE
   * sorts newest first.
   */
  Map<String, Object> searchVideoContent(Req r, Account v) {
    String kind = String.valueOf(r.s("videoContentType"));
    List<String> types = r.s("contentType") == null ? null : Arrays.asList(r.s("contentType").split(","));
    List<Object> found = new ArrayList<>();
    Map<Object, Long> released = new IdentityHashMap<>();
    if (!kind.equals("TV_SERIES")) {
      for (JsonObject a : assets.values())
        if ((types == null || types.contains(str(a, "contentType"))) && matches(r, str(a, "title"), str(a, "brief"), plainTitles(a).get("ES"))) {
          Map<String, Object> m = asset(a, v);
          found.add(m);
          if (a.has("releaseDate")) released.put(m, OffsetDateTime.parse(str(a, "releaseDate") + "T00:00:00Z").toInstant().toEpochMilli());
        }
      if (types != null && types.contains("EPG_EVENT")) for (JsonObject ch : channels.values())
        for (Map<String, Object> e : events(ch, clock.millis() - 86_400_000L, clock.millis() + 86_400_000L, v)) if (matches(r, e.get("title"))) found.add(eventAsset(e));
    }
    if (!kind.equals("VOD_ASSET")) for (JsonObject s : series.values())
      if (matches(r, str(s, "title"), str(s, "brief"), plainTitles(s).get("ES"))) found.add(seriesAsset(num(s, "id")));
    if (r.s("releasedFrom") != null || r.s("releasedTo") != null) {
      long from = r.s("releasedFrom") == null ? Long.MIN_VALUE : Long.parseLong(r.s("releasedFrom"));
      long to = r.s("releasedTo") == null ? Long.MAX_VALUE : Long.parseLong(r.s("releasedTo"));
      found.removeIf(o -> released.get(o) == null || released.get(o) < from || released.get(o) > to);
    }
    if ("NAME".equals(r.s("sort"))) found.sort(Comparator.comparing(o -> String.valueOf(((Map<?, ?>) o).get("name")).toLowerCase()));
    if ("RELEASE_DATE".equals(r.s("sort"))) found.sort(Comparator.comparing((Object o) -> released.getOrDefault(o, Long.MIN_VALUE)).reversed());
    return page(found, r.i("page", 0), r.i("size", 20));
  }

  /** sb/search/channels?query&page&size: channels by title or name, with the event airing now. */
  @SuppressWarnings("unchecked")
  Map<String, Object> searchChannels(Req r, Account v) {
    List<Object> found = new ArrayList<>();
    for (Object o : channels(v)) {
      Map<String, Object> c = (Map<String, Object>) o, e = eventAt(channels.get((Integer) c.get("id")), clock.millis(), v);
      c.putAll(obj("targetId", c.get("id"), "startTime", e.get("startTime"), "endTime", e.get("endTime"), "description", e.get("title"),
          "state", e.get("state"), "epgEventState", e.get("state")));
      if (matches(r, c.get("title"), c.get("name"))) found.add(c);
    }
    return page(found, r.i("page", 0), r.i("size", 20));
  }

  /** KIND_TENANT_ID_N (TERMS, PRIVACY, COOKIE, FAQ): the page's URL, per Locale language in titles. */
  Map<String, Object> dictionary(String key) {
    JsonObject d = data.getAsJsonObject("dictionary");
    String[] parts = key.split("_TENANT_ID_");
    if (parts.length != 2 || !d.has(parts[0]) || !parts[1].matches("\\d+")) throw new Fail(404, "NOT_FOUND");
    JsonObject tenant = get(tenants, Integer.parseInt(parts[1]));
    // A tenant's own entry is one link for every language: it is answered without "titles".
    if (tenant.has("dictionary") && tenant.getAsJsonObject("dictionary").has(parts[0]))
      return obj("title", str(tenant.getAsJsonObject("dictionary"), parts[0]));
    String url = str(d, parts[0]).replace("{tenant}", String.valueOf(num(tenant, "id")));
    Map<String, Object> titles = new LinkedHashMap<>();
    d.getAsJsonArray("languages").forEach(l -> titles.put(l.getAsString(), url.replace("{lang}", l.getAsString())));
    return obj("title", url.replace("{lang}", "en"), "titles", titles);
  }

  /** The signed-in user's tenant's terms; every tenant's for a guest. */
  List<Object> terms(Account v) {
    List<Object> list = new ArrayList<>();
    for (JsonElement e : data.getAsJsonArray("terms")) if (v == null || num(e.getAsJsonObject(), "tenantId") == v.tenantId)
      list.add(obj("title", str(e.getAsJsonObject(), "title"), "description", str(e.getAsJsonObject(), "description")));
    return list;
  }

  List<Object> tenants() {
    List<Object> list = new ArrayList<>();
    for (JsonObject t : tenants.values()) list.add(obj("tenantId", num(t, "id"), "partnerName", str(t, "name")));
    return list;
  }
}
