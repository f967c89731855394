// Stand-in for the host platform's query filter, matched against rows kept in memory.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public QFilter and(String property, String compare, Object value) {
        return and(new QFilter(property, compare, value));
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean matches(DynamicObject row) {
        Object actual = row;
        for (String name : property.split("\\.")) {
            actual = actual == null ? null : ((DynamicObject) actual).get(name);
        }
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).getPkValue();
        }
        boolean hit;
        switch (compare) {
            case "=":
                hit = same(actual, value);
                break;
            case "!=":
                hit = !same(actual, value);
                break;
            case "in":
                hit = contains((Collection<?>) value, actual);
                break;
            case "not in":
                hit = !contains((Collection<?>) value, actual);
                break;
            // Only "=", "!=", "in" and "not in" are matched in this stub, so any other compare
            // throws here, such as ">" or "like", which the platform's filter accepts.
            default:
                throw new IllegalArgumentException("unknown compare: " + compare);
        }
        return hit && ands.stream().allMatch(filter -> filter.matches(row));
    }

    private static boolean contains(Collection<?> values, Object actual) {
        return values.stream().anyMatch(one -> same(actual, one));
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
