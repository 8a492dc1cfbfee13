// Stand-in for the receipt platform's storage layout: base folder from the receipt.bak.dir setting.
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        String base = System.getProperty("receipt.bak.dir", Paths.get(System.getProperty("java.io.tmpdir"), "receipt-bak").toString());
        return Paths.get(base, bankVersion, accNo, date).toString();
    }
}
