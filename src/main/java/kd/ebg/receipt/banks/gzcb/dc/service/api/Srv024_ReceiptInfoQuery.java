/*
 * Queries the receipt rows for one account on the request's trade date and turns each returned
 * opResult row into a ReceiptInfo. pack builds and signs the XML request, wraps it with a login
 * session id, and stores its byte length as a running parameter. configFactory later reads that
 * parameter for the Content-Length header, so pack must run first in the same request context.
 * parse reads the reply's result set and returns the rows as a success response.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.api;

import com.google.common.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

public class Srv024_ReceiptInfoQuery extends AbstractBankReceiptImpl implements IBankReceipt {


	@Override
	public String getDeveloper() {
		return null;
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
        // The session id is not placed in the XML body. It is passed to GZCBEBankDataHelper.add
        // when the finished document is wrapped.
        String sessionId = LoginAndOut.getLoginAndOut().loginSessionId4Query();

        Element GZCBEBankData = new Element("GZCBEBankData");

        //<opReq>
        Element opReq = JDomUtils.addChild(GZCBEBankData, "opReq");

        // serialNo and date are kept in locals because the signature string below must repeat
        // exactly the values written into opReq.
        String serialNo = Sequence.genSequence();
        JDomUtils.addChild(opReq, "serialNo", serialNo);

        String date = DateUtil.formatDateTime(new Date());
        JDomUtils.addChild(opReq, "reqTime", date);

        //<ReqParam>
        Element ReqParam = JDomUtils.addChild(opReq, "ReqParam");

        // The same yyyy-MM-dd string goes into both QSRQ and ZZRQ, so the query covers a single
        // day.
        String hdRQ = bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        JDomUtils.addChild(ReqParam, "ZHHA", bankReceiptRequest.getAccNo());
        JDomUtils.addChild(ReqParam, "YWLX", "BPRV");
        JDomUtils.addChild(ReqParam, "QSRQ", hdRQ);
        JDomUtils.addChild(ReqParam, "ZZRQ", hdRQ);
        JDomUtils.addChild(ReqParam, "HDLX", "1");
        // The empty elements are still emitted, and each one adds an empty field to the signed
        // string.
        JDomUtils.addChild(ReqParam, "JYLX", "");
        JDomUtils.addChild(ReqParam, "BIZH", "");
        JDomUtils.addChild(ReqParam, "QUDAO", "");

        // 签名
        List<String> signList = Lists.newArrayList(serialNo, date, bankReceiptRequest.getAccNo(), "BPRV", hdRQ, hdRQ, "1", "", "", "");
        // The fields follow opReq's value order, are joined by "|", and get a trailing "|". With
        // serialNo S, time T, account A and day d, this gives "S|T|A|BPRV|d|d|1||||". Changing any
        // value or its order in one place without the other makes the signature cover different
        // text.
        String signData = String.join("|", signList) + "|";
        // signInfo is added as a sibling of opReq under the root, not inside it.
        Element signInfo = JDomUtils.addChild(GZCBEBankData, "signInfo");
        SignService signService = new SignService();
        JDomUtils.addChild(signInfo, "signed_data", signService.sign(signData));

        //完成请求包的拼装
        Document document = new Document(GZCBEBankData);
        String xml = DomHelper.doc2StringPlain(document, RequestContextUtils.getCharset());
        // "srv024_receiptInfoQuery" is the service name passed with the XML and session id when
        // the outgoing text is built.
        String packed = GZCBEBankDataHelper.add(xml, sessionId, "srv024_receiptInfoQuery");

        //计算内容长度
        try {
        	// The length is counted in bytes of the context charset, not in characters, because
        	// multi-byte characters would make the two differ.
        	int contentLength = packed.getBytes(RequestContextUtils.getCharset()).length;
        	RequestContextUtils.setRunningParam("contentLength", contentLength + "");
        	return packed;
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name is rethrown as a service exception instead of returning
            // a request with no length recorded.
            throw EBExceiptionUtil.serviceException(e);
        }
    }


    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String response) {
        // Everything below reads from the opRep element that checkHead returns.
        Element opRep = GZCBEBankDataHelper.checkHead(response);

        Element opResultSet = DomHelper.getChildElementNotNull(opRep, "opResultSet");
      //循环取出每条交易的数据
        List<Element> rows = opResultSet.getChildren("opResult");

        List<ReceiptInfo> receiptInfos = new ArrayList<>(8);

        for (int i = 0; i < rows.size(); i++) {
            Element row = rows.get(i);

            String YWLS = DomHelper.getChildTextNotNull(row, "YWLS","YWLS");
            String JYLS = DomHelper.getChildTextNotNull(row, "JYLS", "JYLS");
            String SKZH = DomHelper.getChildTextNotNull(row, "SKZH", "SKZH");
            String JDFX = DomHelper.getChildTextNotNull(row, "JDFX", "JDFX");
            String JYJE = DomHelper.getChildTextNotNull(row, "JYJE", "JYJE");

            ReceiptInfo receiptInfo = new ReceiptInfo();
            receiptInfo.setYwls(YWLS);
            receiptInfo.setJyls(JYLS);
            // zhao comes from the request account, not from the row, so every ReceiptInfo in one
            // reply shares it.
            receiptInfo.setZhao(bankReceiptRequest.getAccNo());
            receiptInfo.setSkzh(SKZH);
            receiptInfo.setJyje(JYJE);
            receiptInfo.setJdfx(JDFX);
            // tranDate uses yyyyMMdd, unlike the yyyy-MM-dd form sent in pack. This value becomes
            // the third segment of getReceiptNo.
            receiptInfo.setTranDate(bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

            receiptInfos.add(receiptInfo);
        }

        return BankReceiptResponseEB.success(receiptInfos);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String encoding = RequestContextUtils.getCharset();
        factory.setUri(RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.uri));
        // This is the byte count stored by pack. If pack has not run in this context, the header
        // gets whatever value the parameter already holds.
        String contentLength = RequestContextUtils.getRunningParam("contentLength");
        factory.setHttpHeader("Content-Length", contentLength);
        factory.setHttpHeader("Content-Type", "text/xml; charset=" + encoding);
    }
}
