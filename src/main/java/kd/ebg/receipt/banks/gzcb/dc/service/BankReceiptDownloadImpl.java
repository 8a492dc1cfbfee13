/*
 * Handles the download step of a receipt task for GZCB_DC without any bank call. It returns the
 * download-list records stored under the task ID as the step's result. match accepts only tasks in
 * DOWNLOADING status. doBiz calls init first, so both services are looked up from the Spring
 * context before they are used.
 */
package kd.ebg.receipt.banks.gzcb.dc.service;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Both fields are set by init from the Spring context and stay null until doBiz runs it.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request or a null status returns false instead of throwing, and any status other
        // than DOWNLOADING is rejected.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // init must run first; otherwise downloadListDetailService is still null when the records
        // are selected.
        init(request);
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // Records are selected by the task ID used as reference. An empty list still gives a
        // success response with no details.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Copying into a fresh ArrayList makes the response hold its own list, separate from the
        // one the service returned.
        List<DownloadListDetail> result = new ArrayList<>(16);
        logger.info(">>>>>>>>>广州银行-{}-{}-回单记录数量：{}", accNo, transDate, downloadListDetails.size());
        result.addAll(downloadListDetails);
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单文件下载", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-qdb-dc");
    }
}
