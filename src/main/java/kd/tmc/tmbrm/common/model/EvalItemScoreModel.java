/*
 * Holds one item score for an organization: the four constructor values are final, while the
 * remaining fields are filled in later through setters and read null, or false for deduct, until
 * then.
 */
package kd.tmc.tmbrm.common.model;

import java.math.BigDecimal;

/**
 * @Description <评分细则得分>
 */
public class EvalItemScoreModel {

    /**
     * Final, so a different item, score, organization or weight needs a new object.
     */
    private final Long itemId;
    private final BigDecimal score;
    private final Long orgId;
    private final BigDecimal weight;
    /**
     * Boxed, so an institution id never set reads as null, not 0.
     */
    private Long finOrgId;
    private String extraAddOrSub;
    private boolean deduct;
    private BigDecimal totalScore;
    private BigDecimal orgScore;
    private String plusInfo;
    private String minusInfo;
    private Long evaluatorId;

    /**
     * Arguments are stored as given, so a null score or weight reaches whoever reads it.
     */
    public EvalItemScoreModel(Long itemId, BigDecimal score, Long orgId, BigDecimal weight) {
        this.itemId = itemId;
        this.score = score;
        this.orgId = orgId;
        this.weight = weight;
    }

    public Long getItemId() {
        return itemId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public Long getOrgId() {
        return orgId;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public Long getFinOrgId() {
        return finOrgId;
    }

    public void setFinOrgId(Long finOrgId) {
        this.finOrgId = finOrgId;
    }

    public String getExtraAddOrSub() {
        return extraAddOrSub;
    }

    public void setExtraAddOrSub(String extraAddOrSub) {
        this.extraAddOrSub = extraAddOrSub;
    }

    public void setDeduct(boolean deduct) {
        this.deduct = deduct;
    }

    public BigDecimal getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(BigDecimal totalScore) {
        this.totalScore = totalScore;
    }

    public BigDecimal getOrgScore() {
        return orgScore;
    }

    public void setOrgScore(BigDecimal orgScore) {
        this.orgScore = orgScore;
    }

    public String getPlusInfo() {
        return plusInfo;
    }

    public void setPlusInfo(String plusInfo) {
        this.plusInfo = plusInfo;
    }

    public String getMinusInfo() {
        return minusInfo;
    }

    public void setMinusInfo(String minusInfo) {
        this.minusInfo = minusInfo;
    }

    public Long getEvaluatorId() {
        return evaluatorId;
    }

    public void setEvaluatorId(Long evaluatorId) {
        this.evaluatorId = evaluatorId;
    }
}
