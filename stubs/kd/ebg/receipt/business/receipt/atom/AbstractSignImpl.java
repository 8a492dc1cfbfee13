// Stand-in for the receipt platform's signing call: posts to the signing server, set by the sign.uri setting.
package kd.ebg.receipt.business.receipt.atom;

import java.util.Map;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractSignImpl {
    public abstract String pack();

    public abstract String parse(String response);

    public abstract String getConnectionURI();

    public abstract Map<String, String> getHttpHeader();

    public String doBiz() {
        String body = pack();
        ConnectionFactory factory = new ConnectionFactory();
        String uri = getConnectionURI();
        factory.setUri(uri != null ? uri : System.getProperty("sign.uri"));
        Map<String, String> headers = getHttpHeader();
        if (headers != null) {
            headers.forEach(factory::setHttpHeader);
        }
        return parse(factory.send(body));
    }
}
