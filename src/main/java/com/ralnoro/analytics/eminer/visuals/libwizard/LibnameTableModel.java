package com.ralnoro.analytics.eminer.visuals.libwizard;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The data model that contains the existing library definitons that will
 * be displayed in a table.
 *
 */
public class LibnameTableModel extends AbstractTableModel {

    /**
     * The list is shared with whoever passed it in, not copied, so changes made here are visible
     * to the caller and changes made outside are not announced to the table.
     */
    private ArrayList _libnameList; // list of existing libnames

    /**
     * Constructor.
     *
     * @param libnameList existing libnames
     */
    public LibnameTableModel(ArrayList libnameList) {
        _libnameList = libnameList;
    }

    /**
     *  Call this method to fill the model with libnames content.
     *
     *@param libnameList  existing libnames
     */
    public void setLibraries(ArrayList libnameList) {
        _libnameList = libnameList;
        fireTableDataChanged();
    }

    /**
     *  Get the existing libnames.
     *
     * @return libnames
     */
    public ArrayList getLibraries() {
        return _libnameList;
    }

    /**
     * Call this method to add an libname definition (row) to the model.
     *
     * @param libraryTableCell the libname definition (row) to be added
     */
    public void addLibrariy(LibraryTableCell libraryTableCell) {
        // Duplicates are judged by the element's equals method; an equal cell already present is
        // left as is and no event fires.
        if (!_libnameList.contains(libraryTableCell)) {
            _libnameList.add(libraryTableCell);
            fireTableDataChanged();
        }
    }

    /**
     * Call this method to update an libname definition (row) in the model.
     *
     * @param libraryTableCell the libname definition (row) to be updated
     */
    public void updateLibrariy(LibraryTableCell libraryTableCell) {
        // The lookup relies on equals, so the passed cell replaces the stored one that compares
        // equal to it; if none matches, nothing changes and no event fires.
        int objIndex = _libnameList.indexOf(libraryTableCell);
        if (objIndex != -1) {
            _libnameList.set(objIndex, libraryTableCell);
            fireTableDataChanged();
        }
    }

    /**
     * Call this method to delete an libname definition (row) from the model
     * based on index of row to be deleted.
     *
     * @param rowIndex index of the libname definition (row) to be deleted
     */
    public void deleteLibrariy(int rowIndex) {
        // An out-of-range index throws from the list before any event is fired.
        _libnameList.remove(rowIndex);
        fireTableDataChanged();
    }

    /**
     * Call this method to delete an libname definition (row) from the model
     *
     * @param libraryTableCell the libname definition (row) to be deleted
     */
    public void deleteLibrariy(LibraryTableCell libraryTableCell) {
        if (_libnameList.contains(libraryTableCell)) {
            _libnameList.remove(libraryTableCell);
            fireTableDataChanged();
        }
    }

    /**
     * Returns true if the provided libname is unique in _libnameList.
     * Otherwise returns false.
     *
     * @param libraryName libraname to check its uniquness
     * @return true if the libname is unique and false otherwise
     */
    public boolean isNameUniqueInNewVariable(String libraryName) {
        // Starts true so an empty list reports the name as unique; the comparison is exact and
        // case-sensitive.
        boolean isNameUniqueNew = true;
        int vecSize = _libnameList.size();

        for (int i = 0; i < vecSize; i++) {
            LibraryTableCell libraryCell = (LibraryTableCell) _libnameList.get(i);
            // Every element must be a LibraryTableCell with a non-null name, or the cast or the
            // equals call throws.
            if (libraryCell.getName().equals(libraryName)) {
                isNameUniqueNew = false;
                break;
            } else {
                isNameUniqueNew = true;
            }
        }
        return isNameUniqueNew;
    }

    /**
     * Returns index of provided libnaem in the _libnameList.
     *
     * @param libraryTableCell the libname definition to look up.
     * @return index of provided libnaem in the _libnameList
     */
    public int getRowIndexOf(LibraryTableCell libraryTableCell) {
        return _libnameList.indexOf(libraryTableCell);
    }

    /**
     * Returns number of rows/libname definitions.
     *
     * @return number of rows/libname definitions
     */
    public int getRowCount() {
        return _libnameList.size();
    }

    /**
     * Returns number of columns of libname definitions table.
     *
     * @return number of columns of libname definitions table
     */
    public int getColumnCount() {
        // Must stay in step with the four cases in getColumnName and getValueAt.
        return 4;
    }

    /**
     * Gets the libname definition at rowIndex  position.
     *
     * @param rowIndex index of the libname definition.
     * @return the libname definition at rowIndex  position.
     */
    public LibraryTableCell getLibraryAt(int rowIndex) {
        return (LibraryTableCell) _libnameList.get(rowIndex);
    }

    /**
     * Returns the column name given column index.
     *
     * @param colIndex index of the column
     * @return the column name given column index.
     */
    public String getColumnName(int colIndex) {
        // An index outside 0 to 3 gets an empty header.
        String columnName = "";
        switch (colIndex) {
            case 0:
                columnName = RB.getString("label.libnameselec.table.column.name.txt");
                break;

            case 1:
                columnName = RB.getString("label.libnameselec.table.column.engine.txt");
                break;

            case 2:
                columnName = RB.getString("label.libnameselec.table.column.path.txt");
                break;

            case 3:
                columnName = RB.getString("label.libnameselec.table.column.options.txt");
                break;
        }
        return columnName;
    }

    /**
     * Returns the value at cell to be used in model.
     *
     * @param rowIndex index of the row
     * @param columnIndex index of the column
     * @return the value at cell to be used in model
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        LibraryTableCell libraryTableCell = getLibraryAt(rowIndex);
        Object cellValue = null;
        switch (columnIndex) {
            case 0:
                // Column 0 returns the whole cell rather than its name, so a renderer or editor
                // can reach every field of the row.
                cellValue = libraryTableCell;
                break;

            case 1:
                cellValue = libraryTableCell.getEngine();
                break;

            case 2:
                cellValue = libraryTableCell.getPath();
                break;

            case 3:
                cellValue = libraryTableCell.getOptions();
                break;

            default:
                // Unknown columns show an empty string instead of null.
                cellValue = "";
                break;
        }
        return cellValue;
    }
}
