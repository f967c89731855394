/*
 * Builds or removes the evaluation report of an evaluation schedule when a batch of its tasks
 * changes audit state. genEvalReport checks that no other task of the schedule is still unaudited,
 * then loads or creates the report and fills base info, total results, per-org detail and bonus
 * and minus entries from one CalculateScoreExecute. It saves the report and marks the schedule
 * evaluated. deleteEvalReport runs in reverse once no other task of the schedule stays audited: it
 * sets the schedule back to be evaluated, then deletes its report. Both read the schedule from the
 * first task id, so the batch is expected to belong to a single schedule.
 */
package kd.tmc.tmbrm.mservice.eval.impl;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.metadata.util.GzipUtils;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.FinOrgTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.tmbrm.common.enums.EvalReportStatusEnum;
import kd.tmc.tmbrm.common.enums.EvalWayEnum;
import kd.tmc.tmbrm.common.enums.ScheduleStatusEnum;
import kd.tmc.tmbrm.common.model.EvalExtraAddOrSubModel;
import kd.tmc.tmbrm.common.model.EvalReportScoreModel;
import kd.tmc.tmbrm.common.property.EvaluationReportProp;
import kd.tmc.tmbrm.mservice.eval.CalculateScoreExecute;
import kd.tmc.tmbrm.mservice.eval.IEvalReportService;

/**
 * description: 评价报告服务类
 */
public class EvalReportService implements IEvalReportService {

    private static final Log logger = LogFactory.getLog(EvalReportService.class);
    /**
     * Charset used when gzip-compressing the Base64 detail-score strings stored on result and
     * detail rows.
     */
    private static final String DEFAULT_ENCODING = "UTF-8";

    @Override
    public void genEvalReport(List<Long> taskIds) throws KDException {
        logger.info("生成评价报告，任务数量：" + taskIds.size());
        // The schedule is taken from taskIds.get(0), so an empty batch must return here before any
        // load.
        if (taskIds.size() < 1) {
            return;
        }
        // 任务全部审核完成，否则不生成报告
        DynamicObject evalTask = TmcDataServiceHelper.loadSingle(taskIds.get(0), "tmbrm_evalute_task");
        DynamicObject evalSchedule = evalTask.getDynamicObject("schedule");
        // With isAudit false this looks for tasks of the same schedule, outside the batch, that
        // are not audited; e.g. tasks 1, 2 and 3 with 1 and 2 already audited and 3 in the batch
        // finds none, so the report is built.
        boolean exist = isExistNotAuditTask(evalSchedule, taskIds, false);
        if (exist) {
            String taskNo = evalTask.getString("billno");
            logger.info(taskNo + " 不是最后一个评价任务，不生成评价报告");
            return;
        }
        // 生成评价报告
        doGenReport(evalSchedule);
        // 更新方案进度为已评价
        updateSchedule(evalSchedule, ScheduleStatusEnum.EVALUATED.getValue());
    }

    @Override
    public void deleteEvalReport(List<Long> taskIds) {
        if (taskIds.size() < 1) {
            return;
        }
        logger.info("删除评价报告，任务数量：" + taskIds.size());
        // 只有最后一个任务才删除报告
        DynamicObject evalTask = TmcDataServiceHelper.loadSingle(taskIds.get(0), "tmbrm_evalute_task");
        DynamicObject evalSchedule = evalTask.getDynamicObject("schedule");
        // With isAudit true this looks for tasks outside the batch that are still audited, so
        // unauditing task 3 while task 1 stays audited keeps the report; only the last audited
        // tasks trigger deletion.
        boolean exist = isExistNotAuditTask(evalSchedule, taskIds, true);
        if (exist) {
            String taskNo = evalTask.getString("billno");
            logger.info(taskNo + " 不是最后一个评价任务，不删除评价报告");
            return;
        }
        // 更新方案进度为未评价
        updateSchedule(evalSchedule, ScheduleStatusEnum.TOEVALUATED.getValue());
        // 删除报告
        QFilter[] filters = new QFilter[]{new QFilter("evalschedule", "=", evalSchedule.getPkValue())};
        // The schedule status is already reset by this point; the existence check only skips the
        // delete call when the schedule never had a report.
        boolean existReport = TmcDataServiceHelper.exists("tmbrm_eval_report", filters);
        if (existReport) {
            DeleteServiceHelper.delete("tmbrm_eval_report", filters);
        }
    }

    /**
     * All scoring runs on the in-memory report, and any calculation error is wrapped in a
     * KDBizException carrying its message; because the save comes after the try block, a failed
     * calculation leaves any stored report unchanged.
     */
    private void doGenReport(DynamicObject evalSchedule) throws KDException {
        logger.info("生成评价报告开始...");
        // 生成对象
        DynamicObject report = getReportBill(evalSchedule);
        String scheduleNo = evalSchedule.getString("number");
        logger.info(scheduleNo + " -- 生成评价报告");
        // 设置基本信息
        setBaseInfo(report, evalSchedule);
        // 计算评价结果
        CalculateScoreExecute scoreExecute = new CalculateScoreExecute(evalSchedule);
        try {
            // 结果总分
            setEvalReportResult(report, scoreExecute);
            // 机构维度的评价数据
            setEvalReportOrgDetail(report, scoreExecute);
            // 机构评分加分
            setOrgBonusNote(report, scoreExecute);
            // 机构评分减分
            setOrgMinusNote(report, scoreExecute);
        } catch (Exception e) {
            logger.error("生成评价报告，计算评价结果报错", e);
            throw new KDBizException(ResManager.loadKDString("生成评价报告错误，错误信息：%s", 
            	"EvalReportService_01", "tmc-tmbrm-mservice", e.getMessage()));
        }
        // 保存实体
        SaveServiceHelper.save(new DynamicObject[]{report});
        logger.info("生成评价报告结束...");
    }

    /**
     * Reuses the report already linked to the schedule, so regenerating overwrites it instead of
     * adding a second one; only a new report gets a billno, and a missing code rule stops
     * generation with an error.
     */
    private DynamicObject getReportBill(DynamicObject evalSchedule) {
        DynamicObject report = TmcDataServiceHelper.loadSingle("tmbrm_eval_report",
                new QFilter[]{new QFilter("evalschedule.id", "=", evalSchedule.getPkValue())});
        if (EmptyUtil.isEmpty(report)) {
            report = TmcDataServiceHelper.newDynamicObject("tmbrm_eval_report");
            CodeRuleInfo codeRule = CodeRuleServiceHelper.getCodeRule("tmbrm_eval_report", report, null);
            if (null == codeRule) {
                throw new KDBizException(ResManager.loadKDString("审核失败，请先配置评价报告的编码规则，否则无法生成评价报告。",
                		"EvalReportService_00", "tmc-tmbrm-mservice"));
            }
            String reportNumber = CodeRuleServiceHelper.getNumber(codeRule, report);
            report.set("billno", reportNumber);
        }
        return report;
    }

    /**
     * 方案结果得分
     */
    private void setEvalReportResult(DynamicObject report, CalculateScoreExecute scoreExecute) throws IOException {
        List<EvalReportScoreModel> reportScoreResults = scoreExecute.calcReportResultScores();
        DynamicObjectCollection resultEntry = report.getDynamicObjectCollection("resultentry");
        // Cleared first so that regenerating an existing report replaces its result rows rather
        // than appending to them.
        resultEntry.clear();
        for (EvalReportScoreModel scoreResult : reportScoreResults) {
            DynamicObject entry = resultEntry.addNew();
            entry.set("result_finorg", scoreResult.getFinOrgId());
            entry.set("resultevalpoint", scoreResult.getEvalScore());
            // The detail score is serialized to Base64 and then gzip-compressed, so a reader must
            // decompress before deserializing.
            String detailBase64 = SerializationUtils.serializeToBase64(scoreResult.getDetailScore());
            entry.set("detailscore_tag", GzipUtils.compress(detailBase64, DEFAULT_ENCODING));
        }
    }

    /**
     * 机构维度的评分
     */
    private void setEvalReportOrgDetail(DynamicObject report, CalculateScoreExecute scoreExecute) throws IOException {
        // Same row layout as the result entry, but with one row per org-dimension score model and
        // written to its own fields.
        List<EvalReportScoreModel> orgScoreResults = scoreExecute.calcReportOrgDetailScores();
        DynamicObjectCollection detailEntry = report.getDynamicObjectCollection("detailentry");
        detailEntry.clear();
        for (EvalReportScoreModel scoreResult : orgScoreResults) {
            DynamicObject entry = detailEntry.addNew();
            entry.set("detail_finorg", scoreResult.getFinOrgId());
            entry.set("detail_evalpoint", scoreResult.getEvalScore());
            String detailBase64 = SerializationUtils.serializeToBase64(scoreResult.getDetailScore());
            entry.set("org_detailscore_tag", GzipUtils.compress(detailBase64, DEFAULT_ENCODING));
        }
    }

    private void setOrgBonusNote(DynamicObject report, CalculateScoreExecute scoreExecute) {
        // The "extraadd" key selects bonus scores for the bonus entry; setOrgMinusNote passes
        // "extrasub" for deductions.
        List<EvalExtraAddOrSubModel> extraList = scoreExecute.calcExtraAddOrSubScores("extraadd");
        setExtraInfo(report, extraList, "bonusentry");
    }

    private void setOrgMinusNote(DynamicObject report, CalculateScoreExecute scoreExecute) {
        List<EvalExtraAddOrSubModel> extraList = scoreExecute.calcExtraAddOrSubScores("extrasub");
        setExtraInfo(report, extraList, "minusentry");
    }

    /**
     * Shared by the bonus and minus entries: getExtraMap turns the fixed bonus_* keys into the
     * field names of the given entry, so the same keys fill either one; rows are cleared before
     * refilling.
     */
    private void setExtraInfo(DynamicObject report, List<EvalExtraAddOrSubModel> extraList, String entryProp) {
        DynamicObjectCollection detailEntry = report.getDynamicObjectCollection(entryProp);
        detailEntry.clear();
        Map<String, String> extraPropMap = EvaluationReportProp.getExtraMap(entryProp);
        for (EvalExtraAddOrSubModel model : extraList) {
            DynamicObject entry = detailEntry.addNew();
            entry.set(extraPropMap.get("bonus_finorg"), model.getFinOrgId());
            entry.set(extraPropMap.get("bonus_evalpoint"), model.getTotalScore());
            entry.set(extraPropMap.get("bonuspoint"), model.getScore());
            entry.set(extraPropMap.get("plusinfo"), model.getAddOrSubnfo());
            entry.set(extraPropMap.get("bonus_org"), model.getOrgId());
            entry.set(extraPropMap.get("bonus_orgpoint"), model.getOrgScore());
            entry.set(extraPropMap.get("bonus_evaliator"), model.getEvaluatorId());
        }
    }

    /**
     * The report is stored as audited but waiting for check, with the current time as actual and
     * generation date; each new Date() is taken separately, so the two can differ slightly.
     */
    private void setBaseInfo(DynamicObject report, DynamicObject evalSchedule) {
        report.set("org", evalSchedule.getDynamicObject("org"));
        report.set("evalschedule", evalSchedule);
        report.set("actualdate", new Date());
        report.set("reportstatus", EvalReportStatusEnum.WAIT_CHECK.getValue());
        report.set("billstatus", BillStatusEnum.AUDIT.getValue());
        report.set("generatetime", new Date());
        // 机构类型和评价方式赋值
        String finOrgType = FinOrgTypeEnum.BANK.getNumber().equals(evalSchedule.getDynamicObject("fintype").get("number"))
                && EvalWayEnum.HEAD.getValue().equals(evalSchedule.getString("evalway"))
                ? "bd_bankcgsetting" : "bd_finorginfo";
        // Bank-type schedules evaluated by the head way use "bd_bankcgsetting"; every other case,
        // e.g. a bank schedule with another evaluation way, uses "bd_finorginfo".
        report.set("finorgtype", finOrgType);
    }

    /**
     * Matches tasks of the schedule whose id is not in the batch and whose billstatus equals
     * audited when isAudit is true, or differs from it when false.
     */
    private boolean isExistNotAuditTask(DynamicObject evalSchedule, List<Long> taskIds, boolean isAudit) {
        QFilter filter = new QFilter("schedule.id", "=", evalSchedule.getPkValue());
        filter.and("id", "not in", taskIds);
        filter.and(new QFilter("billstatus", isAudit ? "=" : "!=", BillStatusEnum.AUDIT.getValue()));
        return TmcDataServiceHelper.exists("tmbrm_evalute_task", new QFilter[]{filter});
    }

    /**
     * Writes the new status straight to the stored schedule; genEvalReport calls this only after
     * the report is saved.
     */
    private void updateSchedule(DynamicObject schedule, String schStatus) {
        schedule.set("schstatus", schStatus);
        SaveServiceHelper.update(schedule);
    }
}
