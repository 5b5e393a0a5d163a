/*
 * RequestError subtype; the response constructor keeps the NetworkResponse, and the empty one
 * leaves it null.
 */
package unnamed;

public final class ServerError extends RequestError
{
  public ServerError(NetworkResponse response)
  {
    super(response);
  }

  public ServerError()
  {
  }
}
