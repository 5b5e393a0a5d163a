/*
 * Base checked exception for request failures; only the NetworkResponse constructor sets
 * networkResponse, and the other two leave it null.
 */
package unnamed;

public class RequestError extends Exception
{
  public final NetworkResponse networkResponse;

  public RequestError()
  {
    this.networkResponse = null;
  }

  public RequestError(NetworkResponse response)
  {
    this.networkResponse = response;
  }

  public RequestError(Throwable cause)
  {
    super(cause);
    this.networkResponse = null;
  }
}
