// Example: does the receipt platform's (the host's) part with the GZCB_DC plug-in, against the stand-ins under stubs/.
package gzcbexample;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gzcb.dc.GzcbMetaDataImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.FileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * Drives one receipt run from the command line: it fills the thread's request context, registers
 * the account, runs the fetch-list stage (PROCESSING) and then the download stage (DOWNLOADING),
 * and parses each stored file name back into its fields.
 */
public class ReceiptExample {
    /**
     * Set on the EBContext in configure and also used as the owner in registerAccount, so accounts
     * are registered under the same custom ID that the context carries.
     */
    public static final String CUSTOM_ID = "example-custom";

    /**
     * Arguments: bank URI, signing URI, user ID, password, account, date (yyyy-MM-dd), then any property as KEY=value
     * (for instance GZCB_DC_SALARY_OTHER_BANK=true).
     */
    public static void main(String[] args) {
        // Any failure prints its message and exits with status 1. This includes too few arguments
        // (ArrayIndexOutOfBoundsException), a date not in yyyy-MM-dd, or a failing stage; a null
        // message prints as "失败: null".
        try {
            Map<String, String> properties = new HashMap<>();
            for (int i = 6; i < args.length; i++) {
                // The limit of 2 keeps any later '=' in the value, so "K=a=b" gives key K and
                // value "a=b". An argument with no '=' gives a one-element array, so property[1]
                // throws and main exits through the catch.
                String[] property = args[i].split("=", 2);
                // A repeated key keeps its last value, since HashMap.put replaces the earlier one.
                properties.put(property[0], property[1]);
            }
            GzcbMetaDataImpl metaData = configure(args[0], args[1], args[2], args[3], properties);
            String accNo = args[4];
            LocalDate date = LocalDate.parse(args[5]);
            registerAccount(accNo);
            // BASIC_ISO_DATE formats the date as yyyyMMdd without dashes. The folder is only used
            // to print paths; nothing here reads the files.
            String folder = FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), accNo, date.format(DateTimeFormatter.BASIC_ISO_DATE));
            // Both runs use task ID 1, because the DOWNLOADING run relies on the details that the
            // PROCESSING run saved under that ID in run.
            for (DownloadListDetail detail : run(metaData, task(1L, TaskStatus.PROCESSING, accNo, date))) {
                System.out.println("回单文件: " + folder + File.separator + detail.getFileName());
            }
            List<DownloadListDetail> stored = run(metaData, task(1L, TaskStatus.DOWNLOADING, accNo, date));
            System.out.println("下载阶段回单记录数量: " + stored.size());
            for (DownloadListDetail detail : stored) {
                // A new parser is used for each file, and its getters are read only after parse.
                FileParser parser = new FileParser();
                // Only the name is parsed, not the file's contents. As the test shows, the name
                // has the form account_oppAccount_yyyyMMdd_amount_C-or-D_receiptNo.pdf.
                parser.parse(detail.getFileName());
                System.out.println("账号=" + parser.getAccNo() + " 对方账号=" + parser.getOppAccNo() + " 日期=" + parser.getDate()
                        + " 金额=" + parser.getAmount() + " 借贷=" + parser.getCdFlag() + " 回单号=" + parser.getReceiptNo());
            }
        } catch (Exception e) {
            System.err.println("失败: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Loads the metadata and fills the request context as the host does for one bank login.
     */
    public static GzcbMetaDataImpl configure(String bankUri, String signUri, String userID, String password, Map<String, String> properties) {
        GzcbMetaDataImpl metaData = new GzcbMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        System.out.println(metaData.getBankName() + " " + metaData.getBankVersionID() + " " + metaData.getCharSet());
        RequestContextUtils.setCharset(metaData.getCharSet());
        // Map.of throws NullPointerException on any null value, so bankUri, userID and password
        // must all be non-null. It would also throw IllegalArgumentException if two of the three
        // key constants were equal.
        Map<String, String> loginValues = Map.of(GzcbMetaDataImpl.uri, bankUri, GzcbMetaDataImpl.userID, userID, GzcbMetaDataImpl.userPWD, password);
        // Only the login keys the metadata declares are set. A declared key other than these three
        // gets null from loginValues.get.
        for (BankLoginConfig config : metaData.getBankLoginExtraConfig()) {
            RequestContextUtils.setBankParameterValue(config.getKey(), loginValues.get(config.getKey()));
        }
        // Every declared property gets a value, and one not given on the command line is set to
        // null. A command-line key that is not declared is ignored.
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            RequestContextUtils.setPropertyValue(item.getKey(), properties.get(item.getKey()));
        }
        // This is a JVM-wide system property, unlike the context values above, so the most recent
        // configure call decides the signing URI for every thread.
        System.setProperty("sign.uri", signUri);
        EBContext.getContext().setCustomID(CUSTOM_ID);
        return metaData;
    }

    public static void registerAccount(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        // The currency is always CNY, whatever the account.
        acnt.setCurrency("CNY");
        BankAcntService.getInstance().register(CUSTOM_ID, acnt);
    }

    /**
     * Only the task ID, status ID, account and transaction date are set; handlers pick the stage
     * through the status ID.
     */
    public static BankReceiptHandleRequest task(long taskId, TaskStatus status, String accNo, LocalDate date) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(taskId);
        task.setTaskStatus(status.getId());
        task.setAccNo(accNo);
        task.setTransDate(date);
        return task;
    }

    /**
     * Runs the handler that accepts the task; the fetch-list stage's records are stored under the task ID.
     */
    public static List<DownloadListDetail> run(GzcbMetaDataImpl metaData, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        // Each class that implements IBankReceiptHandle is built through its no-argument
        // constructor, and the first whose match accepts the task handles it. If two handlers
        // matched, the order of getBizImplClasses would decide which one runs.
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(type)) {
                // A new instance is made on every call, so nothing is kept in handler objects
                // between the two stages; the details pass between stages only through
                // DownloadListDetailService.
                IBankReceiptHandle handle = (IBankReceiptHandle) type.getDeclaredConstructor().newInstance();
                if (handle.match(task)) {
                    List<DownloadListDetail> details = handle.doBiz(task).getDownloadListDetails();
                    // Only the PROCESSING stage saves. A DOWNLOADING run returns whatever the
                    // handler gives, without storing it again.
                    if (task.getTaskStatus() == TaskStatus.PROCESSING.getId()) {
                        SpringContextUtil.getBean(DownloadListDetailService.class).saveByRefId(task.getTaskId(), details);
                    }
                    return details;
                }
            }
        }
        // Reached when no handler's match accepts the task, for example a status with no stage of
        // its own.
        throw new IllegalStateException("no handler accepts task status " + task.getTaskStatus());
    }
}
