// Stand-in for the host framework's request context: the current thread's bank login, filled in by the host.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static final ThreadLocal<Map<String, String>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    public static String getCharset() {
        return CONTEXT.get().get("charset");
    }

    public static void setCharset(String charset) {
        CONTEXT.get().put("charset", charset);
    }

    public static String getBankParameterValue(String key) {
        return CONTEXT.get().get("bank." + key);
    }

    public static void setBankParameterValue(String key, String value) {
        CONTEXT.get().put("bank." + key, value);
    }

    public static String getPropertyValue(String key) {
        return CONTEXT.get().get("property." + key);
    }

    public static void setPropertyValue(String key, String value) {
        CONTEXT.get().put("property." + key, value);
    }

    public static String getRunningParam(String key) {
        return CONTEXT.get().get("running." + key);
    }

    public static void setRunningParam(String key, String value) {
        CONTEXT.get().put("running." + key, value);
    }
}
