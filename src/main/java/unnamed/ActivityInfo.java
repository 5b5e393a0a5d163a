/*
 * Plain holder of two strings, both null until set.
 */
package unnamed;

/**
 * One promotion of the activity list: its picture and the page it opens.
 */
public final class ActivityInfo {
    public String imageUrl;
    public String linkUrl;
}
