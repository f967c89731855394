// Stand-in for the host platform's save service, over the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.MemoryStore;

public class SaveServiceHelper {

    public static void save(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            MemoryStore.save(row);
        }
    }

    public static void update(DynamicObject row) {
        MemoryStore.save(row);
    }
}
