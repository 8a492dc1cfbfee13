// Stand-in for the receipt platform's request to the bank.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptRequest {
    private String accNo;
    private BankHeader header;
    private LocalDate transDate;
    private Map<String, Object> paramsMap;
}
