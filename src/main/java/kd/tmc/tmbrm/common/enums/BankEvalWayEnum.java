/*
 * Holds a single evaluation way constant, branch, and gives back its stored text through getValue.
 */
package kd.tmc.tmbrm.common.enums;

/**
 * @Description <银行评价方式>
 */
public enum BankEvalWayEnum {
    BRANCH("branch");

    private final String value;

    BankEvalWayEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
