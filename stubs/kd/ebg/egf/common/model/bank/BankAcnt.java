// Stand-in for the host framework's bank account.
package kd.ebg.egf.common.model.bank;

import lombok.Data;

@Data
public class BankAcnt {
    private String accNo;
    private String currency;
}
