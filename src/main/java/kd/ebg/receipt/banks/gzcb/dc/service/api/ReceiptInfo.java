/*
 * Holds one receipt row as strings and builds a receipt number from them. Srv024_ReceiptInfoQuery
 * fills one instance per response row, and Srv025_ReceiptPdfQuery reads ywls back from an
 * instance.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.api;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class ReceiptInfo {
	private String ywls;
	private String jyls;
	private String zhao;
	private String skzh;
	private String jyje;
	private String jdfx;

	public String getYwls() {
		return ywls;
	}

	public void setYwls(String ywls) {
		this.ywls = ywls;
	}

	public String getJyls() {
		return jyls;
	}

	public void setJyls(String jyls) {
		this.jyls = jyls;
	}

	public String getZhao() {
		return zhao;
	}

	public void setZhao(String zhao) {
		this.zhao = zhao;
	}

	public String getSkzh() {
		return skzh;
	}

	public void setSkzh(String skzh) {
		this.skzh = skzh;
	}

	public String getJyje() {
		return jyje;
	}

	public void setJyje(String jyje) {
		this.jyje = jyje;
	}

	public String getJdfx() {
		return jdfx;
	}

	public void setJdfx(String jdfx) {
		this.jdfx = jdfx;
	}

	public String getSerialNo(){
		return  jyls;
	}

	public String getReceiptNo() {
		// Joins six values with "_" in a fixed order. For example, zhao "100", skzh "200",
		// tranDate "D8", jyje "5.00", jdfx "C" and jyls "9" give "100_200_D8_5.00_C_9".
		// String.join writes any null value as the text "null".
		ArrayList<String> properties = Lists.newArrayList(zhao, skzh, tranDate, jyje, jdfx, getSerialNo());
		return String.join("_", properties);
	}

	/**
	 * This field is set only through setTranDate and read only by getReceiptNo.
	 */
	private String tranDate;

	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}

}
