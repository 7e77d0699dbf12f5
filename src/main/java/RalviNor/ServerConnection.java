package RalviNor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ServerConnection {
    private ConnectionSettings settings;

    private ProxyConnector protocol;

    private Socket socket;

    private OutputStream outputStream;

    private InputStream inputStream;

    public ServerConnection(ConnectionSettings settings) {
        this.settings = settings;
    }

    /**
     * Opens the socket through the protocol's socket factory to the resolved host and port; the
     * stream getters return null until this succeeds.
     */
    public void connect() throws IOException {
        protocol = ProxyConnector.find(settings.getProtocolKey());
        NameCount address = settings.resolve();
        socket = protocol.getHandler().connect(address.getHost(), address.getPort());
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
    }

    /**
     * Returns the host from the settings, which may differ from the target address used to
     * connect.
     */
    public String getHost() {
        return settings.getHost();
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
