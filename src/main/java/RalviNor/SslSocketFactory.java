package RalviNor;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * creates TLS sockets to the server.
 */
public class SslSocketFactory extends SocketFactory {

    /** reference to the SSLSocket that is being worked with. */
    private SSLSocket sslSocket;

    /**
     * connect to the server. Specific method to this implementation.
     * @throws UnknownHostException if IP-address could not be determined.
     * @throws IOException if timeout or generic IO error occurred.
     */
    public Socket connect(String hostname, int port) throws UnknownHostException, IOException {
        SSLContext c = null;
        // Reset so a failed call never returns the socket from an earlier call.
        sslSocket = null;
        try {
            // TLS Transport Layer Security
            c = SSLContext.getInstance("TLS");
            DebugLog.log(this, "creating SSL context:" + c);
            
            // use the default trust managers, so the server certificate is verified
            c.init(null, null, null);
            
            // create socket
            SSLSocketFactory sf = c.getSocketFactory();
            // This socket connects at once, and the TLS handshake follows on first I/O.
            sslSocket = (SSLSocket) sf.createSocket(hostname, port);
            // the certificate must also be issued for the host name connected to
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            DebugLog.log(this, "creating SSL socket:" + sslSocket);
            
            // socket connects right after creation.
        }
		catch (NoSuchAlgorithmException e) {
            // TLS not an algorithm
            e.printStackTrace();
        }
		catch (KeyManagementException e) {
            // context init has a key management problem
            e.printStackTrace();
        }

        // Null if the context could not be created or initialised. Connection errors propagate as
        // IOException.
        return sslSocket;
    } // connect

} // class SslSocketFactory
