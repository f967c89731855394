// Stand-in for the host platform's delete service, over the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.host.MemoryStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {

    public static void delete(String entity, QFilter[] filters) {
        MemoryStore.delete(entity, filters);
    }
}
