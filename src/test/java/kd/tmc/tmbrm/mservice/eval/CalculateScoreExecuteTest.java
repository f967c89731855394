/*
 * Checks the score calculation for one schedule of eval.json: totals and item scores under average
 * and organization weighting, which institutions are scored, each organization's score per
 * institution, and the extra bonus and minus rows summed per institution and organization.
 */
package kd.tmc.tmbrm.mservice.eval;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.MemoryStore;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.tmbrm.common.model.EvalReportScoreModel;

/**
 * Data in eval.json: institution 101 is scored by organizations 901, 902 and 903, institution 102
 * by 901 and 902 only; items 21 (plain), 22 and 23 (bonus), 24 (minus).
 */
class CalculateScoreExecuteTest {

    private DynamicObject schedule;

    @BeforeEach
    void loadData() throws IOException {
        MemoryStore.load("src/test/resources/eval.json");
        // Reloaded before each test, so changes such as evalorgwgt or specify made on the row by
        // one test do not reach the next.
        schedule = TmcDataServiceHelper.loadSingle(1L, "tmbrm_evalschedule");
    }

    /** Average weighting: (70 + 75 + 72) / 3 and (80 + 91) / 2; organization 903 did not score 102. */
    @Test
    void resultScoresAverageEachInstitutionAndItem() {
        List<EvalReportScoreModel> scores = new CalculateScoreExecute(schedule).calcReportResultScores();

        assertEquals(Arrays.asList(101L, 102L), finOrgIds(scores));
        // assertEquals relies on BigDecimal.equals, which compares scale too, so the score must
        // have exactly two decimals: 217 / 3 gives 72.33.
        assertEquals(new BigDecimal("72.33"), scores.get(0).getEvalScore());
        // The TreeMap copy orders by item id, so the text does not depend on the returned map's
        // order.
        assertEquals("{21=7.67, 22=1.67, 23=0.33, 24=1.00}", new TreeMap<>(scores.get(0).getDetailScore()).toString());
        assertEquals(new BigDecimal("85.50"), scores.get(1).getEvalScore());
        assertEquals("{21=8.00, 22=0.50, 23=0.00, 24=1.00}", new TreeMap<>(scores.get(1).getDetailScore()).toString());
    }

    /** Weights 33 % and 67 %: 80 * 0.33 + 91 * 0.67; item 21: 7.5 * 0.33 = 2.475 rounds to 2.48 before 5.695 is added. */
    @Test
    void orgWeightingWeighsInPercentAndRoundsItemsAfterEachAddition() {
        schedule.set("evalorgwgt", "org");
        EvalReportScoreModel score = new CalculateScoreExecute(schedule).calcReportResultScores().get(1);

        assertEquals(new BigDecimal("87.37"), score.getEvalScore());
        // Rounding only the final sum would give 2.475 + 5.695 = 8.17; 8.18 comes from rounding
        // 2.475 to 2.48 first.
        assertEquals(new BigDecimal("8.18"), score.getDetailScore().get(21L));
    }

    @Test
    void targetsFollowSpecifiedRangeOrTaskEntries() {
        // Without specify both institutions are scored; with it the result turns on evalway and
        // the fintype number: head with the loaded number gives 102, branch or another number
        // gives 101.
        assertEquals(Arrays.asList(101L, 102L), finOrgIds(new CalculateScoreExecute(schedule).calcReportResultScores()));

        schedule.set("specify", true);
        assertEquals(Arrays.asList(102L), finOrgIds(new CalculateScoreExecute(schedule).calcReportResultScores()));
        schedule.set("evalway", "branch");
        assertEquals(Arrays.asList(101L), finOrgIds(new CalculateScoreExecute(schedule).calcReportResultScores()));
        schedule.set("evalway", "head");
        schedule.getDynamicObject("fintype").set("number", "other");
        assertEquals(Arrays.asList(101L), finOrgIds(new CalculateScoreExecute(schedule).calcReportResultScores()));
    }

    @Test
    void orgDetailScoresGiveZeroToOrganizationsThatDidNotScore() {
        EvalReportScoreModel score = new CalculateScoreExecute(schedule).calcReportOrgDetailScores().get(1);

        // The second result, 102, gets 903 as an explicit zero rather than a missing key, and
        // these values print without decimals, unlike the two-place item scores.
        assertEquals("{901=80, 902=91, 903=0}", new TreeMap<>(score.getDetailScore()).toString());
    }

    /** Groups per institution and organization; 101/902 and 102/901 bonus sums are zero, as are 101/902 and 102/902 minus sums. */
    @Test
    void extraRowsAreSummedPerInstitutionAndOrganizationWithoutZeroGroupsAndSorted() {
        CalculateScoreExecute execute = new CalculateScoreExecute(schedule);

        // Each line is institution, organization, summed points and info text; groups summing to
        // zero are left out and lines are ordered by institution, then organization.
        assertEquals(Arrays.asList("101 901 3 p11a", "101 903 3 p13a", "102 902 1 p12b"), extraRows(execute, "extraadd"));
        assertEquals(Arrays.asList("101 901 1 m11a", "101 903 2 m13a", "102 901 2 m11b"), extraRows(execute, "extrasub"));
    }

    private static List<String> extraRows(CalculateScoreExecute execute, String extraType) {
        return execute.calcExtraAddOrSubScores(extraType).stream()
                .map(m -> m.getFinOrgId() + " " + m.getOrgId() + " " + m.getScore() + " " + m.getAddOrSubnfo())
                .collect(Collectors.toList());
    }

    private static List<Long> finOrgIds(List<EvalReportScoreModel> scores) {
        return scores.stream().map(EvalReportScoreModel::getFinOrgId).collect(Collectors.toList());
    }
}
