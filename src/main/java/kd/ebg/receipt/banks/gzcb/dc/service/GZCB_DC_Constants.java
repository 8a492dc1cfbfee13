/*
 * The success code and the field separator that GZCBEBankDataHelper uses to build and split
 * messages.
 */
package kd.ebg.receipt.banks.gzcb.dc.service;

public class GZCB_DC_Constants {
    public static final String SUCCESS_0000 = "0000";
    public static final String split_flag = "|";
}
