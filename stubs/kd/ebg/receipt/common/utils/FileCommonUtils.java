// Stand-in for the receipt platform's file helpers.
package kd.ebg.receipt.common.utils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class FileCommonUtils {
    public static void base64ToFile(String base64, String path) {
        try {
            Path file = Path.of(path);
            Files.createDirectories(file.getParent());
            Files.write(file, Base64.getMimeDecoder().decode(base64));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("写入文件失败: " + path, e);
        }
    }
}
