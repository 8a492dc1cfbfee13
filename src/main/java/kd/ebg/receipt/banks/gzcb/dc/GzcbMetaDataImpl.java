/*
 * Registers the GZCB_DC direct-connect version with the receipt framework. It sets the base
 * settings (HTTP, a timeout value of 3, GBK), the display names, the three handler classes for
 * receipt tasks, the property config and three extra login parameters. The framework reads all of
 * these through the template's overrides. The uri key is also read back by GZCBEBankDataHelper
 * when it points a connection at the bank.
 */
package kd.ebg.receipt.banks.gzcb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.gzcb.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.gzcb.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * 广州银行直连版本
 */

public class GzcbMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * These constants are the login-parameter keys that are registered and looked up.
     */
    public static final String uri = "uri";
    public static final String userID = "userID";
    public static final String userPWD = "userPWD";

    @Override
    public void baseConfigInit() {
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        this.setCharSet("GBK"); // 请求和解析默认编码
    }

    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("广州银行", "GzcbMetaDataImpl_0", "ebg-receipt-banks-gzcb-dc"));
        // Must match BankBusinessConfig.getBankVersionID, FileParser.getBankVersion and the backup
        // path used in BankReceiptFetchListImpl, which all use GZCB_DC.
        this.setBankVersionID("GZCB_DC");
        this.setBankShortName("GZCB");
        this.setBankVersionName(ResManager.loadKDString("广州银行直连版", "GzcbMetaDataImpl_1", "ebg-receipt-banks-gzcb-dc"));
        this.setDescription(ResManager.loadKDString("广州银行", "GzcbMetaDataImpl_0", "ebg-receipt-banks-gzcb-dc"));
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Of these, BankReceiptFetchListImpl matches only PROCESSING tasks and
        // BankReceiptDownloadImpl only DOWNLOADING tasks, so their match checks never both accept
        // the same task.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch or detail sequence-ID creators are supplied for this version; both lists are
        // empty.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on each call, but its switch is a static field, so
        // every instance shares the same item.
        return new BankBusinessConfig();
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {

        // All three parameters are built with empty multilingual names and descriptions, an empty
        // default value and the same flags false, false, true. Each key is also the name its value
        // is looked up by; for example, uri is read by GZCBEBankDataHelper.configConnection.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(uri, new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), "", false, false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(userID, new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), "", false, false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(userPWD, new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), new MultiLangEnumBridge("", "", "ebg-receipt-banks-gzcb-dc"), "", false, false, true)
        );
    }

    @Override
    public boolean showAchieveWay() {
        return false;
    }

}
