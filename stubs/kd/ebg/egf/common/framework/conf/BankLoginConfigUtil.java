// Stand-in for the host framework's login parameter factory; the three switches are the host's display options.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean first, boolean second, boolean third) {
        return new BankLoginConfig(key, name, desc, defaultValue);
    }
}
