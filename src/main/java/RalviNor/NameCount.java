package RalviNor;

/**
 * Holds a name together with a count.
 */
public class NameCount {
   /**
    * Immutable pair; both fields are fixed at construction and have no setters.
    */
   private String name;
   private int count;
   
   
   /**
    * Instantiate a NameCount.
    */
   public NameCount( String name, int count ) {
     this.name = name;
     this.count = count;
   }
   
   /**
    * Retrieve the name.
    * @return the name
    */
   public String getName() {
     return name;
   }
   
   /**
    * Retrieve the count.
    * @return the count
    */
   public int getCount() {
     return count;
   }
   
}
