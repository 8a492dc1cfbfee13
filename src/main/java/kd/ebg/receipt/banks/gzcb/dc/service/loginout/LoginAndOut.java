/*
 * Runs the login exchange with the bank front end. pack builds the sign-on message through
 * LoginAndOutPacker and records its byte length, and configFactory sends that length as
 * Content-Length together with the configured URI and a text/xml content type in the request
 * charset. parse hands the reply to LoginAndOutParser to pull out the session id. getLoginAndOut
 * hands out a single shared instance, and loginSessionId4Query and setNeedNewLoginSession delegate
 * to the base class's doBiz and clearToken.
 */
package kd.ebg.receipt.banks.gzcb.dc.service.loginout;

import java.io.UnsupportedEncodingException;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.receipt.banks.gzcb.dc.GzcbMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractLoginImpl;

/**
 * <p>
 * Description: 广州银行前置机登录报文处理实现类(单例)
 * </p>
 */
public class LoginAndOut extends AbstractLoginImpl {

	private static LoginAndOut loginAndOut = null;
	private static final EBGLogger logger = EBGLogger.getInstance().getLogger(LoginAndOut.class);
    /**
     * Written by pack and read by configFactory, so pack must run before the headers are set. If
     * the charset is unsupported, the value from the previous call is kept.
     */
    int length = 0;
    /**
	 * 打包
	 */
	public String pack() {
		String msg = LoginAndOutPacker.packLoginMsg();
		String charset = RequestContextUtils.getCharset();
		try {
			length = msg.getBytes(charset).length;
		} catch (UnsupportedEncodingException e) {
			logger.error("length error :",e);
		}
		return msg;
	}

	/**
	 * 返回session id
	 */
	public String parse(String returnMsg) {
	    // 解析SessionId
		return LoginAndOutParser.parserSessionId(returnMsg);
	}

	public String getConnectionURI() {
		return RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.uri);
	}

	public int getTimeout() {
		return 0;
	}
	
	/**
	 * 配置HTTP请求的头属性值
	 * 如Content-Type
	 */
	public void configFactory(ConnectionFactory factory) {

		String charset = RequestContextUtils.getCharset();
		factory.setUri(RequestContextUtils.getBankParameterValue(GzcbMetaDataImpl.uri));
		factory.setHttpHeader("Content-Length", Integer.toString(length));
		factory.setHttpHeader("Content-Type", "text/xml; charset=" + charset);
	}

	/**
	 * 静态工厂方法
	 */
	public static synchronized LoginAndOut getLoginAndOut()	{
		// The instance is created lazily, and the method is synchronized so that concurrent first
		// calls still produce only one instance.
		if (null == loginAndOut) {
			loginAndOut = new LoginAndOut();
		}
		return loginAndOut;
	}

	/**
	 * 登录交易
	 */
    public String loginSessionId4Query()throws EBServiceException {
		return super.doBiz();
	}
	public void setNeedNewLoginSession() {
		super.clearToken();
	}
}
