// Stand-in for the receipt platform's own file receipt service; the plug-in only lists it.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "FileReceipt";
    }

    public String getBizDesc() {
        return "";
    }
}
