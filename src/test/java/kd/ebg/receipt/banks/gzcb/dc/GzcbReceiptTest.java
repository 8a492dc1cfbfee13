/*
 * Exercises the GZCB_DC receipt plug-in through ReceiptExample against a GzcbStubServer on a local
 * port, with receipt rows read from stubs/receipts.csv and files written under a JUnit temporary
 * directory. The server and the receipt.bak.dir property are set up once for the class. Before
 * each test, configure refills the thread's context with the correct password and no properties,
 * and registers three accounts. Tests run the fetch-list and download stages through
 * ReceiptExample.run and check file names, PDF headers, session recovery, handler matching and the
 * error messages for refusals and malformed replies. Each test uses its own task ID, so stored
 * details from one test never feed another.
 */
package kd.ebg.receipt.banks.gzcb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import gzcbexample.ReceiptExample;
import gzcbstub.GzcbStubServer;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.banks.gzcb.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.FileParser;
import kd.ebg.receipt.banks.gzcb.dc.service.GZCBEBankDataHelper;
import kd.ebg.receipt.banks.gzcb.dc.service.api.Srv024_ReceiptInfoQuery;
import kd.ebg.receipt.banks.gzcb.dc.service.loginout.LoginAndOut;
import kd.ebg.receipt.banks.gzcb.dc.service.sign.SignService;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GzcbReceiptTest {
    /**
     * The server has rows for ACCOUNT and OTHER_ACCOUNT on DAY; DAY formatted as yyyyMMdd appears
     * both in the expected file names and in the backup folder path.
     */
    private static final String ACCOUNT = "6228480012345678";
    private static final String OTHER_ACCOUNT = "6228480087654321";
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);
    /**
     * A relative path resolves against the working directory, so the tests must run from the
     * project root.
     */
    private static final Path DATA = Path.of("stubs/receipts.csv");

    @TempDir
    static Path bakDir;
    /**
     * The field is static and not final, because lostSessionFailsOnceThenLogsInAgain replaces it
     * with a server restarted on the same port.
     */
    private static GzcbStubServer stub;
    private GzcbMetaDataImpl metaData;

    @BeforeAll
    static void startStandIns() throws Exception {
        // Port 0 lets the system pick a free port, which port() later reports. "user01" and
        // "secret" must match what configure passes.
        stub = GzcbStubServer.start(0, "user01", "secret", DATA);
        // Set before any test runs, so every file a test writes lands inside bakDir.
        System.setProperty("receipt.bak.dir", bakDir.toString());
    }

    @AfterAll
    static void stopStandIns() {
        stub.stop();
    }

    @BeforeEach
    void configure() {
        // Runs before every test, so the wrong password in bankRefusalsCarryTheBankCode and the
        // property in smSwitchSendsVersionTwoAndStillFetches do not leak into later tests.
        metaData = configure("secret", Map.of());
    }

    private GzcbMetaDataImpl configure(String password, Map<String, String> properties) {
        // The URIs are built from the bound port, which is only known after start.
        String base = "http://127.0.0.1:" + stub.port();
        GzcbMetaDataImpl configured = ReceiptExample.configure(base + "/bank", base + "/sign", "user01", password, properties);
        ReceiptExample.registerAccount(ACCOUNT);
        ReceiptExample.registerAccount(OTHER_ACCOUNT);
        // The server holds no rows for this account, so any query on it returns E201, "account not
        // found".
        ReceiptExample.registerAccount("6200000000000000");
        return configured;
    }

    /**
     * Runs only the PROCESSING stage, which also saves the details under taskId for a later
     * DOWNLOADING run with the same ID.
     */
    private List<String> fetch(long taskId, String accNo, LocalDate date) throws Exception {
        return ReceiptExample.run(metaData, ReceiptExample.task(taskId, TaskStatus.PROCESSING, accNo, date)).stream()
                .map(DownloadListDetail::getFileName).collect(Collectors.toList());
    }

    @Test
    void fetchListWritesOnePdfPerReceiptOfThatAccountAndDay() throws Exception {
        List<String> names = fetch(1L, ACCOUNT, DAY);
        assertEquals(List.of("6228480012345678_6222021234567890_20261201_1500.00_D_JY0001.pdf",
                "6228480012345678_6217000987654321_20261201_320.50_C_JY0002.pdf"), names);
        for (String name : names) {
            // Files are expected at bakDir/GZCB_DC/account/yyyyMMdd/name, which is the same layout
            // the example prints.
            byte[] pdf = Files.readAllBytes(bakDir.resolve("GZCB_DC").resolve(ACCOUNT).resolve("20261201").resolve(name));
            // GzcbStubServer.pdf always starts its output with "%PDF-1.4", and these five bytes
            // are ASCII.
            assertEquals("%PDF-", new String(pdf, 0, 5));
        }
    }

    @Test
    void downloadReturnsTheDetailsStoredUnderTheTask() throws Exception {
        List<String> fetched = fetch(2L, ACCOUNT, DAY);
        // Reuses task ID 2 so that the download stage finds the records the fetch above stored.
        List<DownloadListDetail> downloaded = ReceiptExample.run(metaData, ReceiptExample.task(2L, TaskStatus.DOWNLOADING, ACCOUNT, DAY));
        assertEquals(fetched, downloaded.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
    }

    @Test
    void fileParserReadsTheFieldsBackOutOfTheFileName() {
        FileParser parser = new FileParser();
        parser.parse("6228480012345678_6217000987654321_20261201_320.50_C_JY0002.pdf");
        assertEquals(List.of(ACCOUNT, "6217000987654321", DAY, "320.50", "C", "JY0002"),
                List.of(parser.getAccNo(), parser.getOppAccNo(), parser.getDate(), parser.getAmount(), parser.getCdFlag(), parser.getReceiptNo()));
    }

    @Test
    void lostSessionFailsOnceThenLogsInAgain() throws Exception {
        // The first fetch logs in on the original server and gets a session.
        fetch(3L, OTHER_ACCOUNT, DAY);
        int port = stub.port();
        // The restarted server starts with an empty session set, so it answers the old session
        // with code 20000. It is restarted on the same port because the URIs already in the
        // context and in sign.uri point there.
        stub.stop();
        stub = GzcbStubServer.start(port, "user01", "secret", DATA);
        EBServiceException lost = assertThrows(EBServiceException.class, () -> fetch(3L, OTHER_ACCOUNT, DAY));
        assertEquals("银行会话异常，请重新执行查询操作。", lost.getMessage());
        // After the failure, the third fetch is expected to log in again and get the single
        // receipt that OTHER_ACCOUNT has on DAY.
        assertEquals(1, fetch(3L, OTHER_ACCOUNT, DAY).size());
    }

    @Test
    void smSwitchSendsVersionTwoAndStillFetches() throws Exception {
        metaData = configure("secret", Map.of("GZCB_DC_SALARY_OTHER_BANK", "true"));
        // The frame is session|service|2|#body. GzcbStubServer.bank treats a third field of "2" as
        // the SM switch and verifies the request with its EC key, not its RSA key.
        assertEquals("s1|srv024_receiptInfoQuery|2|#<x/>", GZCBEBankDataHelper.add("<x/>", "s1", "srv024_receiptInfoQuery"));
        // The bank stand-in checks a version 2 signature only where the frame carries the 2 field.
        assertEquals(2, fetch(4L, ACCOUNT, DAY).size());
    }

    @Test
    void eachHandlerMatchesOnlyItsOwnStatus() {
        BankReceiptHandleRequest noStatus = new BankReceiptHandleRequest();
        for (IBankReceiptHandle handle : List.of(new BankReceiptFetchListImpl(), new BankReceiptDownloadImpl())) {
            // A null task and a task with no status are both expected to be rejected by both
            // handlers.
            assertFalse(handle.match(null));
            assertFalse(handle.match(noStatus));
        }
        BankReceiptHandleRequest processing = ReceiptExample.task(5L, TaskStatus.PROCESSING, ACCOUNT, DAY);
        BankReceiptHandleRequest downloading = ReceiptExample.task(5L, TaskStatus.DOWNLOADING, ACCOUNT, DAY);
        assertTrue(new BankReceiptFetchListImpl().match(processing));
        assertFalse(new BankReceiptFetchListImpl().match(downloading));
        assertTrue(new BankReceiptDownloadImpl().match(downloading));
        assertFalse(new BankReceiptDownloadImpl().match(processing));
    }

    @Test
    void bankRefusalsCarryTheBankCode() {
        // The returned metadata is discarded; only the context, now holding the wrong password,
        // matters here.
        configure("wrong", Map.of());
        LoginAndOut.getLoginAndOut().setNeedNewLoginSession();
        EBServiceException login = assertThrows(EBServiceException.class, () -> fetch(6L, ACCOUNT, DAY));
        // 10001 and its text are what GzcbStubServer returns when the user ID or the MD5 hex of
        // the password does not match.
        assertEquals("登录交易出现异常, 银行返回码:10001,错误信息:wrong user ID or password", login.getMessage());
        // Restores the correct password so that the next failure comes from the account and not
        // from the login.
        configure("secret", Map.of());
        EBServiceException query = assertThrows(EBServiceException.class, () -> fetch(6L, "6200000000000000", DAY));
        assertTrue(query.getMessage().startsWith("查询失败, 银行返回码:E201,"), query.getMessage());
    }

    @Test
    void malformedRepliesFailWithTheirOwnMessages() {
        // The reply has no '#' separator, so it cannot be split into a frame and a body.
        EBServiceException frame = assertThrows(EBServiceException.class, () -> GZCBEBankDataHelper.cut("s1|0000|ok", false));
        assertTrue(frame.getMessage().startsWith("响应报文格式异常"), frame.getMessage());
        // S002 is the code the signing server returns when origin_data_len differs from the GBK
        // byte length of origin_data.
        EBServiceException sign = assertThrows(EBServiceException.class,
                () -> new SignService().parse("<msg><msg_body><error_no>S002</error_no></msg_body></msg>"));
        assertEquals("签名失败, 签名返回错误号<error_no>:S002", sign.getMessage());
        BankReceiptRequest request = BankReceiptRequest.builder().accNo(ACCOUNT).transDate(DAY).build();
        EBServiceException node = assertThrows(EBServiceException.class, () -> new Srv024_ReceiptInfoQuery().parse(request,
                "s1|0000|ok|#<GZCBEBankData><opRep><retCode>0000</retCode></opRep></GZCBEBankData>"));
        assertEquals("返回数据中未包含节点<opResultSet>,请检查返回数据是否正确", node.getMessage());
    }

    @Test
    void dayWithoutReceiptsGivesAnEmptyList() throws Exception {
        // For a day with no rows, the server returns an opResultSet with no opResult children, and
        // the fetch is expected to give an empty list rather than fail.
        assertEquals(List.of(), fetch(7L, OTHER_ACCOUNT, DAY.plusDays(1)));
    }
}
