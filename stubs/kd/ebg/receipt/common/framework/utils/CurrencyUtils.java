// Stand-in for the receipt platform's currency mapping: ISO code to the bank's code.
package kd.ebg.receipt.common.framework.utils;

import java.util.Map;

public class CurrencyUtils {
    private static final Map<String, String> BANK_CODES = Map.of("CNY", "01", "HKD", "13", "USD", "14", "EUR", "38");

    public static String convert2Bank(String code) {
        return BANK_CODES.getOrDefault(code, code);
    }
}
