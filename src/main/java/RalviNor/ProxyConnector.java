/*
 * Keeps a static, process-wide registry from protocol names to connectors, each pairing a
 * SocketFactory with a default port. register adds or replaces an entry, find looks one up, and
 * lookupDefaultPort returns that entry's port, which ConnectionSettings uses when a port is unset.
 */
package RalviNor;

import java.util.HashMap;

public class ProxyConnector
{
    /**
     * Shared by every caller and not synchronized; keys are matched exactly, so lookups must use
     * the same case as registration.
     */
    private static HashMap protocols = new HashMap();
    private String name;
    private SocketFactory handler;
    private int defaultPort;

    public ProxyConnector(String name, SocketFactory handler, int defaultPort)
    {
        this.name = name;
        this.handler = handler;
        this.defaultPort = defaultPort;
        DebugLog.log(this, "New Protocol:" + this.name);
    }


    public static void register(String s, ProxyConnector p)
    {
        // A second registration under the same name replaces the first.
        protocols.put(s, p);
    }


    public static ProxyConnector find(String s)
    {
        DebugLog.log(null, "Getting protocol for " + s);
        return (ProxyConnector) protocols.get(s);
    }

    public SocketFactory getHandler()
    {
        return this.handler;
    }

    public static int lookupDefaultPort(String protocol)
    {
        ProxyConnector connector = find(protocol);
        // For an unregistered name, find returns null and this line throws NullPointerException.
        return connector.getDefaultPort();
    }


    private int getDefaultPort()
    {
        return this.defaultPort;
    }
}
