/*
 * Stand-in for the Pendo SDK's array helper, which no registry serves: only what
 * src/main/java/sdk/pendo/io/validation/Validate.java calls.
 */
package sdk.pendo.io.validation;

import java.util.Arrays;

final class ArrayUtil {
    private ArrayUtil() {
    }

    /** A copy of {@code array} with {@code element} added at the end. */
    static Object[] append(Object[] array, Object element) {
        Object[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = element;
        return result;
    }
}
