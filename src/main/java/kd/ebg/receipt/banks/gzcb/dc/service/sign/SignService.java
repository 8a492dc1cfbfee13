/*
 * Gets a signature for a string from a signing service through the base class's doBiz. sign stores
 * the text in originData, and pack wraps it in an XML msg whose msg_body carries the text and its
 * byte length in the request charset. parse extracts signed_data from the reply. The version
 * element is 2 when BankBusinessConfig.isUseSM() is true and 1 otherwise, and everything else in
 * the request is identical. originData is set only in sign, so pack depends on sign having been
 * called on the same instance.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.sign;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.gzcb.dc.BankBusinessConfig;
import kd.ebg.receipt.banks.gzcb.dc.service.helper.DomHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.helper.EncodingUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractSignImpl;

import org.jdom2.Element;

public class SignService extends AbstractSignImpl {
    private static final EBGLogger                 log                 = EBGLogger.getInstance()
                                                                                      .getLogger(SignService.class);

    /**
     * Null until sign runs; pack encodes it, so building the request before sign would fail.
     */
    private     String originData;
    public SignService() {
    }

    /**
     * 签名报文
     * originData 为原文
     */
    public String pack() {
        // 拼装XML的开始
        String originDataXml;
        if(BankBusinessConfig.isUseSM()) {
            // origin_data_len is a byte count in the request charset. With a two-byte charset,
            // text of two Chinese characters counts as 4, not 2.
            originDataXml =
                    "<?xml version=\"1.0\" encoding=\"" + RequestContextUtils.getCharset() + "\" ?>\n"
                            + "<msg>\n" + "<msg_head>\n" + "<msg_type>0</msg_type>\n"
                            + "<msg_id>1005</msg_id>\n" + "<msg_sn>0</msg_sn>\n"
                            + "<version>2</version>\n" + "</msg_head>\n" + "<msg_body>\n"
                            + "<origin_data_len>"
                            + EncodingUtil.encode(originData, RequestContextUtils.getCharset()).length
                            + "</origin_data_len>\n" + "<origin_data>" + originData + "</origin_data>\n" + "</msg_body>\n" + "</msg>";

        }else {
            originDataXml =
                    "<?xml version=\"1.0\" encoding=\"" + RequestContextUtils.getCharset() + "\" ?>\n"
                            + "<msg>\n" + "<msg_head>\n" + "<msg_type>0</msg_type>\n"
                            + "<msg_id>1005</msg_id>\n" + "<msg_sn>0</msg_sn>\n"
                            + "<version>1</version>\n" + "</msg_head>\n" + "<msg_body>\n"
                            + "<origin_data_len>"
                            + EncodingUtil.encode(originData, RequestContextUtils.getCharset()).length
                            + "</origin_data_len>\n" + "<origin_data>" + originData + "</origin_data>\n" + "</msg_body>\n" + "</msg>";
        }
            return originDataXml;

        }

        public String parse (String returnMsg){
            return getSignedData(returnMsg);
        }

        public String getConnectionURI () {
            return null;
        }
    @Override
    public Map<String, String> getHttpHeader() {
        return null;
    }

    public String sign(String originData) {
            this.originData = originData;
        log.info("---------签名开始----------");
        // The value returned here is whatever the base class's doBiz produces for this instance,
        // with originData already set above.
        String signedData = doBiz();
        log.info("---------签名完成----------");
        return signedData;
    }

    /**
     * 获取签名后的数据
     *
     * @param signedContent
     */
    private String getSignedData(String signedContent)  {
        log.info(ResManager.loadKDString("准备解析返回的节点<signed_data>数据。", "SignService_0", "ebg-receipt-banks-gzcb-dc"));

        // Replies without an XML declaration get a declaration prepended, and an opening <msg>
        // when they do not start with one themselves.
        if (!signedContent.startsWith("<?xml")) {
            String head = "<?xml version=\"1.0\" encoding=\"" + RequestContextUtils.getCharset() + "\"?>" + (signedContent.startsWith("<msg>") ? "" : "<msg>");
            log.info(String.format(ResManager.loadKDString("返回数据未包含<?xml 头指令,银企补充数据:%s", "SignService_1", "ebg-receipt-banks-gzcb-dc"), head));
            signedContent = head + signedContent;
        }
        // Every literal "UTF-8" in the reply, including one in its declaration, is replaced by the
        // request charset, so the parse below decodes with a single charset.
        signedContent = signedContent.replaceAll("UTF-8", RequestContextUtils.getCharset());
        Element root = JDomUtils.string2Root(signedContent, RequestContextUtils.getCharset());

        // A reply without msg_body raises a service exception naming the missing node.
        Element msgBody = DomHelper.getChildElementNotNull(root, "msg_body");

        // Any error_no element, even an empty one, counts as a failed signing, and its text is put
        // into the exception message.
        String error_no = DomHelper.getChildText(msgBody, "error_no");
        if(null != error_no) {
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("签名失败, 签名返回错误号<error_no>:%s", "SignService_2", "ebg-receipt-banks-gzcb-dc"), error_no));
        }

        // A missing signed_data element raises a service exception naming the node; an empty
        // element yields an empty string.
        String signedData =
                DomHelper.getChildTextNotNull(msgBody, "signed_data");

        if(signedData != null) {
            return signedData;
        }
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败,返回数据中节点<signed_data>不存在", "SignService_3", "ebg-receipt-banks-gzcb-dc"));
    }

}
