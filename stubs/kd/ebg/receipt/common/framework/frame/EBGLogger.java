// Stand-in for the receipt platform's logger: the same slf4j logger as the common one.
package kd.ebg.receipt.common.framework.frame;

public class EBGLogger extends kd.ebg.egf.common.log.EBGLogger {
    protected EBGLogger(Class<?> clazz) {
        super(clazz);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(EBGLogger.class);
    }

    @Override
    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(clazz);
    }
}
