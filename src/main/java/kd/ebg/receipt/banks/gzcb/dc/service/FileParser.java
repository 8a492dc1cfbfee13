/*
 * Reads GZCB_DC receipt fields from text that AbstractFileParser splits on underscores. Positions
 * 0 to 5 are the account, the counterpart account, the date, the amount, getCdFlag and the receipt
 * number.
 */
package kd.ebg.receipt.banks.gzcb.dc.service;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class FileParser extends AbstractFileParser {

    public String getAccNo() {
        return getParsedString(0);
    }

    public String getOppAccNo() {
        return getParsedString(1);
    }

    public LocalDate getDate() {
        // Only the date is converted, through LocalDateUtil; the other fields, the amount
        // included, come back as raw text.
        return LocalDateUtil.parserDate(getParsedString(2));
    }

    public String getAmount() {
        return getParsedString(3);
    }

    public String getCdFlag() {
        return getParsedString(4);
    }

    public String getReceiptNo() {
        return getParsedString(5);
    }

    @Override
    public String getFileSplit() {
        return "_";
    }

    @Override
    public String getBankVersion() {
        return "GZCB_DC";
    }
}
