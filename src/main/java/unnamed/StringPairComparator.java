package unnamed;

/**
 * Compares two strings and returns an int; ComparatorHolder shares one implementation.
 */
public interface StringPairComparator {
    int compare(String first, String second);
}
