package unnamed;

/**
 * Extends AuthFailureError2, so any catch of that type or of RequestError also catches this one.
 */
public final class SessionExpiredError extends AuthFailureError2
{
  public SessionExpiredError()
  {
  }

  public SessionExpiredError(Throwable cause)
  {
    super(cause);
  }
}
