package RalviNor;

/**
 * A class of the page, named in the applet's "plugins" parameter. Plugins with a lower priority
 * come first.
 */
public interface Plugin
{
    /**
     * Used to order the plugins that PluginRegistry loads from the parameter.
     */
    public int getPriority();

    /** only enabled plugins are registered */
    public boolean isEnabled();
}
