package unnamed;

/**
 * A reply that could not be decoded. It never carries a response, so networkResponse is always
 * null.
 */
public final class ParseError extends RequestError
{
  public ParseError()
  {
  }

  public ParseError(Throwable cause)
  {
    super(cause);
  }
}
