/*
 * Pulls the session id out of the front end's login reply once GZCBEBankDataHelper.checkHead has
 * checked the reply.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.loginout;

import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.receipt.banks.gzcb.dc.service.GZCBEBankDataHelper;

/**
 * <p>
 * Description: 前置机登录报文返回结果解析类
 * </p>
 * 
 */
public class LoginAndOutParser {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(LoginAndOutParser.class);

	/**
	 * 解析前置机返回的登录会话信息，取第一个"|"分隔的字段
	 * 
	 * @return SessionId
	 */
	public static String parserSessionId(String returnMsg) {
        GZCBEBankDataHelper.checkHead(returnMsg);

        // The session id is the text before the first pipe: "abc|0|ok" yields "abc", and a reply
        // with no pipe is returned whole.
        String[] datas = returnMsg.split("\\|");
        return datas[0];
	}
}
