// Stand-in for the receipt platform's file name parser: the host hands it a receipt's file name.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

public abstract class AbstractFileParser {
    private String[] parsed = new String[0];

    public abstract String getFileSplit();

    public abstract String getBankVersion();

    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(java.util.regex.Pattern.quote(getFileSplit()), -1);
    }

    public String getParsedString(int index) {
        return index < parsed.length ? parsed[index] : null;
    }
}
