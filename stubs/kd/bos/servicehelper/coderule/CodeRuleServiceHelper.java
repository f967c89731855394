// Stand-in for the host platform's code rule service, over the bos_coderule rows of the in-memory store.
package kd.bos.servicehelper.coderule;

import java.util.List;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.MemoryStore;
import kd.bos.orm.query.QFilter;

public class CodeRuleServiceHelper {

    /** The code rule the data configures for the form, or null when it has none. */
    public static CodeRuleInfo getCodeRule(String formId, DynamicObject object, String orgId) {
        List<DynamicObject> rules = MemoryStore.select("bos_coderule", new QFilter[]{new QFilter("formid", "=", formId)});
        return rules.isEmpty() ? null : new CodeRuleInfo(rules.get(0));
    }

    public static String getNumber(CodeRuleInfo codeRule, DynamicObject object) {
        return codeRule.takeNumber();
    }
}
