/*
 * Keeps a fixed two-way mapping between Priority constants and small integers, built once in the
 * static block from the forward map. Lookups in either direction report unknown inputs.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

public abstract class PriorityMapping {
    public static final HashMap<Priority, Integer> valueByPriority;
    public static final SparseArray<Priority> priorityByValue;

    static {
        priorityByValue = new SparseArray<>();
        valueByPriority = new HashMap<>();

        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // HashMap key order is unspecified, but SparseArray.append still keeps its keys sorted
        // when they arrive out of order.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        // After the report, 0 is returned for any Priority missing from valueByPriority.
        Preconditions.illegalArgument("PriorityMapping is missing known Priority value " + priority);
        return 0;
    }

    /**
     * For example, 1 returns VERY_LOW, while 7 is logged and returns null, so callers must handle
     * null.
     */
    public static Priority valueToPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        Logger4.log(IteratorError.formatValue(value, "Unknown Priority for value "));
        return null;
    }
}
