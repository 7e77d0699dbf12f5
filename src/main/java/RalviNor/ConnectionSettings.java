/*
 * Holds a primary server (host, port, protocol) and an optional alternate host and port, and
 * resolve picks one of them as a NameCount. Once setAlternate has been called the alternate always
 * wins, because nothing clears the flag. For the primary, a port of -1 is replaced by the
 * protocol's default port, looked up by the lowercased protocol name, and that result is stored
 * back.
 */
package RalviNor;

public class ConnectionSettings
{
    private String host;
    private int port;
    private String protocolName;
    private String alternateHost;
    private int alternatePort;
    private boolean useAlternate = false;


    public void setServer(String host, int port, String protocol)
    {
        this.host = host;
        this.port = port;
        protocolName = protocol;
    }


    public void setAlternate(String host, int port)
    {
        alternateHost = host;
        alternatePort = port;
        useAlternate = true;
    }


    public String getHost()
    {
        return host;
    }


    public String getProtocolKey()
    {
        // Throws NullPointerException if setServer has not been called, because protocolName is
        // still null.
        return protocolName.toLowerCase();
    }

    public NameCount resolve()
    {
        NameCount address;
        if (isAlternate())
        {
            address = new NameCount(this.getAlternateHost(), this.getAlternatePort());
        }
        else
        {
            address = new NameCount(this.getHost(), this.resolvePort());
        }
        return address;
    }

    private String getAlternateHost()
    {
        if (!this.isAlternate()) return null;

        return alternateHost;
    }

    private int getAlternatePort()
    {
        if (!this.isAlternate()) return -1;

        return alternatePort;
    }

    private boolean isAlternate()
    {
        return useAlternate;
    }

    private int resolvePort()
    {
        // An unset port (-1) falls back to the protocol's registered default
        if (this.port == -1)
        {
            // The looked-up default is written back, so the registry is consulted only once. For
            // example, protocol "HTTP" with port -1 looks up "http" and keeps its default port
            // from then on.
            this.port = ProxyConnector.lookupDefaultPort(this.getProtocolKey());
        }

        return port;
    }

}
