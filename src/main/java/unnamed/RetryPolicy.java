/*
 * Contract giving the current timeout and retry count; retry takes the last error and may throw
 * RequestError.
 */
package unnamed;

public abstract interface RetryPolicy
{
  public abstract int getCurrentTimeout();

  public abstract int getCurrentRetryCount();

  public abstract void retry(RequestError error)
    throws RequestError;
}
