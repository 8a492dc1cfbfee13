// Stand-in for the host framework's multi-language text holder.
package kd.ebg.egf.common.framework.lang;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String description;
    private final String key;
    private final String project;
}
