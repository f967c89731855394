/*
 * Two organization weighting modes, each tied to stored text, found back from that text.
 */
package kd.tmc.tmbrm.common.enums;

/**
 * @Description <组织加权方式>
 */
public enum EvalOrgWeightEnum {
    AVERAGE("average"),
    ORG("org");

    private final String value;

    EvalOrgWeightEnum(String value) {
        this.value = value;
    }

    /**
     * Exact match only; unknown or null text gives null.
     */
    public static EvalOrgWeightEnum getEnumByValue(String value) {
        for (EvalOrgWeightEnum weight : values()) {
            if (weight.value.equals(value)) {
                return weight;
            }
        }
        return null;
    }
}
