// Stand-in for the host framework's string helpers.
package kd.ebg.egf.common.utils.string;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
