/*
 * Event whose source is a SASLogModel and which carries one arbitrary payload object, returned
 * unchanged by getData.
 */
package com.ralnoro.analytics.eminer.events;

import com.ralnoro.analytics.eminer.impl.SASLogModel;

import java.util.EventObject;

public class SASLogChangeEvent extends EventObject {
    protected Object data = null;  
    public SASLogChangeEvent(SASLogModel _source, Object _data) {
        super(_source);
        this.data = _data;  
    }
    public Object getData() {
        return this.data;
    }
}
