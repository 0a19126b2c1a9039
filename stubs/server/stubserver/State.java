// Stands in for the app's backend (server-side state of the stand-in server); not part of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed data (read-only, from data.json) plus everything the stand-in learns while running: users,
 * devices, collects, subscriptions, comments, sign-ins and "sent" SMS. Every mutation and every
 * read of the mutable parts happens while holding this object's monitor; the public getters return
 * copies.
 */
public final class State {
  static final DateTimeFormatter T_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

  /** One account. Empty strings mean "not set"; unionid "" is reported as "null" (= not bound). */
  public static final class User {
    public final int id;
    public String mobile = "", email = "", password = "", nickname = "", img = "", realname = "",
        job = "", city = "", province = "", sex = "", unionid = "", payPassword = "";
    public int integral;
    public String lastSignDay = "";
    public int avatarVersion;
    byte[] avatar;

    User(int id) {
      this.id = id;
      this.nickname = "用户" + id;
      this.img = "http://api.travelapp.example/img/avatar-default.png";
    }
  }

  public static final class Collect {
    public int id, articleId, channelId, memberId;
    public String imgUrl, linkUrl, title, addTime;
  }

  /** A subscription: owner is "u<uid>" when a user id was sent, else "d<device_id>". */
  public static final class Sub {
    public int id, uid, siteId;
    public String owner;
  }

  public static final class Comment {
    public int articleId, channelId, userId;
    public String userName, content, addTime;
  }

  final JsonObject seed;
  final List<User> users = new ArrayList<>();
  final Map<String, Integer> thirdIds = new HashMap<>(); // "WeChat:<openid>" -> user id
  final Map<String, Integer> devices = new LinkedHashMap<>(); // IMEI -> device code
  int nextDevice = 1001;
  final List<Collect> collects = new ArrayList<>();
  int nextCollect = 1;
  final List<Sub> subs = new ArrayList<>();
  int nextSub = 1;
  final List<Comment> comments = new ArrayList<>();
  final Map<String, Integer> keywordIds = new LinkedHashMap<>(); // search keyword -> id
  int nextKeyword = 301;
  final List<String> sms = new ArrayList<>();
  Boolean activeOpen; // null: take "activeOpen" from the seed data

  State(String dataPath) {
    try {
      String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
      seed = new JsonParser().parse(text).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException("stub server: cannot read data file " + dataPath, e);
    }
    for (JsonElement e : arr("users")) {
      JsonObject o = e.getAsJsonObject();
      User u = newUser();
      u.mobile = str(o, "mobile");
      u.email = str(o, "email");
      u.password = str(o, "password");
      if (o.has("nickname")) u.nickname = str(o, "nickname");
      u.city = str(o, "city");
      u.province = str(o, "province");
      u.sex = str(o, "sex");
    }
    for (JsonElement e : arr("keywords")) {
      JsonObject o = e.getAsJsonObject();
      keywordIds.put(str(o, "title"), o.get("id").getAsInt());
    }
    for (JsonElement e : arr("comments")) {
      JsonObject o = e.getAsJsonObject();
      Comment c = new Comment();
      c.articleId = o.get("article_id").getAsInt();
      c.userId = o.get("user_id").getAsInt();
      c.userName = str(o, "user_name");
      c.content = str(o, "content");
      c.addTime = str(o, "add_time");
      comments.add(c);
    }
  }

  // ---- seed access (read-only) ----

  JsonArray arr(String name) {
    JsonElement e = seed.get(name);
    return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
  }

  List<JsonObject> list(String name) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
    return out;
  }

  JsonObject byId(String name, int id) {
    for (JsonObject o : list(name)) if (o.get("id").getAsInt() == id) return o;
    return null;
  }

  int seedInt(String name, int def) {
    JsonElement e = seed.get(name);
    return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
  }

  static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  // ---- mutable state (callers hold the monitor) ----

  User newUser() {
    User u = new User(users.size() + 1);
    users.add(u);
    return u;
  }

  User userById(int id) {
    return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
  }

  /** Finds an account by mobile number or (case-insensitive) e-mail. */
  User userByAccount(String account) {
    if (account == null || account.trim().isEmpty()) return null;
    String a = account.trim();
    for (User u : users) {
      if (a.equals(u.mobile) || (!u.email.isEmpty() && a.equalsIgnoreCase(u.email))) return u;
    }
    return null;
  }

  User userByUnionid(String unionid) {
    if (unionid == null || unionid.isEmpty() || unionid.equals("null")) return null;
    for (User u : users) if (unionid.equals(u.unionid)) return u;
    return null;
  }

  int deviceCode(String imei) {
    if (imei == null || imei.isEmpty()) return nextDevice++;
    Integer code = devices.get(imei);
    if (code == null) devices.put(imei, code = nextDevice++);
    return code;
  }

  int keywordId(String keyword) {
    Integer id = keywordIds.get(keyword);
    if (id == null) keywordIds.put(keyword, id = nextKeyword++);
    return id;
  }

  String keywordTitle(int id) {
    for (Map.Entry<String, Integer> e : keywordIds.entrySet()) if (e.getValue() == id) return e.getKey();
    return null;
  }

  int subCount(int siteId) {
    int n = 0;
    for (Sub s : subs) if (s.siteId == siteId) n++;
    return n;
  }

  static String today() {
    return LocalDate.now().toString();
  }

  static String now() {
    return LocalDateTime.now().format(T_TIME);
  }

  // ---- public read-only view for tests ----

  public synchronized List<User> users() {
    return new ArrayList<>(users);
  }

  public synchronized User user(int id) {
    return userById(id);
  }

  public synchronized User findUser(String mobileOrEmail) {
    return userByAccount(mobileOrEmail);
  }

  /** Device code handed out for this IMEI, or null. */
  public synchronized Integer device(String imei) {
    return devices.get(imei);
  }

  public synchronized List<Collect> collects(int memberId) {
    List<Collect> out = new ArrayList<>();
    for (Collect c : collects) if (c.memberId == memberId) out.add(c);
    return out;
  }

  /** Subscriptions of a user id (uid > 0) or, for uid <= 0, of the device code. */
  public synchronized List<Sub> subscriptions(int uid, String deviceId) {
    String owner = owner(uid, deviceId);
    List<Sub> out = new ArrayList<>();
    for (Sub s : subs) if (s.owner.equals(owner)) out.add(s);
    return out;
  }

  public synchronized List<Comment> comments(int articleId) {
    List<Comment> out = new ArrayList<>();
    for (Comment c : comments) if (c.articleId == articleId) out.add(c);
    return out;
  }

  /** "Sent" SMS requests, e.g. "Mrsmsvcode 13800138000 123456" or "Bindsmsvcode 13800138000 654321". */
  public synchronized List<String> smsLog() {
    return new ArrayList<>(sms);
  }

  static String owner(int uid, String deviceId) {
    return uid > 0 ? "u" + uid : "d" + (deviceId == null ? "" : deviceId.trim());
  }
}
