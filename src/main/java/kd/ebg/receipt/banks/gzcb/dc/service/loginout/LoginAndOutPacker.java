/*
 * Builds the sign-on request. A GZCBEBankData root gets an opReq holding a new serial number, the
 * current time, and a ReqParam with the configured user id and the lowercase hex MD5 of the
 * configured password. It also gets a signInfo element whose signed_data comes from SignService
 * over those same four values. The tree is serialized in the request charset without indentation
 * or line breaks, then wrapped by GZCBEBankDataHelper.add with "-1" and the srv001_signOn code.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.loginout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.gzcb.dc.GzcbMetaDataImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.GZCBEBankDataHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.GZCB_DC_Constants;
import kd.ebg.receipt.banks.gzcb.dc.service.helper.DomHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.sign.SignService;

import org.jdom2.Document;
import org.jdom2.Element;

public class LoginAndOutPacker extends GZCB_DC_Constants {

	/**
	 * @return 签到报文 
	 */
	public static String packLoginMsg() {

		Element GZCBEBankData = new Element("GZCBEBankData");
		Element opReq = JDomUtils.addChild(GZCBEBankData, "opReq");
		
		String serialNo = Sequence.genSequence();
		JDomUtils.addChild(opReq, "serialNo", serialNo);
		String reqTime = DateUtil.formatDateTime(new Date());
		JDomUtils.addChild(opReq, "reqTime", reqTime);
		
		Element ReqParam = JDomUtils.addChild(opReq, "ReqParam");
		String userID = RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.userID);
		JDomUtils.addChild(ReqParam, "userID", userID);
		String userPWD = RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.userPWD);
		// getMD5 returns null for an empty password, and the check below turns that into a service
		// exception with its own message.
		userPWD = getMD5(userPWD);
		if(userPWD == null) {
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取userPWD发生空指针异常。",
	                "LoginAndOutPacker_0", "ebg-receipt-banks-gzcb-dc"));
		}
		// getMD5 emits uppercase hex. Lowering it here means the userPWD element and the signed
		// string carry the same lowercase form.
		userPWD = userPWD.toLowerCase();
		JDomUtils.addChild(ReqParam, "userPWD", userPWD);
		
		// Each of the four values placed in the XML is followed by a pipe, so S, T, U and H give
		// "S|T|U|H|"; this exact string is what gets signed.
		String originData = serialNo + "|" + reqTime + "|" + userID + "|" + userPWD + "|" ;
		Element signInfo = JDomUtils.addChild(GZCBEBankData, "signInfo");
        SignService signService = new SignService();
        JDomUtils.addChild(signInfo, "signed_data", signService.sign(originData));
		
        Document document = new Document(GZCBEBankData);
        final String charset = RequestContextUtils.getCharset();
		String xml = DomHelper.doc2StringPlain(document, charset);
		return GZCBEBankDataHelper.add(xml, "-1", "srv001_signOn");
	}

	/**
	 * Hashes the input's bytes in the platform default charset with MD5 and renders the 16-byte
	 * digest as 32 hex digits. Empty input yields null instead.
	 */
	private static String getMD5(String originData) {
		if(StringUtils.isEmpty(originData)){
			return null;
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw EBExceiptionUtil.serviceException(e);
		}
		assert md5 != null;
		md5.update(originData.getBytes());
		byte[] bytes = md5.digest();
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// %02X pads every byte to two uppercase digits, so 0x0A becomes "0A" and a negative
			// byte such as -1 becomes "FF".
			builder.append(String.format("%02X", b));
		}
		return builder.toString();
	}

}
