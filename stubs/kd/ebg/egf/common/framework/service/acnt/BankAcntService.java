// Stand-in for the host framework's account registry, kept in memory.
package kd.ebg.egf.common.framework.service.acnt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankAcntService {
    private static final BankAcntService INSTANCE = new BankAcntService();
    private final Map<String, BankAcnt> accounts = new ConcurrentHashMap<>();

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    public void register(String customID, BankAcnt acnt) {
        accounts.put(customID + "/" + acnt.getAccNo(), acnt);
    }

    public BankAcnt selectByCustomIDAndAccNo(String customID, String accNo) {
        return accounts.get(customID + "/" + accNo);
    }
}
