/*
 * One evaluation way constant, head, giving back its stored text through getValue.
 */
package kd.tmc.tmbrm.common.enums;

/**
 * @Description <评价方式>
 */
public enum EvalWayEnum {
    HEAD("head");

    private final String value;

    EvalWayEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
