// Stand-in for the receipt platform's task, as the host hands it to a handler.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankReceiptHandleRequest {
    private long taskId;
    private Integer taskStatus;
    private String accNo;
    private LocalDate transDate;
}
