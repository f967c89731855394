// Example that does the host platform's part: loads a JSON data file into the in-memory store,
// calls the module's service for one job, as the host's operations do, and prints the store.
// Usage: HostExample DATA.json (gen | delete) TASKID... | HostExample DATA.json delfinorg NUMBER...
package kd.bos.host;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.tmc.tmbrm.mservice.access.SyncFinOrgService;
import kd.tmc.tmbrm.mservice.eval.IEvalReportService;
import kd.tmc.tmbrm.mservice.eval.impl.EvalReportService;

public class HostExample {

    public static void main(String[] args) {
        try {
            MemoryStore.load(args[0]);
            List<String> values = Arrays.asList(args).subList(2, args.length);
            IEvalReportService evalReportService = new EvalReportService();
            switch (args[1]) {
                case "gen":
                    evalReportService.genEvalReport(toIds(values));
                    break;
                case "delete":
                    evalReportService.deleteEvalReport(toIds(values));
                    break;
                case "delfinorg":
                    new SyncFinOrgService().deleteFinOrg(values);
                    break;
                default:
                    throw new IllegalArgumentException("unknown job: " + args[1]);
            }
            System.out.println(MemoryStore.dump());
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static List<Long> toIds(List<String> values) {
        return values.stream().map(Long::valueOf).collect(Collectors.toList());
    }
}
