package unnamed;

/**
 * Hands a request either its parsed Response or the RequestError it failed with.
 */
public abstract interface ResponseDelivery
{
  public abstract void deliverResponse(Request<?> paramRequest, Response<?> paramResponse);

  public abstract void deliverResponse(Request<?> paramRequest, Response<?> paramResponse, Runnable paramRunnable);

  public abstract void deliverError(Request<?> paramRequest, RequestError paramRequest1);
}
