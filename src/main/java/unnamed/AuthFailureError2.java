package unnamed;

public class AuthFailureError2 extends RequestError
{
  public AuthFailureError2()
  {
  }

  public AuthFailureError2(Throwable cause)
  {
    super(cause);
  }

  /**
   * The byte argument only selects this overload; networkResponse is always null here.
   */
  public AuthFailureError2(byte unused)
  {
    super((NetworkResponse) null);
  }
}
