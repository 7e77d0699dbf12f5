package RalviNor;

/**
 * create a request using the given connection settings. 
 */
public class RequestOptions {

    /**
     * @param settings the connection settings used to create the request.
     */
    public ServerConnection createRequest(ConnectionSettings settings) {

        // Every call builds a new connection object, and nothing is cached.
        return new ServerConnection(settings);

    }
}
