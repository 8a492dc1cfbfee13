/*
 * Frames outgoing GZCB_DC messages and unpacks and checks the replies. add prefixes the XML with
 * the session ID and the service ID separated by |, adds a 2 field when the SM switch is on, and
 * puts # before the body. cut splits a reply into four parts, handles a -1 session and any
 * non-0000 code, and strips the marker. checkHead then parses the body and requires opRep's
 * retCode to be 0000. configConnection sets the URI from the uri login parameter, plus the length
 * and type headers in the request charset.
 */
package kd.ebg.receipt.banks.gzcb.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.gzcb.dc.BankBusinessConfig;
import kd.ebg.receipt.banks.gzcb.dc.GzcbMetaDataImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.helper.DomHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.loginout.LoginAndOut;

import org.jdom2.Element;

/**
 * 广州银行数据处理类
 */
public class GZCBEBankDataHelper extends GZCB_DC_Constants {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(GZCBEBankDataHelper.class);

    /**
     * 将组建的报文转换成可发送的报文
     */
    public static String add(String xml, String sessionId, String serviceId) {
        // 是否使用国密
        if (BankBusinessConfig.isUseSM()) {
            // For example, with session S and service SVC, the switch on gives S|SVC|2|#<xml> and
            // the switch off gives S|SVC|#<xml>.
            return new StringBuilder().append(sessionId).append(split_flag).append(serviceId).append(split_flag).append("2").append(split_flag).append("#").append(xml).toString();
        }
        return new StringBuilder().append(sessionId).append(split_flag).append(serviceId).append(split_flag).append("#").append(xml).toString();
    }

    /**
     * 将接受的返回报文进行处理
     * 过滤掉中间功能号 返回真正的报文
     */
    public static String cut(String returnXml, boolean isPay) {
        String[] str;
        // Each occurrence of the text UTF-8 is replaced with the request charset, so the declared
        // encoding matches the one checkHead parses with.
        returnXml = returnXml.replaceAll("UTF-8", RequestContextUtils.getCharset());

        // The pipe is escaped because split takes a regex. The limit of 4 keeps any further |
        // inside the body. For example, S|0000|ok|#<xml> gives S, 0000, ok and #<xml>.
        str = returnXml.split("\\" + split_flag, 4);

        if (str.length < 4) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("响应报文格式异常：%s。", "GZCBEBankDataHelper_0", "ebg-receipt-banks-gzcb-dc"), returnXml));
        }

        // The session check runs before the code check, so a -1 session always marks a new login,
        // even when the reply then fails on its code.
        checkCommonException(str[0], str[1], str[2], isPay);

        //判断中间报错信息
        if (!SUCCESS_0000.equals(str[1])) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("登录交易出现异常, 银行返回码:%1$s,错误信息:%2$s", "GZCBEBankDataHelper_1", "ebg-receipt-banks-gzcb-dc"), str[1], str[2]));
        }

        // Drops the first character of the body, which is the # that add puts before the XML. A
        // body of just # gives an empty string.
        return str[3].substring(1, str[3].length());
    }


    /**
     * 设置请求地址及HTTP头
     */
    public static void configConnection(String msg, ConnectionFactory factory) throws Exception {

        String encoding = RequestContextUtils.getCharset();
        // Content-Length counts bytes in the request charset, not characters, so multi-byte text
        // gets its true length.
        int length = msg.getBytes(encoding).length;
        factory.setUri(RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.uri));
        factory.setHttpHeader("Content-Length", Integer.toString(length));
        factory.setHttpHeader("Content-Type", "text/xml; charset=" + encoding);

    }

    /**
     * 检查银行返回的头部信息
     */

    public static Element checkHead(String rspStr) {
        // isPay is false here, so a session error gives the query-side message.
        String xml = cut(rspStr, false);
        Element GZCBEBankData = JDomUtils.string2Root(xml, RequestContextUtils.getCharset());
        // opRep must be present; retCode and errMsg are read as its child texts.
        Element opRep = DomHelper.getChildElementNotNull(GZCBEBankData, "opRep");
        String retCode = DomHelper.getChildText(opRep, "retCode");
        String errMsg = DomHelper.getChildText(opRep, "errMsg");
        if (!SUCCESS_0000.equals(retCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询失败, 银行返回码:%1$s,错误信息:%2$s。", "GZCBEBankDataHelper_2", "ebg-receipt-banks-gzcb-dc"), retCode, errMsg));
        }
        return opRep;
    }


    /**
     * session异常处理 重新登录
     */
    private static void checkCommonException(String sessionId, String errorCode, String errorMsg, boolean isPayBiz) {
        String msg;
        // Only a -1 session ID acts here; any other ID returns without a check. The login is
        // marked for renewal before any throw, so the next business call logs in again. Under -1,
        // code 20000 with session in the message throws the pay or the query message, depending on
        // isPayBiz. Code 20000 without it throws with the code and the message. Any other code
        // falls through to the caller's 0000 check.
        if ("-1".equals(sessionId)) {
            logger.info("当前返回sessionId = -1, 设置下一次业务重新登录获得Session.");
            LoginAndOut.getLoginAndOut().setNeedNewLoginSession();
            if ("20000".equals(errorCode)) {
                // indexOf is case-sensitive, so only the lowercase word session matches.
                if (-1 != errorMsg.indexOf("session")) {
                    if (isPayBiz) {
                        msg = ResManager.loadKDString("银行返回会话异常."
                                + "请和银行确认当前支付操作在银行端的处理结果,"
                                + "确认后再进行相应处理.", "GZCBEBankDataHelper_4", "ebg-receipt-banks-gzcb-dc");

                    } else {
                        msg = ResManager.loadKDString("银行会话异常，请重新执行查询操作。", "GZCBEBankDataHelper_5", "ebg-receipt-banks-gzcb-dc");
                    }
                    logger.info(msg);
                    throw EBExceiptionUtil.serviceException(msg);
                } else {
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常型响应, 银行返回码(errorCode):%1$s,错误信息(errorMsg):%2$s。", "GZCBEBankDataHelper_6", "ebg-receipt-banks-gzcb-dc"), errorCode, errorMsg));
                }
            }
        }
    }
}
