/*
 * Blocking HTTP helpers on HttpURLConnection, so they must run off the main thread. Each public
 * call first gets a connection from open, which escapes the address with encodeUrl and sets both
 * timeouts. It then writes its request and hands the connection to readResponse, which returns the
 * body only for status 200 and always disconnects. An IOException becomes null for GET and JSON
 * POST, and is only printed for the multipart upload.
 */
package com.sy.traveling.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步的网络请求（在子线程中调用）：GET、POST json、上传文件
 */
public class HttpManager {

    /**
     * The connect timeout covers opening the connection. READ_TIMEOUT bounds each blocking read,
     * not the whole transfer, so a slow but steady body can take longer than 15 s in total.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    // GET请求，成功返回内容，失败返回null
    public static String getUrlContent(String url) {
        try {
            // A malformed address, a timeout and a refused connection all surface as IOException,
            // because MalformedURLException and SocketTimeoutException are both subclasses of it.
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("GET");
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            // Both a network failure and a non-200 status end in null, so the caller cannot tell
            // them apart.
            return null;
        }
    }

    // POST提交json，成功返回内容，失败返回null
    public static String submitPostData(String url, JSONObject json, String encoding) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The charset named in this header must be the same one used for getBytes below. An
            // unsupported name throws UnsupportedEncodingException, an IOException, so the method
            // returns null.
            conn.setRequestProperty("Content-Type", "application/json; charset=" + encoding);
            OutputStream os = conn.getOutputStream();
            // json must not be null: only IOException is caught, so a NullPointerException here
            // propagates to the caller.
            os.write(json.toString().getBytes(encoding));
            // Closing the stream completes the body before readResponse asks for the status code.
            os.close();
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 以multipart/form-data上传参数和文件
    public static void post(String url, Map<String, String> params, Map<String, File> files) {
        // The boundary is "----" plus the current millis, so 1234 gives "----1234". No part's
        // content is checked for that string.
        String boundary = "----" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // params and files must both be non-null maps. Each text part is written as
            // "--boundary", a Content-Disposition line, a blank line, the value and a CRLF, all in
            // UTF-8.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("utf-8"));
            }
            // Each file is copied in 4096-byte chunks, so whole files are never held in memory.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
                InputStream is = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                // This CRLF ends the file part so the next boundary starts on its own line.
                out.write("\r\n".getBytes("utf-8"));
            }
            // The trailing "--" after the boundary marks the end of the multipart body; without it
            // the server may treat the body as cut off.
            out.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
            out.close();
            // The body and status are discarded, so this method gives its caller no sign of
            // success.
            readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // Escaping happens before new URL parses the string, so Chinese text and spaces are
        // already percent-encoded when the connection is opened.
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    // 返回码为200时读出内容（utf-8），否则返回null
    private static String readResponse(HttpURLConnection conn) throws IOException {
        try {
            // Any status other than 200, including 201 and 204, yields null, and the finally block
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the response headers declare.
            return bos.toString("utf-8");
        } finally {
            // Runs on every exit, both returns and a thrown read error, so each call leaves no
            // connection open.
            conn.disconnect();
        }
    }

    // 地址中带有中文、空格等时，只把不能出现在url中的字符按utf-8转义，已有的%xx保持不变
    private static String encodeUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A "%" is kept only when two hex digits follow, so "%2F" stays as it is while "%zz"
            // falls through and becomes "%25zz". Because of the i + 2 bound, a "%" in either of
            // the last two positions is always escaped.
            if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
                sb.append(c);
            } else if (c < 127 && c > ' ' && "\"<>\\^`{|}%".indexOf(c) < 0) {
                sb.append(c);
            } else {
                // A high surrogate followed by another char takes both chars, so a surrogate pair
                // is encoded as one four-byte UTF-8 sequence rather than two broken halves.
                int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes("utf-8")) {
                    // The & 0xF mask undoes sign extension: the byte 0xE4 is -28 and -28 >> 4 is
                    // -2, masked to 14, which gives 'E'. So "中" (UTF-8 E4 B8 AD) becomes
                    // "%E4%B8%AD".
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
                // Setting i to end - 1 lets the loop's i++ land just past the chars already
                // encoded.
                i = end - 1;
            }
        }
        return sb.toString();
    }

    /**
     * Accepts both upper- and lower-case hex digits, so an existing "%2f" is kept as well.
     */
    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
