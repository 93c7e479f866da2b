/*
 * Presents a business query's result rows as a Swing ListModel by handing work to a
 * JDBCToListModelAdapter built on a result set. Each new delegate gets the stored template text
 * and this adapter as its listener. The delegate's list events are re-sent to this adapter's own
 * listeners with this adapter as the source. At design time, or when the query has no result
 * items, the list reports a size of 0.
 */
package com.ralnoro.storage.iquery;

import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.storage.jdbc.JDBCToListModelAdapter;

import java.sql.ResultSet;
import java.util.EventObject;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class BusinessQueryToListModelAdapter extends BusinessQueryAdapter implements ListModel, ListDataListener {
    protected EventListenerList listenerList;
    protected JDBCToListModelAdapter delegateAdapter;
    /**
     * Kept here as well as on the delegate, so a delegate created later still receives the current
     * template.
     */
    protected String templateText;

    public BusinessQueryToListModelAdapter() {
        this( null );
    }

    public BusinessQueryToListModelAdapter(BusinessQuery businessQueryModel) {
        super( businessQueryModel );
        listenerList = new EventListenerList();
    }

    protected JDBCAdapter createDelegateAdapter(ResultSet resultSet) {
        // Detach from the old delegate first, or its events would still be forwarded after it is
        // replaced.
        if (delegateAdapter != null) {
            delegateAdapter.removeListDataListener( this );
        }
        delegateAdapter = new JDBCToListModelAdapter( resultSet );
        // A null template leaves the new delegate's own setting in place.
        if (templateText != null) {
            delegateAdapter.setTemplateText( templateText );
        }
        delegateAdapter.addListDataListener( this );
        return delegateAdapter;
    }

    public void addListDataListener(ListDataListener l) {
        listenerList.add( ListDataListener.class, l );
    }

    public void removeListDataListener(ListDataListener l) {
        listenerList.remove( ListDataListener.class, l );
    }

    /**
     * At design time, or when the model has no result items, the adapter
     * is not initialized and the size is 0.
     */
    public int getSize() {
        BusinessQuery model = getModel();
        if (model != null) {
            int size = model.getResultItems().size();
            if (designTime || size <= 0) {
                return 0;
            } else {
                // init() runs only on this path, so an empty or design-time model never builds a
                // delegate through getSize().
                init();
                return delegateAdapter.getSize();
            }
        }

        return 0;
    }

    /**
     * Unlike getSize(), this checks neither designTime nor the result item count before calling
     * init().
     */
    public Object getElementAt(int index) {
        init();
        return delegateAdapter.getElementAt( index );
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        String oldTemplateText = getTemplateText();
        if (oldTemplateText == null || !oldTemplateText.equals( templateText )) {
            this.templateText = templateText;
            // At design time the value is only stored; createDelegateAdapter() later passes it to
            // the delegate.
            if (!designTime) {
                init();
                delegateAdapter.setTemplateText( templateText );
            }
            spcs.firePropertyChange( "templateText", oldTemplateText, templateText );
        }
    }

    public static ExtendedBeanInfo getExtendedBeanInfo() {
        // Hides elementAt and marks size and resultSetRequeryUsed as expert properties for bean
        // tools.
        String[][][] propertyMetadata = new String[][][]{
            {{"Name", "model"}, {"Property editor class", "com.ralnoro.beans.editors._InstanceEditor"}},
            {{"Name", "elementAt"}, {"Hidden", "true"}},
            {{"Name", "resultSetRequeryUsed"}, {"Expert", "true"}},
            {{"Name", "size"}, {"Expert", "true"}}
        };

        ExtendedBeanInfo ebi = new ExtendedBeanInfo();
        ebi.propertyMetadata = propertyMetadata;
        return ebi;
    }

    public void fireModelEvent(EventObject ev) {
        // Non-list events are ignored, and each listener gets the callback that matches the event
        // type.
        if (ev instanceof ListDataEvent) {
            Object[] listeners = listenerList.getListeners( ListDataListener.class );
            int n = listeners.length;
            for (int i = 0; i < n; ++i) {
                if (((ListDataEvent)ev).getType() == ListDataEvent.CONTENTS_CHANGED)  ((ListDataListener)listeners[i]).contentsChanged( (ListDataEvent)ev );
                else if (((ListDataEvent)ev).getType() == ListDataEvent.INTERVAL_ADDED) ((ListDataListener)listeners[i]).intervalAdded( (ListDataEvent)ev );
                else if (((ListDataEvent)ev).getType() == ListDataEvent.INTERVAL_REMOVED) ((ListDataListener)listeners[i]).intervalRemoved( (ListDataEvent)ev );
            }
        }
    }

    public void fireModelEvent() {
        if (designTime) {
            return;
        }

        // A model with 5 rows gives the range 0 to 4; an empty model gives 0 to -1.
        int lastRow = getSize() - 1;
        fireModelEvent( new ListDataEvent( this, ListDataEvent.CONTENTS_CHANGED, 0, lastRow ) );
    }

    public void contentsChanged(ListDataEvent ev) {
        // The event is rebuilt with this adapter as its source, and the type and indexes are kept.
        ListDataEvent localLDE = new ListDataEvent( this, ev.getType(), ev.getIndex0(), ev.getIndex1() );

        fireModelEvent( localLDE );
    }

    /**
     * The event keeps its own type, so listeners still get intervalRemoved rather than
     * contentsChanged.
     */
    public void intervalRemoved(ListDataEvent ev) {
        contentsChanged( ev );
    }

    public void intervalAdded(ListDataEvent ev) {
        contentsChanged( ev );
    }
}
