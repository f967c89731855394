/*
 * Two schedule progress states; EvalReportServiceTest sees schstatus move from toevaluated to
 * evaluated when a report is made.
 */
package kd.tmc.tmbrm.common.enums;

/**
 * @Description <评价安排进度>
 */
public enum ScheduleStatusEnum {
    TOEVALUATED("toevaluated"),
    EVALUATED("evaluated");

    private final String value;

    ScheduleStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
