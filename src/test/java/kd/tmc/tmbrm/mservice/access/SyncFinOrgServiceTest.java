/*
 * Checks that deleting institutions by number clears only the access applications that point at
 * them, on freshly loaded eval.json data.
 */
package kd.tmc.tmbrm.mservice.access;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.host.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

class SyncFinOrgServiceTest {

    @Test
    void deleteFinOrgClearsMatchingApplicationsOnly() throws IOException {
        MemoryStore.load("src/test/resources/eval.json");

        new SyncFinOrgService().deleteFinOrg(Arrays.asList("F1", "F3"));

        // The expected text means applications 31 and 33 end with finorgnumber a single space and
        // isgenfinorg false, while 32, holding F2, keeps both.
        assertEquals(Arrays.asList("31 [ ] false", "32 [F2] true", "33 [ ] false"),
                Arrays.stream(TmcDataServiceHelper.load("tmbrm_access_apply", "id", new QFilter[0]))
                        .map(row -> row.getLong("id") + " [" + row.getString("finorgnumber") + "] " + row.getBoolean("isgenfinorg"))
                        .collect(Collectors.toList()));
    }
}
