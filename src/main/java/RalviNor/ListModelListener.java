/*
 * Callback that receives the DefaultListModel each time it is reported changed.
 */
package RalviNor;

import javax.swing.DefaultListModel;

public interface ListModelListener {
    public void modelChanged(DefaultListModel model);
}
