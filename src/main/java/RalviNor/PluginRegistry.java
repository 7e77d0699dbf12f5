/*
 * Keeps one shared registry of plugins, created on the first getInstance call. Each registered
 * plugin is sorted into the output filter, input filter and tagged lists it implements, ordered by
 * ascending priority. loadPlugins turns a delimited list of class names into instances through
 * reflection and registers the enabled ones. wrapOutput and wrapInput then chain a stream through
 * every filter of their list in list order.
 */
package RalviNor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class PluginRegistry
{
    private static PluginRegistry instance = null;

    /**
     * Plugins are keyed by themselves, so duplicates are judged by the plugin's equals and
     * hashCode.
     */
    private HashMap registeredPlugins = new HashMap();
    
    private List outputFilters = new ArrayList();
    
    private List inputFilters = new ArrayList();
    
    private List taggedPlugins = new ArrayList();
    
    private PluginRegistry()
    {
        // do nothing
    }
    
    public synchronized static PluginRegistry getInstance()
    {
        if( null == instance )
        {
            instance = new PluginRegistry();
        }
        return instance;
    }
    
    /**
     * Returns the index of the first plugin with a strictly higher priority value, or the list
     * size if there is none. For priorities [1, 3, 3, 5], a new plugin of priority 3 goes to index
     * 3, after the existing 3s, so equal priorities keep registration order.
     */
    private int findInsertIndex(List plugins, Plugin plugin)
    {
        int result = 0;
        
        int n = plugins.size(); 
        if( 0 == n )
        {
            result = 0;
        }
        else
        {
            int pluginPriority = plugin.getPriority();
            // append at the end unless a plugin with a higher priority value is found
            result = n;
            for(int i=0; i<n; ++i)
            {
                if( pluginPriority < ((Plugin)plugins.get(i)).getPriority() )
                {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }
    
    public synchronized boolean register(Plugin plugin)
    {
        boolean result = false;
        
        // A null or already registered plugin returns false and changes nothing. A plugin
        // implementing several of the interfaces is added to each matching list, and one
        // implementing none is only recorded in the map.
        if( null != plugin && null == registeredPlugins.get(plugin) )
        {
            registeredPlugins.put(plugin, plugin);
            
            int insertIndex;
            
            if( plugin instanceof OutputFilter )
            {
                insertIndex = findInsertIndex(outputFilters, plugin);
                outputFilters.add(insertIndex,plugin);
            }
            
            if( plugin instanceof InputFilter )
            {
                insertIndex = findInsertIndex(inputFilters, plugin);
                inputFilters.add(insertIndex,plugin);
            }
            
            if( plugin instanceof TaggedPlugin )
            {
                insertIndex = findInsertIndex(taggedPlugins, plugin);
                taggedPlugins.add(insertIndex,plugin);
            }

            result = true;
        }
        return result;
    }
    
    /**
     * Wraps an OutputStream with the output filters
     * 
     * @param os The OutputStream
     * @return The wrapped OutputStream
     */
    public OutputStream wrapOutput(OutputStream os)
    {
        OutputStream result = os;
        
        try
        {
            // Each filter wraps the result of the previous one, so the first, lowest-priority
            // filter sits closest to the given stream and the last one is outermost.
            for( Iterator i=outputFilters.iterator(); i.hasNext(); )
            {
                OutputFilter f = (OutputFilter)i.next();
                result = f.wrap(result);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // a stream without one of its filters is not sent
            throw new RuntimeException(ex.getMessage(), ex);
        }
        
        return result;
    }
    
    /**
     * Wraps an InputStream with the input filters
     * 
     * @param is The InputStream
     * @return The wrapped InputStream
     */
    public InputStream wrapInput(InputStream is)
    {
        InputStream result = is;
        
        try
        {
            // Same chaining as wrapOutput: the last input filter is the outermost stream the
            // caller reads from.
            for( Iterator i=inputFilters.iterator(); i.hasNext(); )
            {
                InputFilter f = (InputFilter)i.next();
                result = f.wrap(result);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // an answer without one of its filters is not read
            throw new RuntimeException(ex.getMessage(), ex);
        }
        
        return result;
    }

    
    public synchronized void loadPlugins(String pluginNames)
    {
        if( pluginNames == null )
        {
            return;
        }
        
        // pluginNames contains a list of class names separated by ';', ',' or ':'
        StringTokenizer st = new StringTokenizer(pluginNames,";,:");
        // StringTokenizer skips empty tokens, so "a;;b" gives two names, but spaces are not
        // trimmed and " b" would fail to load.
        while( st.hasMoreTokens() )
        {
            String pluginName = st.nextToken();
            if( null != pluginName )
            {
                try
                {   
                    Class pClass = Class.forName(pluginName);
                    if( null != pClass )
                    {
                        // Needs an accessible no-argument constructor. A class that is not a
                        // Plugin throws ClassCastException, which is caught below like any other
                        // failure, so the remaining names are still tried.
                        Plugin plugin = (Plugin)pClass.newInstance();
                        // register plugin only if it is enabled
                        if( null != plugin && true == plugin.isEnabled() )
                        {
                            if( false == register(plugin) )
                            {
                                DebugLog.log(this,"loadPlugins(" + pluginName + "): plugin already registered");
                            }
                        }
                    }
                }
                catch(Exception ex)
                {
                    DebugLog.log(this,"loadPlugins(" + pluginName + "): failed to load class or create instance");
                    ex.printStackTrace();
                }

            }
        }
    }
}
