// Stand-in for the receipt platform's property set of one bank version.
package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = List.of(
            new MultiLangEnumBridge("是", "BankPropertyConfig_0", "ebg-receipt-common"),
            new MultiLangEnumBridge("否", "BankPropertyConfig_1", "ebg-receipt-common"));
    protected static final List<String> trueFalseEN = List.of("true", "false");
    protected static final List<String> defaultFalse = List.of("false");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
