package unnamed;

/**
 * Declares no constructor, so networkResponse is always null.
 */
public final class ParseError extends RequestError
{
}
