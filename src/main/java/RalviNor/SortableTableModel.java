/*
 * Table model that sorts its rows by one column on demand and flips that column's direction after
 * each sort. Each addColumn overload appends an ascending state to sortStates, so state indexes
 * line up with columns. compare uses sortColumn and that column's state to order row vectors, and
 * sortByCurrentColumn applies it to the whole dataVector. installHeaderSorter routes single header
 * clicks through setSortColumn, which sorts and then notifies the table.
 */
package RalviNor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SortableTableModel extends DefaultTableModel implements Comparator {

    public int sortColumn;
    /**
     * Holds one Integer per column: +1 means ascending and -1 means descending. compare multiplies
     * every raw result by this value.
     */
    public Vector sortStates;
    public Integer ascending = new Integer(1);
    public Integer descending = new Integer(-1);

    public SortableTableModel() {
        sortStates = new Vector();
    }

    public void addColumn(Object columnID) {
        super.addColumn(columnID);
        sortStates.add(ascending);
    }

    public void addColumn(Object columnID, Object[] columnData) {
        super.addColumn(columnID, columnData);
        sortStates.add(ascending);
    }

    public void addColumn(Object columnID, Vector columnData) {
        super.addColumn(columnID, columnData);
        sortStates.add(ascending);
    }

    /**
     * When ascending, null rows and null cells sort before non-null ones, and after them when
     * descending. The comparison type comes from the first non-null cell of the pair.
     */
    public int compare(Object row1, Object row2) {
        int stateRelation = ((Integer) sortStates.get(sortColumn)).intValue();

        if (row1 == null && row2 == null) {
            return 0;
        } else if (row1 == null) {
            return -1 * stateRelation;
        } else if (row2 == null) {
            return 1 * stateRelation;
        }

        Object obj1 = ((Vector) row1).get(sortColumn);
        Object obj2 = ((Vector) row2).get(sortColumn);

        Class typeClass =
                (obj1 != null)
                ? obj1.getClass()
                : ((obj2 != null)
                ? obj2.getClass()
                : Object.class);

        if (obj1 == null && obj2 == null) {
            return 0;
        } else if (obj1 == null) {
            return -1 * stateRelation;
        } else if (obj2 == null) {
            return 1 * stateRelation;
        }

        // Only direct subclasses of Number, such as Integer or Double, compare numerically. Other
        // types fall through to the text comparison, where 9 versus 10 puts "10" first because '1'
        // is less than '9'.
        if (typeClass.getSuperclass() == Number.class) {
            double d1 = ((Number) obj1).doubleValue();
            double d2 = ((Number) obj2).doubleValue();
            if (d1 < d2) {
                return -1 * stateRelation;
            } else if (d1 > d2) {
                return 1 * stateRelation;
            } else {
                return 0;
            }
        }

        if (typeClass == Date.class) {
            long t1 = ((Date) obj1).getTime();
            long t2 = ((Date) obj2).getTime();
            if (t1 < t2) {
                return -1 * stateRelation;
            } else if (t1 > t2) {
                return 1 * stateRelation;
            } else {
                return 0;
            }
        }

        if (typeClass == String.class) {
            String s1 = (String) obj1;
            String s2 = (String) obj2;
            int result = s1.compareTo(s2);
            if (result < 0) {
                return -1 * stateRelation;
            } else if (result > 0) {
                return 1 * stateRelation;
            } else {
                return 0;
            }
        }

        // When ascending, false sorts before true.
        if (typeClass == Boolean.class) {
            Boolean bool1 = (Boolean) obj1;
            Boolean bool2 = (Boolean) obj2;
            if (bool1.equals(bool2)) {
                return 0;
            } else if (bool1.booleanValue()) {
                return 1 * stateRelation;
            } else {
                return -1 * stateRelation;
            }
        }

        // Any other type is compared lexicographically by its toString text.
        String s1 = obj1.toString();
        String s2 = obj2.toString();
        int result = s1.compareTo(s2);
        if (result < 0) {
            return -1 * stateRelation;
        } else if (result > 0) {
            return 1 * stateRelation;
        }
        return 0;
    }

    /**
     * Sorts using the column's current direction, then flips the stored state so the next sort of
     * the same column reverses. A fresh column therefore sorts ascending and leaves -1 behind.
     */
    public void sortByCurrentColumn() {
        Collections.sort(dataVector, this);
        Integer currentState = (Integer) sortStates.get(sortColumn);
        sortStates.remove(sortColumn);
        if (currentState.equals(ascending)) {
            sortStates.add(sortColumn, descending);
        } else {
            sortStates.add(sortColumn, ascending);
        }
    }

    public void setSortColumn(int column) {
        sortColumn = column;
        sortByCurrentColumn();
        // An event with no row range tells listeners that the whole table changed, so the view
        // redraws every row after the reorder.
        fireTableChanged(new TableModelEvent(this));
    }

    public void installHeaderSorter(JTable table) {
        table.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = table.getColumnModel();
                // The click's x position gives a view column, which is converted to a model index
                // because columns may have been reordered. A click past the last column yields -1
                // and is ignored.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = table.convertColumnIndexToModel(viewColumn);
                if (e.getClickCount() == 1 && column != -1) {
                    setSortColumn(column);
                }
            }
        };
        JTableHeader th = table.getTableHeader();
        th.addMouseListener(listMouseListener);
    }
}
