/*
 * Plain holder of two strings, both null until set.
 */
package unnamed;

/**
 * An installed app as the installed-apps list reports it.
 */
public final class AppInfo {
    public String appName;
    public String versionName;
}
