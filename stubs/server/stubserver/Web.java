// Stands in for the app's backend (HTTP plumbing of the stand-in server); not part of the app.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Request parsing (lenient query, JSON / form / multipart bodies), replies and placeholder PNGs. */
final class Web {
  private Web() {}

  /** One parsed request. Parameter names are case-insensitive; query first, body overrides. */
  static final class Req {
    String method, path, lowerPath, rawQuery;
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, byte[]> files = new HashMap<>();

    String s(String key) {
      String v = params.get(key);
      return v == null ? "" : v.trim();
    }

    boolean has(String key) {
      return params.containsKey(key);
    }

    /** Integer parameter; missing or not a number gives def ("12.0" reads as 12). */
    int i(String key, int def) {
      String v = s(key);
      try {
        return Integer.parseInt(v);
      } catch (NumberFormatException e) {
        try {
          return (int) Double.parseDouble(v);
        } catch (NumberFormatException e2) {
          return def;
        }
      }
    }
  }

  /** A reply: status, content type, bytes. */
  static final class Resp {
    final int code;
    final String type;
    final byte[] body;

    Resp(int code, String type, byte[] body) {
      this.code = code;
      this.type = type;
      this.body = body;
    }
  }

  /** Serves one exchange of the JDK server: the request parsed into a {@link Req}, the app's reply. */
  static void serve(HttpExchange ex, Function<Req, Resp> app) throws IOException {
    try (ex) {
      URI uri = ex.getRequestURI();
      Req r = parse(ex.getRequestMethod().toUpperCase(Locale.ROOT), uri.getRawPath(), uri.getRawQuery(),
          ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
      Resp resp = app.apply(r);
      ex.getResponseHeaders().set("Content-Type", resp.type);
      ex.getResponseHeaders().set("Cache-Control", "no-cache");
      boolean noBody = r.method.equals("HEAD") || resp.body.length == 0;
      ex.sendResponseHeaders(resp.code, noBody ? -1 : resp.body.length);
      if (!noBody) ex.getResponseBody().write(resp.body);
    }
  }

  /**
   * Parses path, query and body. For paths with known keys ({@link BackendServer#knownKeys}), the query is
   * split only at "&amp;key=" for those keys, so unencoded nested URLs (link_url, img_url, imgurl)
   * keep their own '&amp;' and '='.
   */
  static Req parse(String method, String rawPath, String rawQuery, String contentType, byte[] body) {
    Req r = new Req();
    r.method = method;
    r.path = decode(rawPath);
    r.lowerPath = r.path.toLowerCase(Locale.ROOT);
    while (r.lowerPath.length() > 1 && r.lowerPath.endsWith("/")) {
      r.lowerPath = r.lowerPath.substring(0, r.lowerPath.length() - 1);
    }
    r.rawQuery = rawQuery;
    parseQuery(r.rawQuery, BackendServer.knownKeys(r.lowerPath), r.params);
    if (body.length > 0) {
      String ct = contentType == null ? "" : contentType;
      if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
        parseMultipart(body, ct, r);
      } else {
        parseBody(new String(body, StandardCharsets.UTF_8), r.params);
      }
    }
    return r;
  }

  static void parseQuery(String raw, Set<String> known, Map<String, String> out) {
    if (raw == null || raw.isEmpty()) return;
    String key = null;
    StringBuilder val = null;
    for (String piece : raw.split("&", -1)) {
      int eq = piece.indexOf('=');
      String k = eq > 0 ? decode(piece.substring(0, eq)).trim() : null;
      boolean starts = k != null && (known == null ? k.matches("[A-Za-z_][\\w.\\-]*") : containsIgnoreCase(known, k));
      if (key == null || starts) {
        if (key != null) out.putIfAbsent(key, decode(val.toString()));
        if (piece.isEmpty() && known == null) {
          key = null;
          continue;
        }
        key = k != null ? k : decode(piece);
        val = new StringBuilder(k != null ? piece.substring(eq + 1) : "");
      } else {
        val.append('&').append(piece); // part of a nested URL or a value holding '&'
      }
    }
    if (key != null && !key.isEmpty()) out.putIfAbsent(key, decode(val.toString()));
  }

  private static boolean containsIgnoreCase(Set<String> set, String k) {
    for (String s : set) if (s.equalsIgnoreCase(k)) return true;
    return false;
  }

  /** Raw JSON, form-urlencoded, or a form field whose value is a JSON object. */
  static void parseBody(String text, Map<String, String> out) {
    text = text.replace("\uFEFF", "").trim();
    if (text.isEmpty()) return;
    if (!text.startsWith("{") && text.regionMatches(true, 0, "%7B", 0, 3)) text = decode(text).trim();
    if (text.startsWith("{")) {
      mergeJson(text, out);
      return;
    }
    Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    parseQuery(text, null, form);
    for (Map.Entry<String, String> e : form.entrySet()) {
      String v = e.getValue().trim();
      if (v.startsWith("{") && mergeJson(v, out)) continue;
      if (v.isEmpty() && e.getKey().trim().startsWith("{") && mergeJson(e.getKey(), out)) continue;
      out.put(e.getKey(), e.getValue());
    }
  }

  private static boolean mergeJson(String text, Map<String, String> out) {
    try {
      JsonElement el = new JsonParser().parse(text);
      if (!el.isJsonObject()) return false;
      for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
        JsonElement v = e.getValue();
        if (v == null || v.isJsonNull()) continue;
        out.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
      }
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

  static void parseMultipart(byte[] body, String contentType, Req r) {
    Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
    if (!m.find()) return;
    byte[] delim = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(body, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
      if (start < body.length && body[start] == '\r') start++;
      if (start < body.length && body[start] == '\n') start++;
      int next = indexOf(body, delim, start);
      if (next < 0) break;
      int end = next;
      if (end - 1 >= start && body[end - 1] == '\n') end--;
      if (end - 1 >= start && body[end - 1] == '\r') end--;
      int h = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      int skip = 4;
      if (h < 0 || h > end) {
        h = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
        skip = 2;
      }
      if (h >= 0 && h <= end) {
        String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
        Matcher n = NAME.matcher(headers);
        byte[] content = java.util.Arrays.copyOfRange(body, Math.min(h + skip, end), end);
        if (n.find()) {
          if (FILENAME.matcher(headers).find()) r.files.put(n.group(1), content);
          else r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
        }
      }
      pos = next;
    }
  }

  private static int indexOf(byte[] hay, byte[] needle, int from) {
    outer:
    for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
      for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
      return i;
    }
    return -1;
  }

  /**
   * Percent-decoding that also takes raw bytes: the JDK server reads the request line byte by byte
   * into chars 0..255, so raw UTF-8 that passes its URI check arrives as such chars and is
   * reassembled here. '+' is a space.
   */
  static String decode(String s) {
    if (s == null) return "";
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
        b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
        i += 2;
      } else if (c == '+') {
        b.write(' ');
      } else if (c < 0x100) {
        b.write(c);
      } else {
        int cp = s.codePointAt(i);
        byte[] u = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
        b.write(u, 0, u.length);
        i += Character.charCount(cp) - 1;
      }
    }
    return new String(b.toByteArray(), StandardCharsets.UTF_8);
  }

  private static int hex(char c) {
    return Character.digit(c, 16);
  }

  // ---- placeholder images: a solid-colour PNG per name ----

  private static final int[] PALETTE = {
    0x4A90D9, 0x50B37A, 0xE8A13A, 0xD9534F, 0x8E6CC8, 0x3BB5B0,
    0xF06292, 0x7CB342, 0x5C6BC0, 0xFFB300, 0x26A69A, 0x8D6E63
  };
  private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

  static byte[] png(String name) {
    return PNGS.computeIfAbsent(name, n -> png(160, 120, PALETTE[Math.floorMod(n.hashCode(), PALETTE.length)]));
  }

  static byte[] png(int w, int h, int rgb) {
    try {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      for (int y = 0; y < h; y++) {
        raw.write(0); // filter: none
        for (int x = 0; x < w; x++) {
          raw.write(rgb >> 16 & 0xFF);
          raw.write(rgb >> 8 & 0xFF);
          raw.write(rgb & 0xFF);
        }
      }
      ByteArrayOutputStream z = new ByteArrayOutputStream();
      try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
        raw.writeTo(d);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
      byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
      chunk(out, "IHDR", ihdr);
      chunk(out, "IDAT", z.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
    byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
    writeInt(out, data.length);
    out.write(t);
    out.write(data);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    writeInt(out, (int) crc.getValue());
  }

  private static void writeInt(ByteArrayOutputStream out, int v) {
    out.write(v >>> 24);
    out.write(v >>> 16 & 0xFF);
    out.write(v >>> 8 & 0xFF);
    out.write(v & 0xFF);
  }

  /** A tiny MP4 header (ftyp box only): enough bytes for "video/mp4", not a playable movie. */
  static final byte[] MP4 = {
    0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'
  };

  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v instanceof JsonElement) o.add(k, (JsonElement) v);
      else if (v instanceof Number) o.addProperty(k, (Number) v);
      else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
      else o.addProperty(k, v == null ? "" : v.toString());
    }
    return o;
  }
}
