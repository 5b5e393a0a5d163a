package unnamed;

/**
 * Hands a request either its parsed Response or the RequestError it failed with.
 */
public abstract interface ResponseDelivery
{
  public abstract void deliverResponse(JsonRequest<?> paramRequest, Response<?> paramResponse);

  public abstract void deliverResponse(JsonRequest<?> paramRequest, Response<?> paramResponse, Runnable paramRunnable);

  public abstract void deliverError(JsonRequest<?> paramRequest, RequestError paramRequest1);
}
