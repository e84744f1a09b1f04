/*
 * Fills an array with one value, first descending into nested arrays so that only the innermost
 * level is filled.
 */
import java.util.Arrays;

public class ArrayUtils {

    public static <T> T[] initialiseArray(T[] array, Object value) {

        // Nesting is judged from element 0 alone, so every level must be non-empty.
        if (array[0] instanceof Object[]) {

            for(Object subarray : array) {

                initialiseArray((Object[])subarray, value);
            }

            return array;
        }

        Arrays.fill(array, value);

        return array;
    }
}
