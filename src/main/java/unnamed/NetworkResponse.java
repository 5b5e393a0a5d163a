package unnamed;

import java.util.Map;

public final class NetworkResponse
{
  public final int statusCode;
  public final byte[] data;
  public final Map<String, String> headers;
  /**
   * Carried unchanged from the caller; this class never sets or checks it on its own.
   */
  public final boolean notModified;

  public NetworkResponse(int paramInt, byte[] paramArrayOfByte, Map<String, String> paramMap, boolean paramBoolean)
  {
    this.statusCode = paramInt;
    this.data = paramArrayOfByte;
    this.headers = paramMap;
    this.notModified = paramBoolean;
  }

  /**
   * Shorthand for a plain success: status 200 and notModified false.
   */
  public NetworkResponse(byte[] paramArrayOfByte, Map<String, String> paramMap)
  {
    this(200, paramArrayOfByte, paramMap, false);
  }
}
