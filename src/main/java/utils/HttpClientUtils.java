/*
 * Sends params to url and parses the answer as a JSON object. requestByPost first scans every pair
 * to pick the encoding and opens an HttpURLConnection. It writes the body either as joined
 * key=value pairs or through writeMultipart, then reads the whole response into memory with copy.
 * text turns a null value into an empty string in both encodings.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP POST whose answer is a JSON object; call it from worker threads only. The body is
 * form-urlencoded (UTF-8) unless a pair is a TYPE_FILE, then it is multipart/form-data.
 */
public class HttpClientUtils {
    /**
     * Marks the part limits in multipart bodies: each part starts with "--" and this string, and
     * the body ends with it followed by "--".
     */
    private static final String BOUNDARY = "----dudukuaiyun7d4a6d158c9";

    /**
     * Any I/O error, including an HTTP error status, is thrown as NetConnectionException; a body
     * that is not a JSON object throws JSONException.
     */
    public static JSONObject requestByPost(String url, List<NameValuePairEx> params)
            throws NetConnectionException, JSONException {
        boolean multipart = false;
        // A single file pair is enough to switch the whole request to multipart.
        for (NameValuePairEx pair : params) {
            if (pair.getType() == NameValuePairEx.TYPE_FILE) {
                multipart = true;
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 30 s per read; a timeout surfaces as an IOException and so as
            // NetConnectionException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (multipart) {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            OutputStream out = conn.getOutputStream();
            if (multipart) {
                writeMultipart(out, params);
            } else {
                StringBuilder sb = new StringBuilder();
                for (NameValuePairEx pair : params) {
                    // Adds '&' only between pairs, so an empty list sends an empty body.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // Name and value are both form-encoded, e.g. "a b&c" becomes "a+b%26c".
                    sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(text(pair), "UTF-8"));
                }
                out.write(sb.toString().getBytes("UTF-8"));
            }
            out.close();
            // On an HTTP error status HttpURLConnection throws an IOException here, which the
            // catch turns into NetConnectionException.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            conn.disconnect();
            // The whole body is buffered and decoded as UTF-8 before parsing.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException e) {
            throw new NetConnectionException(e);
        }
    }

    private static void writeMultipart(OutputStream out, List<NameValuePairEx> params) throws IOException {
        for (NameValuePairEx pair : params) {
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName() + "\"";
            if (pair.getType() == NameValuePairEx.TYPE_FILE) {
                // For a file pair the value is a local path: the file's bytes are streamed as the
                // part body and its base name becomes the filename.
                File file = new File(pair.getValue());
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                copy(in, out);
                in.close();
            } else {
                out.write((head + "\r\n\r\n" + text(pair)).getBytes("UTF-8"));
            }
            // CRLF ends each part before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary with the trailing "--" ends the multipart body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static String text(NameValuePairEx pair) {
        return pair.getValue() == null ? "" : pair.getValue();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 only at end of stream, and n may be smaller than the buffer, so only n
        // bytes are written each time.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
