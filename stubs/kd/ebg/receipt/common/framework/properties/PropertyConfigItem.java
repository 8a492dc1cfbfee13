// Stand-in for the receipt platform's property item; its current value comes from the request context.
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private Boolean mustInput;

    public String getCurrentValue() {
        String value = RequestContextUtils.getPropertyValue(key);
        return value != null ? value : defaultValues.get(0);
    }
}
