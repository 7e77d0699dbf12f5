/*
 * Holds a RequestOptions and a ConnectionSettings endpoint, both created with the object and
 * returned by the getters. setConnectionTimeout stores nothing and only prints the value in debug
 * mode.
 */
package RalviNor;

public class UploadConnection {
        
    private RequestOptions requestOptions = new RequestOptions();
    private ConnectionSettings endpoint = new ConnectionSettings();
        
    public void setConnectionTimeout(int timeout) {
        if (Debug.isDebug()) {
            System.out.println("ConnectionTimeout not yet supported:" + timeout);
        }
    }
        
    public RequestOptions getRequestOptions() {
        return requestOptions;
    }
        
    public ConnectionSettings getEndpoint() {
        return endpoint;
    }
}
