/*
 * AccountProvider stub subclass that adds only a constant defaultValue of zero.
 */
package app.service.connection;

public final
class ClientDefaults extends AccountProvider.Stub {
  public static final int defaultValue = 0;
}
