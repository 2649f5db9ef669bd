// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

/**
 * A group of endpoints. The server registers every class of this package whose name ends with
 * "Endpoints" and that implements this (with a no-argument constructor).
 */
public interface EndpointGroup {
    void register(PensionApiServer server);
}
