/*
 * Contract for handing a request's parsed response or its error back; one overload also takes a
 * Runnable.
 */
package unnamed;

public abstract interface ResponseDelivery
{
  public abstract void deliverResponse(Request<?> request, Response<?> response);

  public abstract void deliverResponse(Request<?> request, Response<?> response, Runnable runnable);

  public abstract void deliverError(Request<?> request, RequestError error);
}
