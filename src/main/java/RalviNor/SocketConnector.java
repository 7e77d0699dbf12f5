/*
 * A SocketFactory that opens a plain TCP socket to the given host and port. It blocks until
 * connected, or throws on an unknown host or an I/O failure.
 */
package RalviNor;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnector extends SocketFactory
{
    /**
     * Holds only the latest socket; each connect replaces it.
     */
    private Socket socket;

    public SocketConnector()
    {
    }

    public Socket connect(String host, int port)
            throws UnknownHostException, IOException
    {
        socket = new Socket(host, port);
        return socket;
    }
}
