// Stand-in for the common treasury library's emptiness check: null is empty, and so is a zero amount.
package kd.tmc.fbp.common.util;

import java.math.BigDecimal;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        return value == null || value instanceof BigDecimal && ((BigDecimal) value).signum() == 0;
    }

    public static boolean isNoEmpty(Object value) {
        return !isEmpty(value);
    }
}
