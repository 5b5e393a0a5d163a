/*
 * Result of one request: either a parsed result with its cache entry, or an error, never both. The
 * private constructors, reached only through success and error, leave the unused fields null.
 */
package unnamed;

public final class Response<T>
{
  public final T result;
  public final RequestCache.Entry cacheEntry;
  public final RequestError error;
  /**
   * Starts false in both constructors and is the only field that can be changed.
   */
  public boolean intermediate;

  public static abstract interface Listener<T>
  {
    public abstract void onResponse(T response);
  }

  public static abstract interface ErrorListener
  {
    public abstract void onErrorResponse(RequestError error);
  }

  public static <T> Response<T> success(T result, RequestCache.Entry cacheEntry)
  {
    return new Response<>(result, cacheEntry);
  }

  public static <T> Response<T> error(RequestError error)
  {
    return new Response<>(error);
  }

  private Response(T result, RequestCache.Entry cacheEntry)
  {
    this.intermediate = false;
    this.result = result;
    this.cacheEntry = cacheEntry;
    this.error = null;
  }

  private Response(RequestError error)
  {
    this.intermediate = false;
    this.result = null;
    this.cacheEntry = null;
    this.error = error;
  }
}
