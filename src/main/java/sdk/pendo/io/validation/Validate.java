/*
 * Static argument checks that throw on failure and otherwise return the checked value or nothing.
 * Null checks throw NullPointerException, while range, condition, element and emptiness checks
 * throw IllegalArgumentException. Messages are format strings combined with trailing arguments
 * through String.format.
 */
package sdk.pendo.io.validation;

import java.util.Objects;

public class Validate {

    /**
     * Validate given object is not null. If null throw NPE with
     * a default message.
     *
     * @param object object to check
     * @param <T>    type of the object
     * @return the validated object
     */
    public static <T> T notNull(final T object) {
        return notNull(object, "The validated object is null");
    }

    public static <T> T notNull(final T object,
                                final String message,
                                final Object... values) {
        // The message supplier runs only when object is null, so the formatting cost is paid only
        // on failure.
        return Objects.requireNonNull(object, () -> String.format(message, values));
    }

    public static void inclusiveRange(long minInclusive,
                                      long maxInclusive,
                                      long value,
                                      String errorMessage) {
        // Both bounds count as valid: with min 1 and max 10, the value 10 passes and 11 throws.
        if (value < minInclusive || value > maxInclusive) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void isTrue(boolean valid,
                              String errorMessage,
                              Object... errorMessageArgs) {
        if (!valid) {
            // The message is formatted even when no arguments are passed.
            throw new IllegalArgumentException(String.format(errorMessage, errorMessageArgs));
        }
    }

    public static <T> T[] noNullElements(final T[] array) {
        return noNullElements(array, "The validated array contains null element at index: %d");
    }

    public static <T> T[] noNullElements(final T[] array,
                                         final String messageTemplate,
                                         final Object... values) {
        // A null array fails here with NullPointerException before the loop runs.
        notNull(array);
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                // The failing index is combined with the caller's values for formatting, so the
                // default template's %d gets it: for [a, null] the message ends in index: 1.
                Object[] objects = ArrayUtil.append(values, Integer.valueOf(i));
                throw new IllegalArgumentException(String.format(messageTemplate, objects));
            }
        }
        return array;
    }

    public static <T> T[] notEmpty(T[] array) {
        return notEmpty(array, "The validated array is empty");
    }

    public static <T> T[] notEmpty(final T[] array,
                                   final String message,
                                   final Object... valueArgs) {
        // A null array throws NullPointerException and an empty one throws
        // IllegalArgumentException, both with the same formatted message.
        Objects.requireNonNull(array, () -> String.format(message, valueArgs));
        if (array.length == 0) {
            throw new IllegalArgumentException(String.format(message, valueArgs));
        }
        return array;
    }
}
