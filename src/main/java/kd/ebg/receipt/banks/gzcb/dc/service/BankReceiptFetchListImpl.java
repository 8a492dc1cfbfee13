/*
 * Handles the fetch-list step of a receipt task for GZCB_DC and downloads the files in the same
 * pass. For one account and date it looks up the stored account's currency, converts it to the
 * bank's code and asks Srv024_ReceiptInfoQuery for the receipt list. It then calls
 * Srv025_ReceiptPdfQuery once per receipt and writes each Base64 result as a PDF in the
 * account-and-date backup folder. The result holds one DownloadListDetail per file. match accepts
 * only PROCESSING tasks.
 */
package kd.ebg.receipt.banks.gzcb.dc.service;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.gzcb.dc.service.api.ReceiptInfo;
import kd.ebg.receipt.banks.gzcb.dc.service.api.Srv024_ReceiptInfoQuery;
import kd.ebg.receipt.banks.gzcb.dc.service.api.Srv025_ReceiptPdfQuery;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.utils.CurrencyUtils;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request or a null status returns false, and only PROCESSING tasks match, which
        // keeps this handler apart from the DOWNLOADING one.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // The eight-digit yyyyMMdd form is used only to build the backup folder path.
        String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        List<DownloadListDetail> result = new ArrayList<>(16);
        logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDate + "\n");
        // The folder is derived from the version, the account and the day, and every PDF written
        // by this call goes into it.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate("GZCB_DC", accNo, transDateStr);
        BankAcnt acnt = new BankAcnt();
        logger.info("即将查询>>>>>>>>" + accNo + "  " + EBContext.getContext().getCustomID());
        // The stored account is found by the current context's customer ID together with the
        // account number. Only its currency is carried forward.
        BankAcnt mainAcnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(EBContext.getContext().getCustomID(), accNo);
        logger.info("查询结果>>>>>>>>" + mainAcnt.getAccNo() + "  " + mainAcnt.getCurrency());
        String currency = mainAcnt.getCurrency();
        // The platform currency code is converted to the bank's own code before the request is
        // built.
        String bankCurrency = CurrencyUtils.convert2Bank(currency);
        logger.info("转换结果>>>>>>>>" + mainAcnt.getAccNo() + "  " + bankCurrency);
        // A fresh BankAcnt, not the stored record, carries just the account number and the bank
        // currency into each request header.
        acnt.setAccNo(accNo);

        acnt.setCurrency(bankCurrency);
        // The list query gets a null parameter map; only the per-receipt PDF requests carry a map.
        BankReceiptRequest bankReceiptRequest = buildRequest(acnt, transDate, null);
        BankReceiptResponseEB srv024Resp = new Srv024_ReceiptInfoQuery().doBiz(bankReceiptRequest);
        // getData is cast without a check to a list of ReceiptInfo, so the loop depends on Srv024
        // returning that type.
        List<ReceiptInfo> receiptInfos = (List<ReceiptInfo>) srv024Resp.getData();
        for (ReceiptInfo receiptInfo : receiptInfos) {
            Map<String, Object> paramMap = new HashMap<>(1);
            // Each PDF request carries just the one receipt in its map, under the key ReceiptInfo.
            paramMap.put("ReceiptInfo", receiptInfo);
            BankReceiptRequest srv025Req = buildRequest(acnt, transDate, paramMap);
            BankReceiptResponseEB srv025Resp = new Srv025_ReceiptPdfQuery().doBiz(srv025Req);
            String base64Str = (String) srv025Resp.getData();
            // The name is the receipt number plus .pdf; for example, receipt 123 gives 123.pdf.
            // Both fileLink and fileName hold this bare name, not the folder path.
            String fileName = receiptInfo.getReceiptNo() + ".pdf";
            FileCommonUtils.base64ToFile(base64Str, bakFilePath + File.separator + fileName);
            DownloadListDetail downloadListDetail = new DownloadListDetail();
            downloadListDetail.setFileLink(fileName);
            downloadListDetail.setFileName(fileName);
            result.add(downloadListDetail);
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Each call builds a new request whose header holds the given account. The params map is
     * stored as given, so it may be null.
     */
    public BankReceiptRequest buildRequest(BankAcnt acnt, LocalDate localDate, Map<String, Object> paramMap) {
        BankReceiptRequest request = BankReceiptRequest.builder().accNo(acnt.getAccNo()).build();
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        request.setHeader(header);
        request.setTransDate(localDate);
        request.setParamsMap(paramMap);
        return request;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "BankReceiptFetchListAndDownloadTheList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取回单文件列表", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-bosh-dc");
    }
}
