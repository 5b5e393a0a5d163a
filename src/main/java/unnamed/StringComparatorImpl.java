/*
 * Delegates to String.compareTo, so the order is by UTF-16 code units and case-sensitive.
 */
package unnamed;

/**
 * Compares two strings in natural (lexicographic) order.
 */
final class StringComparatorImpl implements StringPairComparator {
    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
