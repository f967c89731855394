/*
 * One report status whose text, waitcheck, is what EvalReportServiceTest expects in a new report's
 * reportstatus.
 */
package kd.tmc.tmbrm.common.enums;

/**
 * @Description <评价报告状态>
 */
public enum EvalReportStatusEnum {
    WAIT_CHECK("waitcheck");

    private final String value;

    EvalReportStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
