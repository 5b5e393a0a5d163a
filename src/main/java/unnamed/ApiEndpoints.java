/*
 * Holds the base URL arrays for query and route API requests.
 */
package unnamed;

public interface ApiEndpoints {
  public static final String[] queryUrls = {"http://w.m.taobao.com/api/q?"};
  public static final String[] routeUrls = {"http://w.m.taobao.com/api/r?"};
}
