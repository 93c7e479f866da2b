/*
 * Serializable holder for a name, a value and an existence flag; the flag can be given either as a
 * boolean or as a string.
 */
package com.ralnoro.analytics.eminer;

import java.io.Serializable;

public class FileNameKeyDTO implements Serializable{

    private static final long serialVersionUID = 4967004251075977380L;
    private String _name;
    private String _value;
    private boolean _exist;

    /**
     * Only Y, in either case, sets the flag; any other string, including null, gives false.
     */
    public FileNameKeyDTO(String name, String value, String exist){
        this._name= name;
        this._value = value;
        if ("Y".equalsIgnoreCase(exist)){
            _exist = true;
        }
        else
            _exist = false;
    }

    public FileNameKeyDTO(String name, String value, boolean exist){
        this._name= name;
        this._value = value;
        this._exist = exist;
    }

    public String getName() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String getValue() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }

    public boolean isExist() {
        return _exist;
    }

    public void setExist(boolean exist) {
        this._exist = exist;
    }
    /**
     * Resets the flag to false first, so only Y or y leaves it true.
     */
    public void setExist(String exist){
        this._exist =false;
        if ("Y".equalsIgnoreCase(exist))
            this._exist = true;
    }
}
