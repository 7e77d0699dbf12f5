package RalviNor;

/**
 * Holds a host name together with a port.
 */
public class NameCount {
   /**
    * Immutable pair; both fields are fixed at construction and have no setters.
    */
   private String host;
   private int port;
   
   
   /**
    * Instantiate a NameCount.
    */
   public NameCount( String host, int port ) {
     this.host = host;
     this.port = port;
   }
   
   /**
    * Retrieve the host name.
    * @return the host name
    */
   public String getHost() {
     return host;
   }
   
   /**
    * Retrieve the port.
    * @return the port
    */
   public int getPort() {
     return port;
   }
   
}
