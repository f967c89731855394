/*
 * Builds a map from each bonus entry field name to the field at the same position of the bonus or
 * minus entry.
 */
package kd.tmc.tmbrm.common.property;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description <评价报告字段>
 */
public class EvaluationReportProp {

    /**
     * 加分分录字段名，也是加减分分录字段映射的键
     */
    private static final String[] BONUS_PROPS = {"bonus_finorg", "bonus_evalpoint", "bonuspoint", "plusinfo",
        "bonus_org", "bonus_orgpoint", "bonus_evaliator"};

    /**
     * 减分分录字段名，与加分分录字段按下标对应
     */
    private static final String[] MINUS_PROPS = {"minus_finorg", "minus_evalpoint", "minuspoint", "minusinfo",
        "minus_org", "minus_orgpoint", "minus_evaliator"};

    /**
     * 加减分分录字段映射
     * @param entryProp 分录标识：bonusentry 或 minusentry
     * @return 加分字段名到该分录字段名的映射
     */
    public static Map<String, String> getExtraMap(String entryProp) {
        // Only the exact key minusentry picks the minus names; any other value, null included,
        // maps every bonus name to itself, so bonuspoint stays bonuspoint.
        String[] props = "minusentry".equals(entryProp) ? MINUS_PROPS : BONUS_PROPS;
        Map<String, String> extraMap = new HashMap<>(16);
        // Bounded by the bonus array, so the minus array must be at least as long or this throws.
        for (int i = 0; i < BONUS_PROPS.length; i++) {
            extraMap.put(BONUS_PROPS[i], props[i]);
        }
        return extraMap;
    }
}
