/*
 * RequestError subclass whose constructors take nothing, a cause, or a null network response.
 */
package unnamed;

public class AuthFailureError extends RequestError
{
  public AuthFailureError()
  {
  }

  public AuthFailureError(Throwable cause)
  {
    super(cause);
  }

  /**
   * The byte argument only selects this overload; networkResponse is always null here.
   */
  public AuthFailureError(byte unused)
  {
    super((NetworkResponse) null);
  }
}
