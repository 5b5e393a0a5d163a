/*
 * RequestError subtype; neither of its constructors sets a response, so networkResponse stays
 * null.
 */
package unnamed;

public final class NetworkError extends RequestError
{
  public NetworkError()
  {
  }

  public NetworkError(Throwable cause)
  {
    super(cause);
  }
}
