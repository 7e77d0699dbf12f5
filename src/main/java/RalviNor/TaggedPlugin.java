package RalviNor;

/**
 * Marker interface for tagged plugins.
 */
public interface TaggedPlugin extends Plugin
{

}
