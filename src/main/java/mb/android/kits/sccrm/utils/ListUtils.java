package mb.android.kits.sccrm.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers for the kit's Java code.
 */
public class ListUtils {

    public interface Function<F, T> {
        T apply(F from);
    }

    /**
     * A new list of function applied to every element of list, in order; empty for a null list.
     */
    public <F, T> List<T> convertAll(List<F> list, Function<F, T> function) {
        List<T> converted = new ArrayList<>();
        if (list != null) {
            for (F element : list) {
                converted.add(function.apply(element));
            }
        }
        return converted;
    }
}
