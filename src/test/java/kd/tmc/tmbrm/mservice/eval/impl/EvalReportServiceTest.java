/*
 * Runs report generation and deletion against the eval.json data, reloaded before every test, and
 * checks the stored reports and the schedule's schstatus. Generating for task 13, with 11 and 12
 * already audited, gives one report holding a number, the averaged results, per-organization
 * details and the bonus and minus rows, and turns the schedule evaluated; generating while 13 is
 * unaudited changes nothing. A missing code rule or too few detail scores must throw and leave no
 * report. Deleting for all three audited tasks removes the report, while deleting for 13 alone
 * keeps it.
 */
package kd.tmc.tmbrm.mservice.eval.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.host.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.tmbrm.mservice.eval.IEvalReportService;

/**
 * Data in eval.json: tasks 11 and 12 of schedule 1 are audited, task 13 is not; averaged scores
 * are 72.33 for institution 101 and 85.50 for 102.
 */
class EvalReportServiceTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own service.
     */
    private final IEvalReportService service = new EvalReportService();
    private DynamicObject schedule;

    @BeforeEach
    void loadData() throws IOException {
        MemoryStore.load("src/test/resources/eval.json");
        // The service's changes show on this same row object, so tests read schstatus from it
        // without reloading.
        schedule = TmcDataServiceHelper.loadSingle(1L, "tmbrm_evalschedule");
    }

    @Test
    void genOfLastPendingTaskMakesReportAndMarksScheduleEvaluated() throws Exception {
        service.genEvalReport(Collections.singletonList(13L));

        DynamicObject[] reports = reports();
        assertEquals(1, reports.length);
        DynamicObject report = reports[0];
        assertEquals("R001", report.getString("billno"));
        // The report links the same schedule object loaded above, not a copy.
        assertSame(schedule, report.getDynamicObject("evalschedule"));
        assertEquals(900L, report.getDynamicObject("org").getLong("id"));
        assertEquals("C", report.getString("billstatus"));
        assertEquals("waitcheck", report.getString("reportstatus"));
        assertEquals("bd_bankcgsetting", report.getString("finorgtype"));
        assertNotNull(report.get("actualdate"));
        assertNotNull(report.get("generatetime"));
        // BigDecimal text keeps scale two, so 102 reads 85.50, not 85.5.
        assertEquals(Arrays.asList("101 72.33", "102 85.50"), rows(report, "resultentry", "result_finorg", "resultevalpoint"));
        // Same item map that CalculateScoreExecuteTest computes for 101, stored packed in the tag
        // and unpacked by decode.
        assertEquals("{21=7.67, 22=1.67, 23=0.33, 24=1.00}",
                decode(report.getDynamicObjectCollection("resultentry").get(0).getString("detailscore_tag")));
        assertEquals(Arrays.asList("101 72.33", "102 85.50"), rows(report, "detailentry", "detail_finorg", "detail_evalpoint"));
        assertEquals("{901=80, 902=91, 903=0}",
                decode(report.getDynamicObjectCollection("detailentry").get(1).getString("org_detailscore_tag")));
        // Grouping, zero sums and order of these rows are CalculateScoreExecuteTest's; here each field lands in its column.
        assertEquals("101 72.33 3 p11a 901 70 951", rows(report, "bonusentry", "bonus_finorg", "bonus_evalpoint",
                "bonuspoint", "plusinfo", "bonus_org", "bonus_orgpoint", "bonus_evaliator").get(0));
        // Fields are read in the order of EvaluationReportProp's bonus and minus arrays; evalpoint
        // is the institution's result, 85.50 for 102, and orgpoint the organization's own score,
        // 80 for 901 on 102 as the org detail map shows, with the evaluator 951 last.
        assertEquals("102 85.50 2 m11b 901 80 951", rows(report, "minusentry", "minus_finorg", "minus_evalpoint",
                "minuspoint", "minusinfo", "minus_org", "minus_orgpoint", "minus_evaliator").get(2));
        assertEquals("evaluated", schedule.getString("schstatus"));
    }

    @Test
    void genWhileAnotherTaskIsNotAuditedChangesNothing() {
        service.genEvalReport(Collections.singletonList(12L));

        assertEquals(0, reports().length);
        assertEquals("toevaluated", schedule.getString("schstatus"));
    }

    @Test
    void genWithoutCodeRuleFailsWithTheModulesMessage() {
        // Removes every code rule row; the call must then fail with exactly this message.
        DeleteServiceHelper.delete("bos_coderule", new QFilter[0]);

        KDBizException error = assertThrows(KDBizException.class, () -> service.genEvalReport(Collections.singletonList(13L)));
        assertEquals("审核失败，请先配置评价报告的编码规则，否则无法生成评价报告。", error.getMessage());
        assertEquals(0, reports().length);
    }

    @Test
    void genWithTooFewDetailScoresFailsWithoutSavingReport() {
        // Task 12's second entry row gets two detail scores, fewer than the four items 21 to 24;
        // the change is made on the stored row, so the service sees it unsaved.
        TmcDataServiceHelper.loadSingle(12L, "tmbrm_evalute_task").getDynamicObjectCollection("entryentity").get(1)
                .set("detailscore_tag", "8.5,1");

        KDBizException error = assertThrows(KDBizException.class, () -> service.genEvalReport(Collections.singletonList(13L)));
        assertTrue(error.getMessage().startsWith("生成评价报告错误"), error.getMessage());
        // A failed run must save no report and must keep the schedule at toevaluated.
        assertEquals(0, reports().length);
        assertEquals("toevaluated", schedule.getString("schstatus"));
    }

    @Test
    void regeneratedReportKeepsItsNumberAndHoldsNoDuplicateRows() {
        service.genEvalReport(Collections.singletonList(13L));
        service.genEvalReport(Collections.singletonList(13L));

        DynamicObject[] reports = reports();
        assertEquals(1, reports.length);
        // Still R001, so the rerun reused the report instead of taking a new number.
        assertEquals("R001", reports[0].getString("billno"));
        // Counts equal one run's two results, two details and three rows per extra side, so the
        // rerun replaces rows rather than appending.
        assertEquals(2, reports[0].getDynamicObjectCollection("resultentry").size());
        assertEquals(2, reports[0].getDynamicObjectCollection("detailentry").size());
        assertEquals(3, reports[0].getDynamicObjectCollection("bonusentry").size());
        assertEquals(3, reports[0].getDynamicObjectCollection("minusentry").size());
    }

    @Test
    void deleteOfEveryAuditedTaskRemovesReportAndResetsSchedule() {
        auditLastTaskAndGenerate();

        service.deleteEvalReport(Arrays.asList(11L, 12L, 13L));

        assertEquals(0, reports().length);
        assertEquals("toevaluated", schedule.getString("schstatus"));
    }

    @Test
    void deleteWhileAnotherAuditedTaskRemainsChangesNothing() {
        auditLastTaskAndGenerate();

        service.deleteEvalReport(Collections.singletonList(13L));

        assertEquals(1, reports().length);
        assertEquals("evaluated", schedule.getString("schstatus"));
    }

    private void auditLastTaskAndGenerate() {
        // Audits task 13 by setting billstatus C on its stored row, then generates, so each delete
        // test starts with a report.
        TmcDataServiceHelper.loadSingle(13L, "tmbrm_evalute_task").set("billstatus", "C");
        service.genEvalReport(Collections.singletonList(13L));
    }

    private static DynamicObject[] reports() {
        // An empty filter array loads every report row.
        return TmcDataServiceHelper.load("tmbrm_eval_report", "id", new QFilter[0]);
    }

    private static List<String> rows(DynamicObject report, String entry, String... fields) {
        // Joins the named fields of each entry row with spaces, in entry order; an absent field
        // adds the text null.
        return report.getDynamicObjectCollection(entry).stream()
                .map(row -> Arrays.stream(fields).map(row::getString).collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }

    /** Reads a detail tag back: gunzip the Base64 text, then deserialize the Base64 inside; sorted by key. */
    private static String decode(String tag) throws Exception {
        // The outer Base64 is gzip data whose text is again Base64, of a Java-serialized map, the
        // form SerializationUtils.serializeToBase64 writes for the inner layer.
        byte[] zipped = Base64.getDecoder().decode(tag);
        String serialized = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(serialized)))) {
            // Sorting by key makes the text independent of the stored map's order.
            return new TreeMap<>((java.util.Map<?, ?>) in.readObject()).toString();
        }
    }
}
