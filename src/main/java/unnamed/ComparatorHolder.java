package unnamed;

/**
 * Shares one StringPairComparator, a StringComparatorImpl created once when the class loads.
 */
public final class ComparatorHolder {
    private static StringPairComparator instance;

    static {
        ComparatorHolder.instance = new StringComparatorImpl();
    }

    public static StringPairComparator getInstance() {
        return ComparatorHolder.instance;
    }
}
