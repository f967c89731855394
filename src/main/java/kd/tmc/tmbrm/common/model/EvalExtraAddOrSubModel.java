/*
 * Carries one extra add or subtract result for an institution and an organization, as plain fields
 * with getters and setters and no logic; each field is null until its setter is called.
 */
package kd.tmc.tmbrm.common.model;

import java.math.BigDecimal;

/**
 * @Description <金融机构加减分>
 */
public class EvalExtraAddOrSubModel {

    private Long finOrgId;
    private Long orgId;
    private BigDecimal totalScore;
    /**
     * CalculateScoreExecuteTest reads this as the group's summed points, for example 3 for
     * institution 101 with organization 901 on the bonus side.
     */
    private BigDecimal score;
    private BigDecimal orgScore;
    private String addOrSubnfo;
    private Long evaluatorId;

    public Long getFinOrgId() {
        return finOrgId;
    }

    public void setFinOrgId(Long finOrgId) {
        this.finOrgId = finOrgId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public BigDecimal getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(BigDecimal totalScore) {
        this.totalScore = totalScore;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public BigDecimal getOrgScore() {
        return orgScore;
    }

    public void setOrgScore(BigDecimal orgScore) {
        this.orgScore = orgScore;
    }

    public String getAddOrSubnfo() {
        return addOrSubnfo;
    }

    public void setAddOrSubnfo(String addOrSubnfo) {
        this.addOrSubnfo = addOrSubnfo;
    }

    public Long getEvaluatorId() {
        return evaluatorId;
    }

    public void setEvaluatorId(Long evaluatorId) {
        this.evaluatorId = evaluatorId;
    }
}
