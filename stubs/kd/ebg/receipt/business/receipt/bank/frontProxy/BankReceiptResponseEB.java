// Stand-in for the receipt platform's reply from the bank.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "success")
public class BankReceiptResponseEB {
    private final Object data;
}
