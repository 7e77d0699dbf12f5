/*
 * Callback for anything that reacts to a list selection change; it receives the Swing event
 * unchanged.
 */
package RalviNor;

import javax.swing.event.ListSelectionEvent;

public interface SelectionListener
{
    public void onSelectionChanged(ListSelectionEvent event);
}
