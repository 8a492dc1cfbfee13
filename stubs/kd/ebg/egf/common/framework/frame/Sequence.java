// Stand-in for the host framework's serial number source; the same as kd.ebg.egf.common.utils.Sequence.
package kd.ebg.egf.common.framework.frame;

public class Sequence {
    public static String genSequence() {
        return kd.ebg.egf.common.utils.Sequence.genSequence();
    }
}
