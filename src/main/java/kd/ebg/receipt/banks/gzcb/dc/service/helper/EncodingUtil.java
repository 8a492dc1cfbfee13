/*
 * Converts between byte arrays and strings in a named charset. Each successful conversion is
 * logged. Any failure, such as an unknown charset name, becomes a service exception that carries
 * the underlying exception. decode also trims the decoded text, so whitespace padding around the
 * bank's reply never reaches callers.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class EncodingUtil {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(EncodingUtil.class);

	/**
	 * 解码,将字节转换成字符串
	 * @param  encoding 编码
	 */
	public static String decode(byte[] bytes, String encoding) {
		String result;

		try {
			result = new String(bytes, encoding);
			logger.info("解码成" + encoding + "字符集类型字符成功");
		} catch (Exception e) {
			throw EBExceiptionUtil
					.serviceException((String.format(ResManager.loadKDString("解码成%s", "EncodingUtil_0",
							"ebg-receipt-banks-gzcb-dc"), encoding)
							+ String.format(
									ResManager.loadKDString("字符集类型字符失败:%s。", "EncodingUtil_1", "ebg-receipt-banks-gzcb-dc"),
									e.getMessage())),
							e);
		}
		return result.trim();
	}

	/**
	 *将字符串转换成字节
	 * @param encoding 编码
	 */
	public static byte[] encode(String str, String encoding) {

		try {
			// SignService uses the length of this array as origin_data_len, so this counts encoded
			// bytes rather than characters.
			byte[] result = str.getBytes(encoding);
			logger.info("编号成" + encoding + "字符集类型字节成功");
			return result;
		} catch (Exception e) {
			logger.info("编号成" + encoding + "字符集类型字节失败" + e.getMessage());
			throw EBExceiptionUtil.serviceException(e);
		}

	}
}
