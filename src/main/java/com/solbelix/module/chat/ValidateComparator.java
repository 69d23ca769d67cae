/*
 * Orders validation messages newest first by their time value.
 */
package com.solbelix.module.chat;

import java.util.Comparator;

import com.solbelix.module.chat.model.ValidateMessage;

/**
 * 验证-比较器
 */
final class ValidateComparator implements Comparator {
    final ValidateListActivity activity;

    ValidateComparator(ValidateListActivity validateListActivity) {
        activity = validateListActivity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ValidateMessage message1 = (ValidateMessage) lhs;
        ValidateMessage message2 = (ValidateMessage) rhs;
        // Explicit comparisons avoid the overflow a subtraction could cause. For times 200 and
        // 100, compare returns -1, so 200 sorts first; equal times return 0.
        if (message1.getTime() > message2.getTime())
            return -1;
        else if (message1.getTime() < message2.getTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
