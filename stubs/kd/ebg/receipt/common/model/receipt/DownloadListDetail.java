// Stand-in for the receipt platform's stored receipt record.
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private String fileLink;
    private String fileName;
}
