// Stand-in for the host framework's connection: one HTTP POST in the request context's charset.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Posts the body and returns the reply; a Content-Length header fixes the body's length, as on the wire.
     */
    public String send(String body) {
        String charset = RequestContextUtils.getCharset();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach((name, value) -> {
                if ("Content-Length".equalsIgnoreCase(name)) {
                    connection.setFixedLengthStreamingMode(Long.parseLong(value));
                } else {
                    connection.setRequestProperty(name, value);
                }
            });
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw EBExceiptionUtil.serviceException("通讯失败, HTTP " + code + ": " + uri);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("通讯失败: " + uri + ", " + e.getMessage(), e);
        }
    }
}
