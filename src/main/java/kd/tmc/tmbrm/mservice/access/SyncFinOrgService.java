package kd.tmc.tmbrm.mservice.access;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

/**
 * @Description <同步组织数据信息>
 */
public class SyncFinOrgService {
    private static final Log logger = LogFactory.getLog(SyncFinOrgService.class);

    /**
     * 删除合作金融机构时，清除准入申请中关联的金融机构信息
     * @param finOrgNos 金融机构编码
     */
    public void deleteFinOrg(List<String> finOrgNos) {
        logger.info("删除合作金融机构数据：" + JSONArray.toJSONString(finOrgNos));

        QFilter filter = new QFilter("finorgnumber", "in", finOrgNos);
        String selectProperties = "id,finorgnumber,isgenfinorg";
        DynamicObject[] accessApplys = 
            TmcDataServiceHelper.load("tmbrm_access_apply", selectProperties, new QFilter[] {filter});
        for (DynamicObject accessApply : accessApplys) {
            // Every matching application loses its institution link and generated flag; the number
            // becomes a single space, not null or empty.
            accessApply.set("finorgnumber", " ");
            accessApply.set("isgenfinorg", false);
        }
        // Saved in a new transaction of its own; a save failure is logged and rethrown, so the
        // caller learns that the applications were not updated.
        try (TXHandle tx = TX.requiresNew()) {
            SaveServiceHelper.save(accessApplys);
        } catch (Exception e) {
            logger.error("删除合作金融机构数据，更新准入申请数据时出现异常：", e);
            throw e;
        }
        logger.info("删除合作金融机构数据完成。");
    }

}
