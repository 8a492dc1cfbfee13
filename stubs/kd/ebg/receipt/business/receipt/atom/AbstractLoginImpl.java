// Stand-in for the receipt platform's login: keeps the session token until it is cleared.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractLoginImpl {
    private String token;

    public abstract String pack();

    public abstract String parse(String response);

    public abstract String getConnectionURI();

    public abstract int getTimeout();

    public abstract void configFactory(ConnectionFactory factory);

    public synchronized String doBiz() {
        if (token == null) {
            String body = pack();
            ConnectionFactory factory = new ConnectionFactory();
            factory.setUri(getConnectionURI());
            configFactory(factory);
            token = parse(factory.send(body));
        }
        return token;
    }

    public synchronized void clearToken() {
        token = null;
    }
}
