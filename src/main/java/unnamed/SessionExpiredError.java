package unnamed;

/**
 * Extends AuthFailureError, so any catch of that type or of RequestError also catches this one.
 */
public final class SessionExpiredError extends AuthFailureError
{
  public SessionExpiredError()
  {
  }

  public SessionExpiredError(Throwable cause)
  {
    super(cause);
  }
}
