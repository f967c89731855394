/*
 * Holds one institution's total score and a map of partial scores, keyed by item id or by
 * organization id in CalculateScoreExecuteTest.
 */
package kd.tmc.tmbrm.common.model;

import java.math.BigDecimal;
import java.util.Map;

/**
 * @Description <金融机构评价得分>
 */
public class EvalReportScoreModel {

    private Long finOrgId;
    private BigDecimal evalScore;
    private Map<Long, BigDecimal> detailScore;

    public Long getFinOrgId() {
        return finOrgId;
    }

    public void setFinOrgId(Long finOrgId) {
        this.finOrgId = finOrgId;
    }

    public BigDecimal getEvalScore() {
        return evalScore;
    }

    public void setEvalScore(BigDecimal evalScore) {
        this.evalScore = evalScore;
    }

    public Map<Long, BigDecimal> getDetailScore() {
        return detailScore;
    }

    /**
     * Keeps the given map itself, not a copy, so later changes to it show through getDetailScore.
     */
    public void setDetailScore(Map<Long, BigDecimal> detailScore) {
        this.detailScore = detailScore;
    }
}
