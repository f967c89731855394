/*
 * Computes the scores for an evaluation report from one evaluation schedule. The constructor loads
 * the schedule's evaluation tasks, the weighting mode, the target financial institutions and the
 * evaluation proposal once, and the three public methods then read that shared state. Each task
 * holds one entry per institution it scored, with a total score and a comma-separated string of
 * per-item scores. An institution's final score is either the plain average of the organisations'
 * totals or their weighted sum, and per-item scores are combined the same way. Final scores are
 * memoised per institution, so within one instance each is computed once and reused by every
 * method.
 */
package kd.tmc.tmbrm.mservice.eval;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.FinOrgTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.tmbrm.common.enums.BankEvalWayEnum;
import kd.tmc.tmbrm.common.enums.EvalOrgWeightEnum;
import kd.tmc.tmbrm.common.model.EvalExtraAddOrSubModel;
import kd.tmc.tmbrm.common.model.EvalItemScoreModel;
import kd.tmc.tmbrm.common.model.EvalReportScoreModel;

import org.apache.commons.lang3.StringUtils;

public class CalculateScoreExecute {

    private static final Log logger = LogFactory.getLog(CalculateScoreExecute.class);

    private DynamicObject schedule;
    private DynamicObject[] tasks;
    /**
     * Raw weighting-mode value from the schedule; orgWeightEnum holds its resolved enum, which
     * drives every switch and the weight lookup below.
     */
    private String evalOrgWgt;
    private EvalOrgWeightEnum orgWeightEnum;
    /**
     * When true, targets come from the schedule's own target rows and carry the institution in
     * fbasedataid; otherwise they are task entry rows keyed by finorg.
     */
    private boolean isSpecify;
    /**
     * Set as a side effect of getAllEvalTarget and only used to size result lists and for logging.
     */
    private int targetSize;
    /**
     * The order of this proposal's entry rows is the order in which each task entry stores its
     * comma-separated item scores.
     */
    private DynamicObject evalProposal;
    private List<DynamicObject> allEvalTargets;

    /**
     * 金融机构最终评价得分缓存
     */
    private Map<Long, BigDecimal> evalScoreCache = new HashMap<>(16);

    /**
     * All loading happens here, so the schedule must already carry evalorgwgt, specify and
     * evalproposal, plus the weight and target entries that are read later.
     */
    public CalculateScoreExecute(DynamicObject schedule) {
        this.schedule = schedule;
        init();
    }

    /**
     * 初始化相关数据
     * 评价安排： 1. 加权方式
     *          2. 指定范围：是/否；3.合作金融机构数量
     * 评价任务： 1. 评价任务
     * 评价方案： 1. 方案评分细则（评价得分明细数据是根据这个顺序的）
     */
    private void init() {
        // Tasks must be loaded before getAllEvalTarget runs at the target step, because the
        // unspecified-range path reads their entries; the column list covers every task field the
        // later methods read.
        this.tasks = TmcDataServiceHelper.load("tmbrm_evalute_task", "org,evaluator,entryentity.finorg,entryentity.detailscore_tag,entryentity.totalscore,entryentity.plusinfo,entryentity.minusinfo",
                new QFilter[]{new QFilter("schedule.id", "=", schedule.getPkValue())});
        this.evalOrgWgt = this.schedule.getString("evalorgwgt");
        this.orgWeightEnum = EvalOrgWeightEnum.getEnumByValue(this.evalOrgWgt);
        this.isSpecify = this.schedule.getBoolean("specify");
        // Also fills targetSize, which is why the log line below can print it.
        this.allEvalTargets = this.getAllEvalTarget();

        Long proposalId = this.schedule.getDynamicObject("evalproposal").getLong("id");
        this.evalProposal = TmcDataServiceHelper.loadSingleFromCache(proposalId, "tmbrm_evaluateproposal");
        logger.info("CalculateScoreExecute.init...evalOrgWgt: " + this.evalOrgWgt 
            + " isSpecify: " + this.isSpecify
            + " targetSize: " + this.targetSize);
    }

    /**
     * 计算所有金融机构评价结果得分相关
     *  1. 评价得分
     *  2. 评价得分明细
     * @return List<EvalReportScoreModel>
     */
    public List<EvalReportScoreModel> calcReportResultScores() {
        // One result per target. The final score is shared with calcReportOrgDetailScores through
        // the cache; only the detail map differs, here keyed by scoring item id.
        List<EvalReportScoreModel> scores = new ArrayList<>(this.targetSize);
        for (DynamicObject target : this.allEvalTargets) {
            EvalReportScoreModel scoreResult = new EvalReportScoreModel();
            Long finOrgId = this.getFinOrgId(target);
            scoreResult.setFinOrgId(finOrgId);
            // Computed first so the cache is filled before calcDetailScore calls
            // getAllTaskDetailScore, which also asks for the final score.
            scoreResult.setEvalScore(this.calcEvalScore(finOrgId));
            scoreResult.setDetailScore(this.calcDetailScore(finOrgId));
            scores.add(scoreResult);
        }

        logger.info("【评价报告】计算评价结果得分详情：" + JSONArray.toJSONString(scores));
        return scores;
    }

    /**
     * 计算所有金融机构各个组织的评价得分详情
     * 1. 每个组织对此金融机构的评分
     * @return
     */
    public List<EvalReportScoreModel> calcReportOrgDetailScores() {
        List<EvalReportScoreModel> scores = new ArrayList<>(this.targetSize);
        for (DynamicObject target : this.allEvalTargets) {
            EvalReportScoreModel scoreResult = new EvalReportScoreModel();
            Long finOrgId = this.getFinOrgId(target);
            scoreResult.setFinOrgId(finOrgId);
            scoreResult.setEvalScore(this.calcEvalScore(finOrgId));
            // Here the detail map is keyed by evaluating organisation id and holds each
            // organisation's own total for this institution.
            scoreResult.setDetailScore(this.calcOrgScore(finOrgId));
            scores.add(scoreResult);
        }

        logger.info("【评价报告】计算组织评价明细详情：" + JSONArray.toJSONString(scores));
        return scores;
    }


    /**
     * Picks the field that matches the kind of row isSpecify produced, so the same loops work for
     * both target sources.
     */
    private Long getFinOrgId(DynamicObject target) {
        Long finOrgId;
        if (this.isSpecify) {
            finOrgId = target.getDynamicObject("fbasedataid").getLong("id");
        } else {
            finOrgId = target.getDynamicObject("finorg").getLong("id");
        }
        return finOrgId;
    }

    /**
     * 计算金融机构加减分项数据
     * @param extraType 加减分类型
     * @return 加减分项数据
     */
    public List<EvalExtraAddOrSubModel> calcExtraAddOrSubScores(String extraType) {
        List<EvalExtraAddOrSubModel> scores = new ArrayList<>(10);
        // Gathers unweighted item scores for every target across all tasks before filtering, so
        // institutions that no task scored contribute nothing.
        List<EvalItemScoreModel> allTargetScores = new ArrayList<>(this.allEvalTargets.size() * this.tasks.length);
        for (DynamicObject target : this.allEvalTargets) {
            Long finOrgId = this.getFinOrgId(target);
            List<EvalItemScoreModel> orgItemScores = this.getAllTaskDetailScore(finOrgId);
            allTargetScores.addAll(orgItemScores);
        }

        // 根据金融机构id以及评价组织分组
        Map<String, List<EvalItemScoreModel>> mapGroupByFinOrgIdAndOrg =
                allTargetScores.stream().filter(o -> o.getExtraAddOrSub().equals(extraType))
                        .collect(Collectors.groupingBy(v -> v.getFinOrgId() + "-"  + v.getOrgId()));

        // Each key joins institution id and organisation id with "-", so one model is built per
        // institution–organisation pair.
        for (Map.Entry<String, List<EvalItemScoreModel>> entry : mapGroupByFinOrgIdAndOrg.entrySet()) {
            EvalExtraAddOrSubModel model = new EvalExtraAddOrSubModel();
            // Recovers the two ids from the key; for example "101-7" gives institution 101 and
            // organisation 7.
            String[] splitKeys = StringUtils.split(entry.getKey(), "-");
            model.setFinOrgId(Long.valueOf(splitKeys[0]));
            model.setOrgId(Long.valueOf(splitKeys[1]));
            List<EvalItemScoreModel> scoreList = entry.getValue();
            // Header fields are taken from the group's first item; items built from one task entry
            // all share these values.
            EvalItemScoreModel firstScore = scoreList.get(0);
            model.setTotalScore(firstScore.getTotalScore());
            model.setEvaluatorId(firstScore.getEvaluatorId());
            model.setOrgScore(firstScore.getOrgScore());
            // Only "extraadd" selects the plus text; any other type selects the minus text.
            model.setAddOrSubnfo("extraadd".equals(extraType) ? firstScore.getPlusInfo() : firstScore.getMinusInfo());
            List<BigDecimal> eachScores = scoreList.stream().map(EvalItemScoreModel::getScore).collect(Collectors.toList());
            // Item scores are summed raw, without organisation weight. Example: two matching items
            // scored 2 and 3 give 5.
            BigDecimal addScore = eachScores.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
            // A sum that EmptyUtil reports as empty drops the pair from the result.
            if (EmptyUtil.isEmpty(addScore)) {
                continue;
            }
            model.setScore(addScore);
            scores.add(model);
        }

        // 根据金融机构及评价组织进行排序
        scores.sort(new Comparator<EvalExtraAddOrSubModel>() {
            @Override
            public int compare(EvalExtraAddOrSubModel o1, EvalExtraAddOrSubModel o2) {
                // The grouping map has no defined order, so results are sorted by institution id,
                // then organisation id, to give a stable output.
                int comp = o1.getFinOrgId().compareTo(o2.getFinOrgId());
                if (comp != 0) {
                    return comp;
                }
                return o1.getOrgId().compareTo(o2.getOrgId());
            }
        });

        logger.info("【评价报告】计算组织加减分得分详情：" + JSONArray.toJSONString(scores));
        return scores;
    }

    /**
     * 计算此金融机构最终评分
     * 1. 取每个任务的得分
     * 2. 计算最终得分根据组织权重
     * @param finOrgId
     * @return
     */
    private BigDecimal calcEvalScore(Long finOrgId) {

        // Returns the memoised score when EmptyUtil reports it as non-empty; otherwise the score
        // is computed and stored.
        BigDecimal evalScore = this.evalScoreCache.get(finOrgId);
        if (EmptyUtil.isNoEmpty(evalScore)) {
            return evalScore;
        }

        Map<Long, BigDecimal> allTaskScore = this.getAllTaskScore(finOrgId);

        // Only AVERAGE and ORG compute a score; any other value leaves evalScore as read from the
        // cache.
        switch (this.orgWeightEnum) {
            case AVERAGE:
                evalScore = this.getAverageScore(allTaskScore);
                break;
            case ORG:
                evalScore = this.getOrgWeightScore(allTaskScore);
                break;
            default:
                break;
        }

        // Stored even when it comes from the default branch, keyed by institution id for the life
        // of this instance.
        this.evalScoreCache.put(finOrgId, evalScore);

        return evalScore;
    }

    private Map<Long, BigDecimal> calcDetailScore(Long finOrgId) {
        Map<Long, BigDecimal> result = null;
        // 金融机构，所有评价任务的明细
        List<EvalItemScoreModel> orgItemScores = this.getAllTaskDetailScore(finOrgId);

        // For weighting modes other than AVERAGE and ORG the result stays null.
        switch (this.orgWeightEnum) {
            case AVERAGE:
                result = this.getAverageDetailScore(orgItemScores);
                break;
            case ORG:
                result = this.getOrgWeightDetailScore(orgItemScores);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 计算组织（组织A对金融机构A进行评价，此时组织A评分）得分详情
     * @param finOrgId
     * @return
     */
    private Map<Long, BigDecimal> calcOrgScore(Long finOrgId) {
        // Unlike getAllTaskScore, every task yields an entry, with zero when the task's
        // organisation did not score this institution.
        Map<Long, BigDecimal> result = new HashMap<>(this.tasks.length * 2);
        for (DynamicObject task : this.tasks) {
            Long evalOrgId = task.getDynamicObject("org").getLong("id");
            DynamicObject finOrgScoreInfo = this.getScoreInfo(task, finOrgId);

            BigDecimal evalScore = Constants.ZERO;
            if (EmptyUtil.isNoEmpty(finOrgScoreInfo)) {
                evalScore = finOrgScoreInfo.getBigDecimal("totalscore");
            }
            result.put(evalOrgId, evalScore);
        }
        return result;
    }

    /**
     * Divides the sum by the number of organisations that scored, at two decimals HALF_UP.
     * Example: 80, 90 and 85.5 give 255.5 / 3 = 85.17. An empty map makes divide throw
     * ArithmeticException.
     */
    private BigDecimal getAverageScore(Map<Long, BigDecimal> allTaskScore) {
        return allTaskScore.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)
                .divide(BigDecimal.valueOf(allTaskScore.size()), 2, RoundingMode.HALF_UP);
    }

    /**
     * 算数平均，某个评分细则，各个组织分数的平均值（例如：外部重评，所有组织评分的平均值）
     * @param orgItemScores
     * @return
     */
    private Map<Long, BigDecimal> getAverageDetailScore(List<EvalItemScoreModel> orgItemScores) {
        // 按评分细则id分组
        Map<Long, List<EvalItemScoreModel>> mapListGroupByItemId = orgItemScores.stream()
                .collect(Collectors.groupingBy(EvalItemScoreModel::getItemId));

        // Items are grouped by item id, so each group holds one score per task that scored the
        // institution.
        Map<Long, BigDecimal> result = new HashMap<>(mapListGroupByItemId.size() * 2);
        mapListGroupByItemId.forEach((itemId, itemScoreList) -> {
            OptionalDouble averageOpt = itemScoreList.stream()
                    .mapToDouble(itemScore -> itemScore.getScore().doubleValue())
                    .average();
            // Averaging goes through double and is then rounded to two decimals. Example: 7, 8 and
            // 8 average 7.666… and give 7.67. Groups are never empty, so the optional is always
            // present.
            averageOpt.ifPresent(average -> result.put(itemId, BigDecimal.valueOf(average).setScale(2, RoundingMode.HALF_UP)));
        });
        return result;
    }

    /**
     * 组织加权
     * 1. 获取各个组织权重
     * 2. 根据各个组织的分数算出最终得分
     * @param allTaskScore
     * @return
     */
    private BigDecimal getOrgWeightScore(Map<Long, BigDecimal> allTaskScore) {
        BigDecimal orgWeightScore = BigDecimal.ZERO;
        DynamicObjectCollection orgWeightEntrys = this.schedule.getDynamicObjectCollection("entryentity");

        // Each percentage weight is cut to two decimals before multiplying, so 60 becomes 0.60.
        // Example: A scores 80 with 60 and B scores 90 with 40, giving 48.00 + 36.00 = 84.00. The
        // sum is not rescaled afterwards.
        for (Map.Entry<Long, BigDecimal> entry : allTaskScore.entrySet()) {
            // 组织权重为百分比，需除以100
            BigDecimal weight = this.getOrgWeight(entry.getKey(), orgWeightEntrys).divide(Constants.ONE_HUNDRED, 2, RoundingMode.HALF_UP);
            BigDecimal orgScore = entry.getValue();
            orgWeightScore = orgWeightScore.add(orgScore.multiply(weight));
        }

        return orgWeightScore;
    }

    /**
     * 组织加权，某个评分细则，各个组织分数根据权重算出的值（例如：中间业务重评，各个组织评分根据组织权重算出的值）
     * 1. 得到每个评分细则对应组织的得分
     * 2. 得到当前评分细则的结果
     * @param orgItemScores 当前金融机构所有评价任务的评分明细
     * @return 组织加权后评分细则分数
     */
    private Map<Long, BigDecimal> getOrgWeightDetailScore(List<EvalItemScoreModel> orgItemScores) {

        // 按评分细则id分组
        Map<Long, List<EvalItemScoreModel>> mapListGroupByItemId = orgItemScores.stream()
                .collect(Collectors.groupingBy(EvalItemScoreModel::getItemId));

        Map<Long, BigDecimal> result = new HashMap<>(mapListGroupByItemId.size() * 2);
        mapListGroupByItemId.forEach((itemId, itemScoreList) -> {
            BigDecimal orgWeightScore = BigDecimal.ZERO;
            // 获取包含当前评分细则的所有评价组织的评分，并根据组织权重算出组织加权后的结果
            for (EvalItemScoreModel itemScore : itemScoreList) {
                // Weights here were already divided by 100 in getAllTaskDetailScore, and the
                // running sum is rounded to two decimals after each addition. Example: 8 × 0.60 +
                // 9 × 0.40 gives 4.80 + 3.60 = 8.40.
                orgWeightScore = orgWeightScore
                        .add(itemScore.getScore().multiply(itemScore.getWeight()))
                        .setScale(2, RoundingMode.HALF_UP);
            }
            // 组织加权之后的分数作为最终得分
            result.put(itemId, orgWeightScore);
        });

        return result;
    }

    /**
     * 从所有评价任务评价结果中取得此金融机构的评价得分
     * 1. 收集各评价组织对此金融机构的评分
     * @param finOrgId
     * @return
     */
    private Map<Long, BigDecimal> getAllTaskScore(Long finOrgId) {
        // Keyed by the task's organisation id, so tasks from the same organisation overwrite one
        // another and the last one wins. Tasks that did not score the institution are left out of
        // the map.
        Map<Long, BigDecimal> allTaskScore = new HashMap<>(this.tasks.length * 2);
        for (DynamicObject task : this.tasks) {
            DynamicObject finOrgScoreInfo = this.getScoreInfo(task, finOrgId);
            if (!EmptyUtil.isEmpty(finOrgScoreInfo)) {
                BigDecimal evalScore = finOrgScoreInfo.getBigDecimal("totalscore");
                allTaskScore.put(task.getDynamicObject("org").getLong("id"), evalScore);
            }
        }
        return allTaskScore;
    }

    /**
     * 得到所有任务的所有评分细则
     * 1. 所有评分细则
     * 2. 每个组织对此金融机构的评分
     * 3. 每个组织对此金融机构的得分细则
     * @param finOrgId
     * @return
     */
    private List<EvalItemScoreModel> getAllTaskDetailScore(Long finOrgId) {
        // Item positions in this collection match positions in each task's detailscore_tag string.
        DynamicObjectCollection evalItemEntry = this.evalProposal.getDynamicObjectCollection("entryentity");
        // 计算最终评分
        BigDecimal totalScore = this.calcEvalScore(finOrgId);

        // 组织加权评分时使用
        DynamicObjectCollection orgWeightEntrys = this.schedule.getDynamicObjectCollection("entryentity");

        List<EvalItemScoreModel> itemScores = new ArrayList<>(evalItemEntry.size() * this.tasks.length);
        for (DynamicObject task : this.tasks) {
            DynamicObject finOrgScoreInfo = this.getScoreInfo(task, finOrgId);
            if (!EmptyUtil.isEmpty(finOrgScoreInfo)) {
                // 组织对金融机构最终评分
                BigDecimal orgScore = finOrgScoreInfo.getBigDecimal("totalscore");
                // 组织对金融机构最终评分各细则分数
                String detailScore = finOrgScoreInfo.getString("detailscore_tag");
                // Each value is parsed by position below, so a string with fewer values than
                // proposal items throws ArrayIndexOutOfBoundsException, and a non-numeric value
                // makes the BigDecimal constructor throw NumberFormatException.
                String[] splitScore = detailScore.split(",");

                Long orgId = task.getDynamicObject("org").getLong("id");
                // 默认权重为1
                BigDecimal weight = Constants.ONE;
                // 加权方式为多评价组织加权时，需要取各个评价组织的权重
                if (this.orgWeightEnum == EvalOrgWeightEnum.ORG) {
                    // In ORG mode the percentage weight is converted to a fraction at two
                    // decimals; in other modes it stays 1, so getOrgWeightDetailScore would then
                    // give a plain sum.
                    weight = this.getOrgWeight(orgId, orgWeightEntrys).divide(Constants.ONE_HUNDRED, 2, RoundingMode.HALF_UP);
                }

                // 收集评价所有评价细则，细则分数与评分细则按下标对应
                for (int i = 0; i < evalItemEntry.size(); i++) {
                    DynamicObject evalItem = evalItemEntry.get(i).getDynamicObject("item");
                    Long id = evalItem.getLong("id");
                    // The i-th comma-separated value belongs to the i-th proposal item.
                    BigDecimal score = new BigDecimal(splitScore[i]);
                    EvalItemScoreModel itemScore = new EvalItemScoreModel(id, score, orgId, weight);
                    // 补充模型信息
                    itemScore.setFinOrgId(finOrgId);
                    itemScore.setExtraAddOrSub(evalItem.getString("extraaddorsub"));
                    itemScore.setDeduct(evalItem.getBoolean("isdeduct"));
                    itemScore.setTotalScore(totalScore);
                    itemScore.setOrgScore(orgScore);
                    itemScore.setPlusInfo(finOrgScoreInfo.getString("plusinfo"));
                    itemScore.setMinusInfo(finOrgScoreInfo.getString("minusinfo"));
                    itemScore.setEvaluatorId(task.getDynamicObject("evaluator").getLong("id"));

                    itemScores.add(itemScore);
                }
            }
        }

        return itemScores;
    }

    /**
     * 如果指定评价金融机构范围，则需要取评价范围，否则取所有任务的明细
     * @return
     */
    private List<DynamicObject> getAllEvalTarget() {
        // A specified range reads targets from the schedule, and targetSize is the row count with
        // no deduplication.
        if (this.isSpecify) {
            String evalWay = this.schedule.getString("evalway");
            DynamicObject finType = this.schedule.getDynamicObject("fintype");

            DynamicObjectCollection evalTargets;
            // 按分行评价或非银行类型时取金融机构评价对象
            if (BankEvalWayEnum.BRANCH.getValue().equals(evalWay) ||
            !FinOrgTypeEnum.BANK.getNumber().equals(finType.getString("number"))) {
                // 评价对象——金融机构
                evalTargets = this.schedule.getDynamicObjectCollection("evaltargetfin");
            } else {
                // 评价对象——银行
                evalTargets = this.schedule.getDynamicObjectCollection("evaltarget");
            }
            // Set here because the early return skips the assignment at the end.
            this.targetSize = evalTargets.size();
            return evalTargets;
        }

        // 不指定范围，则从各个任务的评价范围中取出各个任务的评价明细
        List<DynamicObject> allTargets = new ArrayList<>(10);
        // Holds the institution ids already taken, so each institution appears once even when
        // several tasks score it.
        List<Long> existIds = new ArrayList<>(10);
        for (DynamicObject task : this.tasks) {
            DynamicObjectCollection entrys = task.getDynamicObjectCollection("entryentity");
            for (DynamicObject targetEntry : entrys) {
                Long finOrgId = targetEntry.getDynamicObject("finorg").getLong("id");

                // The first task entry seen for an institution becomes its target row; later
                // duplicates are skipped.
                if (existIds.contains(finOrgId)) {
                    continue;
                }
                existIds.add(finOrgId);
                allTargets.add(targetEntry);
            }
        }
        this.targetSize = allTargets.size();
        return allTargets;
    }

    /**
     * Looks up the organisation's percentage weight in the schedule's weight entries. If the
     * organisation has no entry, get() throws NoSuchElementException.
     */
    private BigDecimal getOrgWeight(Long orgId, DynamicObjectCollection orgWeightEntrys) {
        DynamicObject orgWeight = orgWeightEntrys.stream().filter(o
                -> o.getDynamicObject("evaluateorg").getLong("id") == orgId).findFirst().get();
        return orgWeight.getBigDecimal("evaluateorgwgt");
    }

    /**
     * Returns the task's entry for the institution, or null when that task did not score it;
     * callers check for this before reading scores.
     */
    private DynamicObject getScoreInfo(DynamicObject task, Long finOrgId) {
        DynamicObjectCollection entrys = task.getDynamicObjectCollection("entryentity");
        return entrys.stream()
                .filter(o -> o.getDynamicObject("finorg").getLong("id") == finOrgId)
                .findFirst().orElse(null);
    }

}
