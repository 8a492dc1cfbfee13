/*
 * Requests the PDF data for one receipt identified by the ywls of a ReceiptInfo passed under the
 * "ReceiptInfo" key of the request's params map. pack builds and signs the XML, wraps it with a
 * login session id, and records its byte length for configFactory to send as Content-Length, so
 * pack must run before configFactory. parse returns the text of one reply element.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.api;

import com.google.common.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.gzcb.dc.GzcbMetaDataImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.GZCBEBankDataHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.helper.DomHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.loginout.LoginAndOut;
import kd.ebg.receipt.banks.gzcb.dc.service.sign.SignService;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Document;
import org.jdom2.Element;

public class Srv025_ReceiptPdfQuery extends AbstractBankReceiptImpl implements IBankReceipt {


	@Override
	public String getDeveloper() {
		return "567";
	}

	@Override
	public String getBizCode() {
		return null;
	}

	@Override
	public String getBizDesc() {
		return null;
	}


    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String sessionId = LoginAndOut.getLoginAndOut().loginSessionId4Query();

        final Map<String, Object> paramsMap = bankReceiptRequest.getParamsMap();
        // If the map has no "ReceiptInfo" entry, receiptInfo is null and the getYwls calls below
        // throw a NullPointerException. An object of another type fails the cast.
        final ReceiptInfo receiptInfo = (ReceiptInfo) paramsMap.get("ReceiptInfo");

        Element GZCBEBankData = new Element("GZCBEBankData");

        //<opReq>
        Element opReq = JDomUtils.addChild(GZCBEBankData, "opReq");

        String serialNo = Sequence.genSequence();
        JDomUtils.addChild(opReq, "serialNo", serialNo);

        String date = DateUtil.formatDateTime(new Date());
        JDomUtils.addChild(opReq, "reqTime", date);

        //<ReqParam>
        Element ReqParam = JDomUtils.addChild(opReq, "ReqParam");

        // The request date is written to both QSRQ and ZZRQ as one yyyy-MM-dd day.
        String hdRQ = bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        // YWLS comes first in ReqParam and also comes third in the signed string, right after
        // serialNo and reqTime.
        JDomUtils.addChild(ReqParam, "YWLS", receiptInfo.getYwls());
        JDomUtils.addChild(ReqParam, "ZHHA", bankReceiptRequest.getAccNo());
        JDomUtils.addChild(ReqParam, "YWLX", "BPRV");
        JDomUtils.addChild(ReqParam, "QSRQ", hdRQ);
        JDomUtils.addChild(ReqParam, "ZZRQ", hdRQ);
        JDomUtils.addChild(ReqParam, "HDLX", "1");
        // This request has fewer ReqParam fields than the row query. Only BIZH is sent empty,
        // which leaves one empty field at the end of the signed string.
        JDomUtils.addChild(ReqParam, "BIZH", "");

        // 签名
        List<String> signList = Lists.newArrayList(serialNo, date, receiptInfo.getYwls(), bankReceiptRequest.getAccNo(), "BPRV", hdRQ, hdRQ, "1", "");
        // Joining the nine values with "|" and adding a trailing "|" gives, for serialNo S, time
        // T, ywls Y, account A and day d, "S|T|Y|A|BPRV|d|d|1||".
        String signData = String.join("|", signList) + "|";
        Element signInfo = JDomUtils.addChild(GZCBEBankData, "signInfo");
        SignService signService = new SignService();
        JDomUtils.addChild(signInfo, "signed_data", signService.sign(signData));

        //完成请求包的拼装
        Document document = new Document(GZCBEBankData);
        String xml = DomHelper.doc2StringPlain(document, RequestContextUtils.getCharset());
        // The same wrapper as the row query is used, here with the service name
        // "srv025_receiptPdfQuery".
        String packed = GZCBEBankDataHelper.add(xml, sessionId, "srv025_receiptPdfQuery");

        //计算内容长度
        try {
            // The byte length in the context charset is handed to configFactory through the
            // running parameter "contentLength".
            int contentLength = packed.getBytes(RequestContextUtils.getCharset()).length;
            RequestContextUtils.setRunningParam("contentLength", contentLength + "");
            return packed;
        } catch (UnsupportedEncodingException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }


    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String response) {
        Element opRep = GZCBEBankDataHelper.checkHead(response);

        // Only the PdfFileSwtchCdStrg text is returned; it is not decoded here. A missing element
        // fails the fetch.
        String pdfFileSwtchCdStrg=DomHelper.getChildTextNotNull(opRep,"PdfFileSwtchCdStrg");

        return BankReceiptResponseEB.success(pdfFileSwtchCdStrg);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String encoding = RequestContextUtils.getCharset();
        factory.setUri(RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.uri));
        // This reads the value pack stored, so the header is only accurate when pack ran earlier
        // for this request.
        String contentLength = RequestContextUtils.getRunningParam("contentLength");
        factory.setHttpHeader("Content-Length", contentLength);
        factory.setHttpHeader("Content-Type", "text/xml; charset=" + encoding);
    }
}
