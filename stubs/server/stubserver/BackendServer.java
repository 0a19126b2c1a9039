// Stands in for the app's backend (every api.*, active.* and m.* host the app calls); not part of the app.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Web.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import stubserver.State.Collect;
import stubserver.State.Comment;
import stubserver.State.Sub;
import stubserver.State.User;
import stubserver.Web.Req;
import stubserver.Web.Resp;

/**
 * The backend the app talks to, played on this machine: plain http on 127.0.0.1:80 and https on
 * 127.0.0.1:443 (Conscrypt TLS). It routes on the path alone, case-insensitively, for every host.
 * Seed data comes from data.json; users, devices, collects, subscriptions, comments, sign-ins and
 * pay passwords live in memory ({@link State}).
 *
 * <p>The HTTP side is the JDK's com.sun.net.httpserver, one context "/" for everything ({@link
 * Web#serve}). It checks the request line with java.net.URI (raw UTF-8 holding a byte 0x80-0x9F
 * gets 400); the app's URLs reach it percent-encoded (HttpManager, loopj, OkHttp) or plain ASCII.
 *
 * <p>System properties: {@code stub.server.data} (seed file, default stubs/server/data.json),
 * {@code stub.server.keystore} (PKCS12, password "changeit"; unset = no https), {@code
 * stub.server.log=true} (print every request).
 *
 * <p>The {@code cat} parameter (uppercase MD5 of "pti@"+uid+"@pti") is accepted without checking:
 * the server identifies users by {@code uid}/{@code userid}/{@code member_id} alone, everywhere.
 */
public final class BackendServer {
  static final String IMG = "http://api.travelapp.example/img/";
  static final String PAGE = "http://m.travelsite.example/mobile/";
  private static final String JSON = "application/json; charset=utf-8";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final Set<String> COLLECT_KEYS =
      Set.of("img_url", "article_title", "link_url", "member_id", "article_id", "channel_id");
  private static final Set<String> THIRD_KEYS =
      Set.of("openid", "unionid", "imgurl", "usertype", "device_id", "nickname");
  private static final Map<String, String> PAGE_TITLES = new LinkedHashMap<>();

  static {
    PAGE_TITLES.put("about", "关于我们");
    PAGE_TITLES.put("rules", "安装使用协议");
    PAGE_TITLES.put("about-new", "合作联系");
    PAGE_TITLES.put("feedback", "帮助与反馈");
    PAGE_TITLES.put("active", "红包活动");
    PAGE_TITLES.put("withdraw", "红包提现");
    PAGE_TITLES.put("integral", "积分商城");
    PAGE_TITLES.put("redpacket", "我的红包");
    PAGE_TITLES.put("station2", "旅游号");
    PAGE_TITLES.put("destination-city", "目的地");
  }

  private static State state;
  private static boolean started;

  private BackendServer() {}

  /** Starts the servers once per JVM (class loader); later calls do nothing. */
  public static synchronized void start() {
    if (started) return;
    state();
    ExecutorService pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-backend");
      t.setDaemon(true);
      return t;
    });
    List<HttpServer> open = new ArrayList<>();
    // headers and body go out in two writes: without TCP_NODELAY each reply waits ~40 ms for an ACK
    System.setProperty("sun.net.httpserver.nodelay", "true");
    try {
      open.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64));
      String ks = System.getProperty("stub.server.keystore");
      if (ks != null && !ks.trim().isEmpty()) {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks.trim())) {
          keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Conscrypt, not the JDK's TLS: under Robolectric a SunJSSE server breaks for good.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        open.add(https);
      }
      for (HttpServer server : open) {
        server.createContext("/", ex -> Web.serve(ex, BackendServer::handle));
        server.setExecutor(pool);
      }
      // started on a pool thread, so their dispatcher threads inherit its daemon flag
      pool.submit(() -> open.forEach(HttpServer::start)).get();
    } catch (Exception e) {
      for (HttpServer server : open) { // an unstarted server keeps its port until its dispatcher ends
        server.start();
        server.stop(0);
      }
      throw new IllegalStateException("stub backend could not start on 127.0.0.1:80/443", e);
    }
    started = true;
  }

  /** The server's state (loads the seed data on first use). */
  public static synchronized State state() {
    if (state == null) state = new State(System.getProperty("stub.server.data", "stubs/server/data.json"));
    return state;
  }

  /** Overrides the seed's "activeOpen" for re/AndroidOpenActive (the red-packet popup). */
  public static void setActiveOpen(boolean open) {
    State s = state();
    synchronized (s) {
      s.activeOpen = open;
    }
  }

  /** Forgets everything learned since start: back to the seed data (and its activeOpen). */
  public static synchronized void reset() {
    state = null;
    state();
  }

  // ------------------------------------------------------------------ dispatch

  /** Query keys for paths whose values may hold unencoded URLs (see Web.parseQuery). */
  static Set<String> knownKeys(String lowerPath) {
    return lowerPath.endsWith("/collect/insertcollect") ? COLLECT_KEYS
        : lowerPath.endsWith("/member/thirdlogin") ? THIRD_KEYS : null;
  }

  private static Resp handle(Req r) {
    try {
      if (Boolean.getBoolean("stub.server.log")) {
        System.out.println("[stub-backend] " + r.method + " " + r.path + " " + r.params);
      }
      Resp file = serveFile(r);
      if (file != null) return file;
      State s = state();
      JsonObject reply;
      synchronized (s) {
        reply = route(s, r);
      }
      if (reply == null) {
        System.err.println("[stub-backend] no route for " + r.method + " " + r.path);
        return json(404, obj("error", "unknown path " + r.path));
      }
      return json(200, reply);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return json(500, obj("error", String.valueOf(e)));
    }
  }

  private static Resp json(int code, JsonObject o) {
    return new Resp(code, JSON, GSON.toJson(o).getBytes(UTF_8));
  }

  private static JsonObject route(State s, Req r) {
    String p = r.lowerPath;
    if (p.startsWith("/citylist/getcityinfo/")) return cityInfo(s, p.substring("/citylist/getcityinfo/".length()));
    switch (p) {
      // startup
      case "/publicinterface/postdevice": return postDevice(s, r);
      case "/ad/ad_list": return ads(s, r);
      case "/re/androidopenactive": return activeInfo(s);
      // home tabs (lastid/startid of the recommend list are ignored: plain 1-based pages)
      case "/re/testgetloadrelist": return obj("reList", articles(s, r, a -> num(a, "channel") == 1, 10, 1));
      case "/re/testgetpagerelist": return obj("reList", articles(s, r, a -> num(a, "channel") == 1, 10, 1));
      case "/channel/testgetlist": return obj("paList", articles(s, r, a -> num(a, "channel") == r.i("channel_id", -999), 10, 0));
      case "/citylist/searchpaarticle": return obj("paList", articles(s, r, cityMatch(r.s("keyword")), 20, 0));
      case "/site/getsub_sitelistid": return subList(s, r);
      case "/interface/liveinterface/livelist": return headBody(page(s.arr("lives"), r, 10));
      case "/flash/getfalsh_list": return videos(s, r);
      // article page and subscriptions
      case "/site/getlistid": return siteInfo(s, r);
      case "/site/getvip_sub_site": return obj("Result", findSub(s, r) != null ? 1 : 0);
      case "/site/addvip_sub_site": return addSub(s, r);
      case "/site/delvip_sub_site": return delSub(s, r);
      case "/collect/insertcollect": return insertCollect(s, r);
      case "/collect/selcollect": return selCollect(s, r);
      case "/collect/delidcollect": return delCollect(s, r);
      case "/comment/getidcount": return comments(s, r);
      case "/comment/insertcomment": return insertComment(s, r);
      // destination
      case "/citylist/remagcitylist": return destinations(s);
      case "/newcity/getcityshi": return cityShi(s);
      // sites
      case "/channel/getrecommend": return channels(s);
      case "/site/getrecommend": return obj("siteList", sites(s, o -> num(o, "recommend") == 1, r, 100));
      case "/site/getsitechannelid": return siteChannel(s, r);
      case "/site/getpasiteid": return obj("paList", articles(s, r, a -> num(a, "site_id") == r.i("siteId", -999), 10, 0));
      // search
      case "/searchajax/searchresult": return searchResult(s, r);
      case "/searchajax/searchpaarticle": return obj("paList", articles(s, r, titleMatch(r.s("keyword")), 10, 2));
      // me
      case "/interface/usercenterinterface/postuseraccount": return userAccount(s, r);
      case "/interface/integralinterface/createintegral": return signIn(s, r);
      case "/interface/redpackinterface/redpack": return redPack(s, r);
      case "/interface/messageinterface/message": return headBody(page(s.arr("messages"), r, 10));
      case "/interface/activityinterface/activitysquare": return headBody(page(s.arr("square"), r, 10));
      // account
      case "/member/mlogin": return login(s, r);
      case "/member/thirdlogin": return thirdLogin(s, r);
      case "/member/register": return register(s, r);
      case "/member/mforgetpwd": return forgetPwd(s, r);
      case "/member/mrsmsvcode":
      case "/member/fmrsmsvcode":
      case "/member/bindsmsvcode": return sms(s, r);
      case "/member/bindmobileorpwd": return bindMobile(s, r);
      case "/member/msaveuserinfor": return saveUserInfo(s, r);
      case "/member/uploaduserimg": return uploadImg(s, r);
      case "/publicinterface/postpaypassword": return payPassword(s, r);
      case "/publicinterface/bindthirdlogin": return bindThird(s, r);
      default: return null;
    }
  }

  // ------------------------------------------------------------------ images, video, pages

  private static final Pattern AVATAR = Pattern.compile("avatar-(\\d+)(-\\d+)?");
  private static final Pattern ARTICLE_PAGE = Pattern.compile("(article|source|ad)-(\\d+)");

  private static Resp serveFile(Req r) {
    String p = r.lowerPath;
    if (p.startsWith("/img/") || p.endsWith(".png") || p.endsWith(".jpg") || p.equals("/favicon.ico")) {
      String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.[A-Za-z]+$", "");
      Matcher m = AVATAR.matcher(name);
      if (m.matches()) {
        State s = state();
        synchronized (s) {
          User u = s.userById(Integer.parseInt(m.group(1)));
          if (u != null && u.avatar != null) return new Resp(200, "image/png", u.avatar);
        }
      }
      return new Resp(200, "image/png", Web.png(name));
    }
    if (p.startsWith("/video/") || p.endsWith(".mp4")) {
      return new Resp(200, "video/mp4", Web.MP4);
    }
    if (p.startsWith("/mobile/") || p.endsWith(".html") || p.endsWith(".htm") || p.endsWith(".jsp")
        || p.startsWith("/newsshare/") || p.equals("/")) {
      return new Resp(200, "text/html; charset=utf-8", html(r).getBytes(UTF_8));
    }
    return null;
  }

  private static String html(Req r) {
    String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("(?i)\\.html?$", "");
    String title = PAGE_TITLES.getOrDefault(name.toLowerCase(Locale.ROOT), name.isEmpty() ? "星河游记" : name);
    List<String> imgs = new ArrayList<>();
    String extra = "";
    Matcher m = ARTICLE_PAGE.matcher(name);
    if (r.lowerPath.startsWith("/newsshare/")) {
      title = "分享：" + name;
    } else if (m.matches()) {
      State s = state();
      synchronized (s) {
        JsonObject a = s.byId("articles", Integer.parseInt(m.group(2)));
        if (a != null) {
          title = State.str(a, "title");
          for (String img : State.str(a, "Appimg_url").split("\\|")) imgs.add(img);
        }
      }
      if (m.group(1).equals("article")) {
        while (imgs.size() < 2) imgs.add(IMG + "article-" + m.group(2) + "-p" + (imgs.size() + 1) + ".png");
      }
    } else if (name.equalsIgnoreCase("active")) {
      extra = "<script>function OpenRedPack(){document.getElementById('rp').style.display='block';}</script>"
          + "<div id=\"rp\" style=\"display:none\"><a href=\"#\" onclick=\"demo.clickOnAndroid('" + PAGE
          + "redpack.html?imei=');return false;\">拆红包</a></div>";
    }
    StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
        + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title))
        .append("</title></head><body><h1>").append(esc(title)).append("</h1><p>")
        .append(esc(r.path)).append(r.rawQuery == null ? "" : "?" + esc(Web.decode(r.rawQuery))).append("</p>");
    for (String img : imgs) b.append("<p><img src=\"").append(esc(img)).append("\" width=\"100%\"></p>");
    return b.append(extra).append("</body></html>").toString();
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static JsonObject activeInfo(State s) {
    int open = s.activeOpen != null ? (s.activeOpen ? 1 : 0) : s.seedInt("activeOpen", 0);
    return obj("isopen", open, "activeurl", PAGE + "active.html");
  }

  // ------------------------------------------------------------------ helpers

  private static int num(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    try {
      return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    } catch (RuntimeException ex) {
      return 0;
    }
  }

  /** 1-based page of a list; pageSize from the request or def. */
  private static <T> List<T> page(List<T> all, Req r, int def) {
    int size = r.i("pageSize", def);
    if (size <= 0) size = def;
    int page = Math.max(1, r.i("page", 1));
    long from = (long) (page - 1) * size;
    if (from >= all.size()) return new ArrayList<>();
    return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
  }

  private static JsonArray page(JsonArray all, Req r, int def) {
    List<JsonElement> l = new ArrayList<>();
    all.forEach(l::add);
    return toArray(page(l, r, def));
  }

  private static JsonArray toArray(List<? extends JsonElement> l) {
    JsonArray a = new JsonArray();
    l.forEach(a::add);
    return a;
  }

  private static JsonObject headBody(JsonElement body) {
    return obj("Head", 1, "Code", "OK", "Body", body);
  }

  private static JsonObject fail(String body) {
    return obj("Head", 0, "Body", body, "Code", "0");
  }

  // ------------------------------------------------------------------ articles

  /**
   * Filtered, paged articles. mode 0: plain list; 1: recommend (is_top first, with is_top); 2:
   * keyword search (category only 1 or 9: others become 1 with one image, text-only gets "null").
   */
  private static JsonArray articles(State s, Req r, Predicate<JsonObject> filter, int pageSize, int mode) {
    List<JsonObject> hits = new ArrayList<>();
    for (JsonObject a : s.list("articles")) if (filter.test(a)) hits.add(a);
    if (mode == 1) hits.sort((x, y) -> num(y, "is_top") - num(x, "is_top"));
    JsonArray out = new JsonArray();
    for (JsonObject a : page(hits, r, pageSize)) out.add(article(a, mode));
    return out;
  }

  static JsonObject article(JsonObject a, int mode) {
    int id = num(a, "id");
    int cat = num(a, "category_id");
    String img = State.str(a, "Appimg_url");
    String link = a.has("link_url") ? State.str(a, "link_url") : PAGE + "article-" + id + ".html";
    String source = a.has("groupids_view") ? State.str(a, "groupids_view") : PAGE + (cat == 9 ? "ad-" : "source-") + id + ".html";
    if (mode == 2 && cat != 1 && cat != 9) {
      img = cat == 0 ? "null" : img.split("\\|")[0];
      cat = 1;
    }
    String time = a.has("update_time") ? State.str(a, "update_time")
        : LocalDateTime.now().minusMinutes(num(a, "ago")).format(State.T_TIME);
    JsonObject o = obj("id", id, "title", State.str(a, "title"), "source", State.str(a, "source"),
        "Appimg_url", img, "category_id", cat, "update_time", time, "link_url", link,
        "oldid", num(a, "channel"), "groupids_view", source, "site_id", num(a, "site_id"));
    if (mode == 1) o.addProperty("is_top", num(a, "is_top"));
    return o;
  }

  private static Predicate<JsonObject> titleMatch(String kw) {
    return a -> !kw.isEmpty() && State.str(a, "title").contains(kw);
  }

  /** City tab / city page: the article's city is the keyword (a trailing 市 is ignored), or the title holds it. */
  private static Predicate<JsonObject> cityMatch(String keyword) {
    String kw = keyword.endsWith("市") && keyword.length() > 1 ? keyword.substring(0, keyword.length() - 1) : keyword;
    return a -> !kw.isEmpty() && (kw.equals(State.str(a, "city")) || State.str(a, "title").contains(kw));
  }

  // ------------------------------------------------------------------ sites, channels, cities

  private static JsonObject channels(State s) {
    JsonArray out = new JsonArray();
    for (JsonObject c : s.list("channels")) {
      out.add(obj("id", num(c, "id"), "title", State.str(c, "title"), "page_size", num(c, "page_size"), "name", State.str(c, "name")));
    }
    return obj("Channel_List", out);
  }

  private static JsonObject site(State s, JsonObject o) {
    int id = num(o, "id");
    return obj("Id", id, "title", State.str(o, "title"), "summary", State.str(o, "summary"),
        "industry", State.str(s.byId("channels", num(o, "industry")), "title"),
        "wxtx_name", State.str(o, "logo"), "fans_count", num(o, "fans") + s.subCount(id));
  }

  private static JsonArray sites(State s, Predicate<JsonObject> filter, Req r, int pageSize) {
    List<JsonObject> hits = new ArrayList<>();
    for (JsonObject o : s.list("sites")) if (filter.test(o)) hits.add(o);
    JsonArray out = new JsonArray();
    for (JsonObject o : page(hits, r, pageSize)) out.add(site(s, o));
    return out;
  }

  private static JsonObject siteChannel(State s, Req r) {
    int industry = r.i("industry", -999);
    Predicate<JsonObject> f = industry == 1 ? o -> num(o, "recommend") == 1 : o -> num(o, "industry") == industry;
    return obj("siteList", sites(s, f, r, 10));
  }

  private static JsonObject siteInfo(State s, Req r) {
    JsonObject o = s.byId("sites", r.i("id", -999));
    JsonArray out = new JsonArray();
    if (o != null) out.add(site(s, o));
    return obj("siteIdList", out);
  }

  private static JsonObject city(State s, JsonObject c) {
    int id = num(c, "id");
    String spell = State.str(c, "spell");
    String shortName = State.str(c, "short");
    return obj("Id", id, "Name", State.str(c, "name"), "NamePY", spell,
        "NameEN", spell.isEmpty() ? "" : Character.toUpperCase(spell.charAt(0)) + spell.substring(1),
        "PathName", State.str(c, "province") + "/" + State.str(c, "name"), "Path", State.str(c, "pcode") + "/" + State.str(c, "code"),
        "countryId", "1", "InitialSinglePY", shortName.isEmpty() ? "" : shortName.substring(0, 1),
        "InitialMultiplePY", shortName, "url", State.str(c, "url"), "OperateTitle", State.str(c, "operateTitle"),
        "DdrOperateLable", State.str(c, "label"), "BigUrl", State.str(c, "BigUrl"),
        "jumpUrl", PAGE + "destination-city.html?cityid=" + id, "PCode", State.str(c, "pcode"),
        "Logogram", shortName, "Status", 1, "CreateName", "admin", "CreateDate", "2017-01-01T00:00:00",
        "SmallPic", State.str(c, "url"), "Lng", num(c, "lng"), "Lat", num(c, "lat"));
  }

  private static JsonObject destinations(State s) {
    JsonArray groups = new JsonArray();
    for (JsonObject g : s.list("destinations")) {
      JsonArray cities = new JsonArray();
      for (JsonElement id : g.getAsJsonArray("cities")) {
        JsonObject c = s.byId("cities", id.getAsInt());
        if (c != null) cities.add(city(s, c));
      }
      groups.add(obj("id", num(g, "id"), "title", State.str(g, "title"), "firstLevelId", num(g, "firstLevelId"),
          "isShowimg", num(g, "isShowimg"), "cityCount", cities.size(), "magCity", cities));
    }
    return obj("timestamp", (int) Instant.now().getEpochSecond(), "src", "stub", "re_city_list", groups);
  }

  private static JsonObject cityInfo(State s, String idText) {
    int id;
    try {
      id = Integer.parseInt(idText.trim());
    } catch (NumberFormatException e) {
      id = -1;
    }
    JsonObject c = s.byId("cities", id);
    if (c == null) return obj("Id", id, "error", "城市不存在"); // the client's parser skips it
    return obj("Id", id, "Name", State.str(c, "name"), "url", State.str(c, "url"),
        "OperateTitle", State.str(c, "operateTitle"), "BigUrl", State.str(c, "BigUrl"));
  }

  private static JsonObject cityShi(State s) {
    JsonArray out = new JsonArray();
    for (JsonObject c : s.list("cities")) {
      out.add(obj("id", num(c, "id"), "code", State.str(c, "code"), "pcode", State.str(c, "pcode"),
          "logogram", State.str(c, "short"), "name", State.str(c, "name"), "Spell", State.str(c, "spell"),
          "SpellSX", State.str(c, "short")));
    }
    return obj("citylist", out);
  }

  private static JsonObject ads(State s, Req r) {
    int loc = r.i("ad_location", -999);
    JsonArray out = new JsonArray();
    for (JsonObject a : s.list("ads")) {
      if (num(a, "location") == loc) {
        out.add(obj("customername", State.str(a, "customername"), "adimg_url", State.str(a, "adimg_url"),
            "Link_url", State.str(a, "Link_url")));
      }
    }
    return obj("adLocationList", out);
  }

  private static JsonObject videos(State s, Req r) {
    JsonArray out = new JsonArray();
    for (JsonElement e : page(s.arr("videos"), r, 5)) {
      JsonObject v = new JsonObject();
      e.getAsJsonObject().entrySet().forEach(kv -> v.add(kv.getKey(), kv.getValue()));
      v.addProperty("appimg_url", State.str(v, "Appimg_url"));
      out.add(v);
    }
    return obj("FlastList", out, "totalCount", s.arr("videos").size());
  }

  // ------------------------------------------------------------------ search

  private static JsonObject searchResult(State s, Req r) {
    String kw = r.s("keyword");
    JsonArray out = new JsonArray();
    if (!kw.isEmpty()) {
      boolean articleHit = false;
      for (JsonObject a : s.list("articles")) articleHit |= State.str(a, "title").contains(kw);
      if (articleHit) {
        int id = s.keywordId(kw);
        out.add(obj("id", id, "img_url", IMG + "keyword.png", "title", kw, "categroy_id", 0, "fans_count", s.subCount(id)));
      }
      for (JsonObject o : s.list("sites")) {
        if (State.str(o, "title").contains(kw)) {
          int id = num(o, "id");
          out.add(obj("id", id, "img_url", State.str(o, "logo"), "title", State.str(o, "title"), "categroy_id", 3,
              "fans_count", num(o, "fans") + s.subCount(id)));
        }
      }
      for (JsonObject c : s.list("cities")) {
        if (State.str(c, "name").contains(kw)) {
          int id = num(c, "id");
          out.add(obj("id", id, "img_url", State.str(c, "url"), "title", State.str(c, "name"), "categroy_id", 2,
              "fans_count", s.subCount(id)));
        }
      }
    }
    return obj("searchList", out);
  }

  // ------------------------------------------------------------------ subscriptions

  private static Sub findSub(State s, Req r) {
    String owner = State.owner(r.i("uid", -1), r.s("device_id"));
    int siteId = r.i("site_id", Integer.MIN_VALUE);
    for (Sub x : s.subs) if (x.owner.equals(owner) && x.siteId == siteId) return x;
    return null;
  }

  private static JsonObject addSub(State s, Req r) {
    if (r.i("site_id", Integer.MIN_VALUE) == Integer.MIN_VALUE) return obj("Result", 0);
    if (findSub(s, r) != null) return obj("Result", 2);
    Sub x = new Sub();
    x.id = s.nextSub++;
    x.uid = Math.max(0, r.i("uid", 0));
    x.owner = State.owner(x.uid, r.s("device_id"));
    x.siteId = r.i("site_id", 0);
    s.subs.add(x);
    return obj("Result", 1);
  }

  private static JsonObject delSub(State s, Req r) {
    int id = r.i("id", -999);
    return obj("Result", s.subs.removeIf(x -> x.id == id) ? 1 : 0);
  }

  /** Lists subscriptions; the id can name a site, a city or a search keyword (one id space each). */
  private static JsonObject subList(State s, Req r) {
    String owner = State.owner(r.i("uid", -1), r.s("device_id"));
    JsonArray out = new JsonArray();
    for (Sub x : s.subs) {
      if (!x.owner.equals(owner)) continue;
      JsonObject site = s.byId("sites", x.siteId);
      JsonObject city = s.byId("cities", x.siteId);
      String kw = s.keywordTitle(x.siteId);
      String title, img, summary;
      int fans = s.subCount(x.siteId);
      if (site != null) {
        title = State.str(site, "title");
        img = State.str(site, "logo");
        summary = State.str(site, "summary");
        fans += num(site, "fans");
      } else if (city != null) {
        title = State.str(city, "name");
        img = State.str(city, "url");
        summary = State.str(city, "operateTitle");
      } else if (kw != null) {
        title = kw;
        img = IMG + "keyword.png";
        summary = "关键词订阅";
      } else {
        title = "订阅" + x.siteId;
        img = IMG + "sub-" + x.siteId + ".png";
        summary = "";
      }
      out.add(obj("id", x.id, "uid", x.uid, "site_id", x.siteId, "site_img", img, "summary", summary,
          "site_title", title, "fans_count", fans));
    }
    return obj("sub_siteIdList", out);
  }

  // ------------------------------------------------------------------ collects, comments

  private static JsonObject insertCollect(State s, Req r) {
    int member = r.i("member_id", 0);
    int article = r.i("article_id", Integer.MIN_VALUE);
    if (member <= 0 || article == Integer.MIN_VALUE) return obj("result", -1);
    for (Collect c : s.collects) if (c.memberId == member && c.articleId == article) return obj("result", 0);
    Collect c = new Collect();
    c.id = s.nextCollect++;
    c.memberId = member;
    c.articleId = article;
    c.channelId = r.i("channel_id", 0);
    c.imgUrl = r.s("img_url");
    c.linkUrl = r.s("link_url");
    c.title = r.s("article_title");
    c.addTime = State.now();
    s.collects.add(c);
    return obj("result", 1);
  }

  private static JsonObject selCollect(State s, Req r) {
    int member = r.i("member_id", Integer.MIN_VALUE);
    JsonArray out = new JsonArray();
    for (int i = s.collects.size() - 1; i >= 0; i--) {
      Collect c = s.collects.get(i);
      if (c.memberId != member) continue;
      out.add(obj("id", c.id, "article_id", c.articleId, "channel_id", c.channelId, "member_id", c.memberId,
          "img_url", c.imgUrl.isEmpty() ? IMG + "collect.png" : c.imgUrl, "link_url", c.linkUrl,
          "article_title", c.title, "addtime", c.addTime));
    }
    return obj("collectList", out);
  }

  private static JsonObject delCollect(State s, Req r) {
    int id = r.i("id", -999);
    return obj("result", s.collects.removeIf(c -> c.id == id) ? 1 : 0);
  }

  private static JsonObject comments(State s, Req r) {
    int article = r.i("article_id", Integer.MIN_VALUE);
    List<JsonObject> all = new ArrayList<>();
    for (Comment c : s.comments) {
      if (c.articleId == article) {
        all.add(obj("article_id", c.articleId, "add_time", c.addTime, "content", c.content, "user_id", c.userId, "user_name", c.userName));
      }
    }
    Collections.reverse(all); // newest first
    return obj("CommentList", toArray(page(all, r, 10)));
  }

  private static JsonObject insertComment(State s, Req r) {
    int article = r.i("article_id", Integer.MIN_VALUE);
    if (article == Integer.MIN_VALUE || r.s("content").isEmpty()) return obj("Result", 0);
    Comment c = new Comment();
    c.articleId = article;
    c.channelId = r.i("channel_id", 0);
    c.userId = r.i("user_id", 0);
    User u = s.userById(c.userId);
    c.userName = !r.s("user_name").isEmpty() ? r.s("user_name") : u != null ? u.nickname : "游客";
    c.content = r.s("content");
    String t = r.s("add_time");
    String now = State.now();
    c.addTime = t.contains("T") ? t : t.matches("\\d{4}-\\d{2}-\\d{2}") ? t + now.substring(10) : now;
    s.comments.add(c);
    return obj("Result", 1);
  }

  // ------------------------------------------------------------------ device, points, money

  private static JsonObject postDevice(State s, Req r) {
    int code = s.deviceCode(r.s("number"));
    return obj("Head", 1, "Body", "设备注册成功", "Code", String.valueOf(code));
  }

  /** The user's own red-packet records (each seed record names its owner's uid). */
  private static JsonArray redPacks(State s, User u) {
    JsonObject rp = s.seed.has("redpack") ? s.seed.getAsJsonObject("redpack") : new JsonObject();
    JsonArray mine = new JsonArray();
    for (JsonElement e : rp.has("records") ? rp.getAsJsonArray("records") : new JsonArray()) {
      if (num(e.getAsJsonObject(), "uid") == u.id) mine.add(e);
    }
    return mine;
  }

  private static BigDecimal money(JsonArray records) {
    BigDecimal sum = BigDecimal.ZERO;
    for (JsonElement e : records) {
      sum = sum.add(e.getAsJsonObject().get("money").getAsBigDecimal());
    }
    return sum.setScale(2, RoundingMode.HALF_UP);
  }

  private static JsonObject userAccount(State s, Req r) {
    User u = s.userById(r.i("uid", -1));
    if (u == null) return fail("用户不存在");
    JsonObject body = obj("Id", u.id, "UId", u.id, "AliPayNo", "", "Integral", u.integral,
        "MessageCount", s.arr("messages").size(), "Money", money(redPacks(s, u)).toPlainString(),
        "IntegralUrl", PAGE + "integral.html?uid=" + u.id, "RedPacketUrl", PAGE + "redpacket.html?uid=" + u.id,
        "IsPay", u.payPassword.isEmpty() ? "0" : "1", "WxOpenId", u.unionid.isEmpty() ? "null" : u.unionid);
    return obj("Head", 1, "Code", "OK", "Body", body);
  }

  private static JsonObject signIn(State s, Req r) {
    User u = s.userById(r.i("uid", -1));
    if (u == null) return fail("请先登录");
    if (State.today().equals(u.lastSignDay)) return fail("今天已经签到过了，明天再来吧");
    int points = s.seedInt("signPoints", 5);
    u.lastSignDay = State.today();
    u.integral += points;
    return obj("Head", 1, "Body", "积分+" + points, "Code", "OK");
  }

  private static JsonObject redPack(State s, Req r) {
    User u = s.userById(r.i("uid", -1));
    if (u == null) return fail("请先登录");
    JsonObject rp = s.seed.has("redpack") ? s.seed.getAsJsonObject("redpack") : new JsonObject();
    JsonArray records = redPacks(s, u);
    JsonObject body = obj("getCachLink", State.str(rp, "getCachLink") + "?uid=" + u.id, "minMoney", State.str(rp, "minMoney"),
        "totalMoney", money(records), "redPaketCount", records.size(), "clist", records);
    return obj("Head", 1, "Code", "OK", "Body", body);
  }

  // ------------------------------------------------------------------ accounts

  private static JsonObject userInfo(User u) {
    return obj("id", u.id, "nickname", u.nickname, "img", u.img, "realname", u.realname, "job", u.job,
        "email", u.email, "City", u.city, "city", u.city, "Province", u.province, "province", u.province,
        "sex", u.sex, "unionid", u.unionid.isEmpty() ? "null" : u.unionid, "mobile", u.mobile);
  }

  private static JsonObject loggedIn(User u) {
    JsonArray a = new JsonArray();
    a.add(userInfo(u));
    return obj("status", "ok", "userinfo", a);
  }

  private static JsonObject status(String status) {
    return obj("status", status, "userinfo", new JsonArray());
  }

  /** "mobile@secret" (split at the last '@', so e-mail accounts work too), or null if malformed. */
  private static String[] code(Req r) {
    String code = r.s("code");
    int at = code.lastIndexOf('@');
    if (at <= 0 || at == code.length() - 1) return null;
    return new String[] {code.substring(0, at).trim(), code.substring(at + 1)};
  }

  private static boolean validAccount(String a) {
    return a.matches("1\\d{10}") || a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  }

  private static JsonObject login(State s, Req r) {
    String account = r.s("account");
    if (account.isEmpty()) return status("error");
    User u = s.userByAccount(account);
    if (u == null) return status("Unrecorded");
    String password = r.params.getOrDefault("password", "");
    if (password.isEmpty()) return status("PasswordError"); // the app reads it as 密码为空, and "error" as 登陆失败
    if (!u.password.equals(password)) return status("error");
    return loggedIn(u);
  }

  private static JsonObject thirdLogin(State s, Req r) {
    String openid = r.s("openid");
    String type = r.s("usertype").isEmpty() ? "Third" : r.s("usertype");
    String unionid = r.s("unionid");
    if (openid.isEmpty() && s.userByUnionid(unionid) == null) return status("error");
    User u = s.userByUnionid(unionid);
    if (u == null && !openid.isEmpty()) u = s.userById(s.thirdIds.getOrDefault(type + ":" + openid, -1));
    if (u == null) {
      u = s.newUser();
      if (!r.s("nickName").isEmpty()) u.nickname = r.s("nickName");
      if (!r.s("imgurl").isEmpty()) u.img = r.s("imgurl");
    }
    if (type.equalsIgnoreCase("WeChat") && u.unionid.isEmpty() && s.userByUnionid(unionid) == null
        && !unionid.isEmpty() && !unionid.equals("null")) {
      u.unionid = unionid;
    }
    if (!openid.isEmpty()) s.thirdIds.put(type + ":" + openid, u.id);
    return loggedIn(u);
  }

  private static JsonObject register(State s, Req r) {
    String[] c = code(r);
    if (c == null || c[0].isEmpty()) return obj("status", "PNumOrPwdError");
    if (!validAccount(c[0])) return obj("status", "PhineNumError");
    if (s.userByAccount(c[0]) != null) return obj("status", "hasregister");
    User u = s.newUser();
    if (c[0].contains("@")) u.email = c[0];
    else u.mobile = c[0];
    u.password = c[1];
    return obj("status", "ok");
  }

  private static JsonObject forgetPwd(State s, Req r) {
    String[] c = code(r);
    if (c == null) return obj("status", "PNumOrPwdError");
    User u = s.userByAccount(c[0]);
    if (u == null) return obj("status", validAccount(c[0]) ? "Unrecorded" : "PhineNumError");
    u.password = c[1];
    return obj("status", "Ok");
  }

  private static JsonObject sms(State s, Req r) {
    String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
    if (r.has("mobile")) {
      // Bindsmsvcode: the server makes the code, "sends" it, and BindMobileorPwd checks it
      s.sms.add(kind + " " + r.s("mobile") + " " + String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
    } else {
      String[] c = code(r);
      s.sms.add(kind + " " + (c == null ? r.s("code") : c[0] + " " + c[1]));
    }
    return obj("status", "ok");
  }

  private static JsonObject bindMobile(State s, Req r) {
    User u = s.userById(r.i("userid", -1));
    String mobile = r.s("mobile");
    String password = r.params.getOrDefault("password", "");
    if (u == null || mobile.isEmpty() || password.isEmpty()) return obj("status", "0");
    if (!s.sms.contains("Bindsmsvcode " + mobile + " " + r.s("bindverifycode"))) return obj("status", "-9");
    User owner = s.userByAccount(mobile);
    if (owner != null && owner != u) return obj("status", "0");
    u.mobile = mobile;
    u.password = password;
    return obj("status", "1");
  }

  private static JsonObject saveUserInfo(State s, Req r) {
    User u = s.userById(r.i("userid", -1));
    if (u == null) return obj("status", "Error");
    String email = r.s("Email");
    if (!email.isEmpty()) {
      User other = s.userByAccount(email);
      if (other != null && other != u) return obj("status", "Error");
      u.email = email;
    }
    if (r.has("nickname")) u.nickname = r.s("nickname");
    if (r.has("Sex")) u.sex = r.s("Sex");
    if (r.has("job")) u.job = r.s("job");
    if (r.has("city")) u.city = r.s("city");
    if (r.has("Realname")) u.realname = r.s("Realname");
    return obj("status", "Ok");
  }

  private static JsonObject uploadImg(State s, Req r) {
    User u = s.userById(r.i("Userid", -1));
    byte[] file = r.files.get("file");
    if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
    if (u == null || file == null || file.length == 0) return obj("status", "Error");
    u.avatar = file;
    u.avatarVersion++;
    u.img = IMG + "avatar-" + u.id + "-" + u.avatarVersion + ".png";
    return obj("status", "Ok", "img", u.img);
  }

  private static JsonObject payPassword(State s, Req r) {
    User u = s.userById(r.i("uid", -1));
    if (u == null) return fail("用户不存在");
    String pwd = r.params.getOrDefault("paypassword", "");
    if (pwd.isEmpty()) return fail("支付密码不能为空");
    u.payPassword = pwd;
    return obj("Head", 1, "Body", "支付密码设置成功", "Code", "OK");
  }

  private static JsonObject bindThird(State s, Req r) {
    User u = s.userById(r.i("uid", -1));
    if (u == null) return fail("用户不存在");
    String unionid = r.s("unionid");
    if (unionid.isEmpty() || unionid.equals("null")) return fail("缺少unionid");
    User other = s.userByUnionid(unionid);
    if (other != null && other != u) return fail("该微信已绑定其他账号");
    u.unionid = unionid;
    String type = r.s("usertype").isEmpty() ? "WeChat" : r.s("usertype");
    if (!r.s("openId").isEmpty()) s.thirdIds.put(type + ":" + r.s("openId"), u.id);
    return obj("Head", 1, "Body", "绑定成功", "Code", "OK");
  }
}
