package RalviNor;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Creates sockets.
 */
public abstract class SocketFactory
{
  /**
   * Create a socket.
   *
   * @param host
   *          The hostname to open the socket to.
   * @param port
   *          The port number to open the socket to.
   * @return
   *          A socket connected to the specified host and port.
   * @throws UnknownHostException
   *          If the host does not resolve.
   * @throws IOException if the socket does not open correctly.
   */
  public abstract Socket connect (String host, int port) throws UnknownHostException, IOException;
}
