/*
 * Plain holder for one message of five text fields; Java serialization stores and restores the
 * whole object, fields included.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable; String fields meet this.
 */
public final class ForceMessage
  implements Serializable
{
  public String value;
  public String title;
  public String id;
  public String content;
  public String sign;
}
