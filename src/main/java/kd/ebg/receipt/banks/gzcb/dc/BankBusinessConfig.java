/*
 * Declares the receipt-module settings for the GZCB_DC version: the base class's list of
 * additional items plus one required true/false switch. isUseSM turns the switch's current value
 * into a boolean, and GZCBEBankDataHelper reads it when it frames each request.
 */
package kd.ebg.receipt.banks.gzcb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public String getBankVersionID() {
        return "GZCB_DC";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the list the base class supplies and appends the switch, so the switch is
        // the last item.
        List<PropertyConfigItem> propertyConfigItems = getBankAddtionalPropertyConfigItems();
        propertyConfigItems.add(GZCB_DC_USE_SM);
        return propertyConfigItems;
    }

    /**
     * 是否使用国密加密方式
     */
    private static final PropertyConfigItem GZCB_DC_USE_SM = PropertyConfigItem.builder()
            .key("GZCB_DC_SALARY_OTHER_BANK")
            .mlName(new MultiLangEnumBridge(
                    ResManager.loadKDString("是否使用国密加密方式", "BankBusinessConfig_0", "ebg-receipt-banks-gzcb-dc"),
                    "", "ebg-receipt-banks-gzcb-dc"))
            .mlDesc(Lists.newArrayList())
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * 是否使用国密加密方式
     */
    public static boolean isUseSM() {
        // Boolean.parseBoolean ignores case and yields false for null or any text other than true,
        // so an unset value selects the framing without the extra field.
        return Boolean.parseBoolean(GZCB_DC_USE_SM.getCurrentValue());
    }
}
