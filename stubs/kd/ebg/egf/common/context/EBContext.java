// Stand-in for the host framework's tenant context of the current thread.
package kd.ebg.egf.common.context;

import lombok.Data;

@Data
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String customID;

    public static EBContext getContext() {
        return CONTEXT.get();
    }
}
