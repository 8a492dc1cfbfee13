// Stand-in for the host framework's logger: hands on to slf4j.
package kd.ebg.egf.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {
    private final Logger logger;

    protected EBGLogger(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(EBGLogger.class);
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(clazz);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void error(String message, Throwable e) {
        logger.error(message, e);
    }
}
