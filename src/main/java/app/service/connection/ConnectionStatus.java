package app.service.connection;

/**
 * Reports status of the underlying connection.
 */
public
interface ConnectionStatus {
  /**
   * Report whether this client is connected to the remote service.
   */
  public
  boolean isConnected();
}
