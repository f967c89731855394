// Stand-in for the host platform's code rule: a row of entity bos_coderule that names the form it
// numbers (formid) and how its numbers look (prefix, then the serial padded to length digits).
package kd.bos.coderule.api;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleInfo {

    private final DynamicObject rule;

    public CodeRuleInfo(DynamicObject rule) {
        this.rule = rule;
    }

    /** Takes the rule's next serial and returns the number made of it. */
    public String takeNumber() {
        long serial = rule.getLong("serial") + 1;
        rule.set("serial", serial);
        return rule.getString("prefix") + String.format("%0" + rule.getLong("length") + "d", serial);
    }
}
