package RalviNor;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.TableModel;

/** This model is used to store informations about files in a table structure.
 */
public class FileTableModel extends SortableTableModel implements TableModel {
  /** Keep the array of file information in an accessible format, too.
   * This is mainly for the data consistency of this table.
   */
  private HashedFile[] files = new HashedFile[0];

  /** Create a new model */
  public FileTableModel() {
    // Add the column names
    addColumn(Messages.getMessage("DetailedTableModel.0"));
    addColumn(Messages.getMessage("DetailedTableModel.1"));
    addColumn(Messages.getMessage("DetailedTableModel.2"));
    addColumn(Messages.getMessage("DetailedTableModel.3"));
  }

  /** Get the first HashedFile with the given name. If there's no, null is returned. */
  public HashedFile findFileByName(String name) {
    // Linear scan over the array given to setFiles; its elements must be non-null. Returns null
    // for an empty list.
    for (int i = 0; i < files.length; i++)
      if (files[i].getName().equals(name))
        return files[i];
    return null;
  }

  /** Returns the file name for the first column, the stored value otherwise. */
  public Object getValueAt(int row, int col) {
    // Column 0 stores the HashedFile itself (see setFiles); only its name is returned here, so
    // columns 0 and 2 show the same text.
    if (col == 0)
      return ((HashedFile) super.getValueAt(row, col)).getName();
    else
      return super.getValueAt(row, col);
  }

  /** Set the list of files of this table. Every member will be added to the table */
  public void setFiles(HashedFile[] files) {
    // The array is stored as given, not copied, and backs findFileByName.
    this.files = files;
    while (getRowCount() > 0) removeRow(0);
    fireTableDataChanged();
    for (int i = 0; i < files.length; i++) {
      	Vector row = new Vector();
        row.addElement(this.files[i]);   // Object for Column 0
        row.addElement(new Long(this.files[i].length()));   // Length
        row.addElement(this.files[i].getName());  // Column 2: Name
        Date date = new Date(this.files[i].lastModified() );
        // The date is stored as text in the default locale's format, not as a Date.
        row.addElement(DateFormat.getDateInstance().format(date)); // Last modified
        addRow(row);
    }
  }

  /** Test for editable cells. */
  public boolean isCellEditable(int row, int column) {
    // Every cell is read-only.
    return false;
  }
}
