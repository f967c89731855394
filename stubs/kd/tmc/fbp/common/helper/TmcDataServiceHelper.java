// Stand-in for the common treasury library's data helper, over the in-memory store of the host stand-in.
package kd.tmc.fbp.common.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.MemoryStore;
import kd.bos.orm.query.QFilter;

public class TmcDataServiceHelper {

    /** The matching rows, whole: the in-memory rows hold every property. */
    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return MemoryStore.select(entity, filters).toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return loadSingle(entity, new QFilter[]{new QFilter("id", "=", pk)});
    }

    public static DynamicObject loadSingle(String entity, QFilter[] filters) {
        List<DynamicObject> rows = MemoryStore.select(entity, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingle(pk, entity);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return loadSingle(entity, filters) != null;
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity);
    }
}
