/*
 * Holds a raw reply's status code, body bytes, headers and not-modified flag.
 */
package unnamed;

import java.util.Map;

public final class NetworkResponse
{
  public final int statusCode;
  public final byte[] data;
  public final Map<String, String> headers;
  public final boolean notModified;

  public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified)
  {
    this.statusCode = statusCode;
    this.data = data;
    this.headers = headers;
    this.notModified = notModified;
  }

  /**
   * Uses status 200 and notModified false when only the body and headers are known.
   */
  public NetworkResponse(byte[] data, Map<String, String> headers)
  {
    this(200, data, headers, false);
  }
}
