/*
 * Plain holder for one news item; every field is a public, mutable string.
 */
package unnamed;

/**
 * One news item (media report or latest update): title, picture path, text, publish date and the
 * id that opens its page.
 */
public final class ReportInfo {
    public String title;
    public String fileUrl;
    public String contents;
    public String publishDate;
    public String id;
}
