package com.ralnoro.analytics.eminer.visuals.variables;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

// Hides the first column of the underlying column model
class VariablesColumnModel extends DefaultTableColumnModel {
    @Override
    public TableColumn getColumn( int c ) {
    // View index c maps to underlying index c + 1, so column 0 of the base model is never
    // returned.
    return super.getColumn( c + 1 );
    }
    @Override
    public int getColumnCount() {
    // An empty base model would report -1 columns.
    return super.getColumnCount() - 1;
    }
}
