package unnamed;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable; String fields meet this.
 */
public final class ForceMessage
  implements Serializable
{
  public String value;
  public String text;
  public String name;
  public String detail;
  public String extra;
}
