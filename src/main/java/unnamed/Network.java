/*
 * Contract for running one request, returning its raw response or throwing RequestError.
 */
package unnamed;

public abstract interface Network
{
  public abstract NetworkResponse performRequest(Request<?> request)
    throws RequestError;
}
