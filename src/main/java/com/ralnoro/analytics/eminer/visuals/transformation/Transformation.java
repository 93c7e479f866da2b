package com.ralnoro.analytics.eminer.visuals.transformation;

import java.io.Serializable;

/**
 * This class represents a single transformation in any kind of transformation
 * table.
 * 
 */
public class Transformation implements Cloneable, Serializable {

    /** Name of the variable. It is shown in transformation dialog's first column. */
    private String name = "TRANS_"; //$NON-NLS-1$

    // Variable name
    public final static int NAME = 0;

    /** Type of the variable. It is shown in transformation dialog's second column. */
    private String type = "N"; //$NON-NLS-1$

    /**
     * Each display field starts with text matching the default of its raw twin. The setters change
     * one without the other, so callers must keep each pair in step.
     */
    private String typeDisplay = RB.getString("variables.TYPE.N.txt"); //$NON-NLS-1$
    
    // Variable type
    public final static int TYPE = 1;

    /** Length of the variable. It is shown in transformation dialog's third column. */
    private String length = "8"; //$NON-NLS-1$

    // Variable length
    public final static int LENGTH = 2;

    /** Format of the variable. It is shown in transformation dialog's fourth column. */
    private String format = ""; //$NON-NLS-1$

    // Variable format
    public final static int FORMAT = 3;

    /**
     * Level of the variable. It is shown in transformation dialog's fifth
     * column.
     */
    private String levelDisplay = RB.getString("variables.LEVEL.INTERVAL.txt"); //$NON-NLS-1$
    
    /**
     * Level of the variable. It is shown in transformation dialog's fifth
     * column.
     */
    private String level = "INTERVAL"; //$NON-NLS-1$

    // Variable level
    public final static int LEVEL = 4;

    /**
     * Formula of the variable. It is shown in transformation dialog's sixth
     * column.
     */
    private String formula = ""; //$NON-NLS-1$

    // Variable formula
    public final static int FORMULA = 5;

    /**
     * Label of the variable. It is shown in transformation dialog's seventh
     * column.
     */
    private String label = ""; //$NON-NLS-1$

    // Variable label
    public final static int LABEL = 6;

    /** Role of the variable. It is shown in transformation dialog's eigth column. */
    private String role = "INPUT"; //$NON-NLS-1$

    /** Role of the variable. It is shown in transformation dialog's eigth column. */
    private String roleDisplay = RB.getString("variables.ROLE.INPUT.txt"); //$NON-NLS-1$
 

    // Variable role
    public final static int ROLE = 7;

    /** Report of the variable. It is shown in transformation dialog's ninth column. */
    private String report = "N"; //$NON-NLS-1$

    /** Report of the variable. It is shown in transformation dialog's ninth column. */
    private String reportDisplay = RB.getString("variables.REPORT.N.txt"); //$NON-NLS-1$
    
    
    // Variable report
    public final static int REPORT = 8;

    // Refresh status
    public final static int REFRESH = 1;

    // Preview status
    public final static int PREVIEW = 0;
    
    // Variable to hold the default transformation status
    public final static int NONE = -1;

    /** Specify whether the variable is new or not,preview or not */
    private int status = PREVIEW;
      
    // Original name
    private String originalName = "TRANS_"; //$NON-NLS-1$
    
    // Original name
    public final static int ORIGINAL_NAME = 9;


    // Original plot name
    private String originalPlotName = "TRANS_"; //$NON-NLS-1$
    
    // Original plot name
    public final static int ORIGINAL_PLOT_NAME = 10;

    
    
    // SQL label
    private String sQLLabel= "";
    
  
    // SQL label
    public final static int SQL_LABEL = 10;

    // New transformation
    public final static int NEW_TRANSFORMATION = 1;
    
    // Old transformation
    public final static int OLD_TRANSFORMATION = 0;
    
    // Type of transformation at which the variable is added 
    private int transformationStatus = NEW_TRANSFORMATION;

   
    
    /**
     * @return Returns the transformationStatus.
     */
    public int getTransformationStatus() {
        // transformationStatus takes NEW_TRANSFORMATION or OLD_TRANSFORMATION and is separate from
        // status, which takes PREVIEW, REFRESH or NONE. REFRESH and NEW_TRANSFORMATION share the
        // value 1.
        return transformationStatus;
    }
    
    /**
     * @param transformationStatus The transformationStatus to set.
     */
    public void setTransformationStatus(int transformationStatus) {
        this.transformationStatus = transformationStatus;
    }

    /**
     * Gets status of the variable
     * 
     * @return
     * int status of the variable
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets status of a variable
     * 
     * @param status
     * status of the variable
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets the formuls used to create this new variable
     * 
     * @return
     * String representation of the formula
     */
    public String getFormula() {
        return formula;
    }

    /**
     * Set the formula used to create this variable.
     * 
     * @param formula
     * formula used to create this variable
     */
    public void setFormula(String formula) {
        this.formula = formula;
    }

    /**
     * @return the sQLLabel
     */
    public String getSQLLabel() {
		// This value fills the LABEL column only when a row is inserted; updates write label
		// instead.
		return sQLLabel;
	}

    
	/**
	 * @param sQLLabel the sQLLabel to set
	 */
	public void setSQLLabel(String sQLLabel) {
		this.sQLLabel = sQLLabel;
	}
	
    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the variables label.
     * 
     * @param label
     * label of the new variable
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
    * Set the variables name.
    * 
    * @param name
    * name of the variable
    */
    public void setName(String name){
        this.name = name;
    }

    /**
    * Returns the name of the variable
    * 
    * @return
    * name of the variable
    */
    public String getName(){
        return name;
    }

    /**
    * Returns the report value of the variable
    * 
    * @return
    * report value of the variable
    */
    public String getReport(){
        return report;
    }

    /**
    * Sets the report value of the variable
    */
    public void setReport(String report){
        this.report = report;
    }

    /**
    * Returns the role of the variable
    * 
    * @return
    * role of the variable
    */
    public String getRole(){
        return role;
    }

    /**
    * Sets the role of the variable
    */
    public void setRole(String role){
        this.role = role;
    }

    /**
     * Fields not passed here keep their defaults: type N, length 8, level INTERVAL, and TRANS_ for
     * both original names.
     */
    public Transformation(String name, String formula, String role, String report,
                          String label) {

        this.name = name;
        this.formula = formula;
        this.role = role;
        this.report = report;
        this.label = label;
    }
   

    /**
    * Constructor for creating a variable.
    */
    public Transformation() {
    }

    /**
     * @see java.lang.Object#clone()
     */
    protected Object clone() throws CloneNotSupportedException {
        // This is a shallow copy. The fields are Strings and ints, so the copy shares no mutable
        // state with this object.
        return super.clone();
    }

    /**
    * Copies the values of the given variable into this one.
    * 
    * @param trf
    * variable to copy from
    */
    public void copy(Transformation trf) {

        // status, transformationStatus, originalName, originalPlotName and sQLLabel are not copied
        // and keep this object's values. An edited copy therefore still updates the row stored
        // under its own original plot name.
        this.name = trf.getName();
        this.formula = trf.getFormula();
        this.role = trf.getRole();
        this.report = trf.getReport();
        this.label = trf.label;
        this.length = trf.getLength();
        this.type = trf.getType();
        this.format = trf.getFormat();
        this.level = trf.getLevel();
        this.levelDisplay = trf.getLevelDisplay();
        this.typeDisplay = trf.getTypeDisplay();
        this.roleDisplay = trf.getRoleDisplay();
        this.reportDisplay = trf.getReportDisplay();

     }

    /**
     * Maps a column index to the value shown in that column. TYPE, LEVEL, ROLE and REPORT return
     * the display text, not the raw code. Any index above REPORT, including ORIGINAL_NAME, gives
     * "".
     */
    public Object getColumnValueAt(int col) {

        Object colmunValue = null;

        switch (col) {

        case NAME:

            colmunValue = getName();
            break;

        case TYPE:

            colmunValue = getTypeDisplay();
            break;

        case LENGTH:

            colmunValue = getLength();
            break;

        case FORMAT:

            colmunValue = getFormat();
            break;

        case LEVEL:

            colmunValue = getLevelDisplay();
            break;

        case FORMULA:

            colmunValue = getFormula();
            break;
            
        case LABEL:
            
            colmunValue = getLabel();
            break;
                 
       case ROLE:
            
            colmunValue = getRoleDisplay();
            break;
            
       case REPORT:
            
            colmunValue = getReportDisplay();
            break;
            
       
       default:
       
            colmunValue ="";
            break;
            
        }

        return colmunValue;
    }

    /**
     * Returns the name, so a null name gives null.
     */
    public String toString(){
        return getName();
    }

    /**
     * @return
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return
     */
    public String getLength() {
        return length;
    }

    /**
     * @param length
     */
    public void setLength(String length) {
        // Length is held as text. getDefaultDataModel stores a whole number here, and the insert
        // and update queries write it without quotes.
        this.length = length;
    }

    /**
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     */
    public void setType(String type) {
    	
        // typeDisplay is left unchanged; getDefaultDataModel sets both fields.
        this.type = type;
    }

    /**
     * @return
     */
    public String getLevel() {
        return level;
    }

    /**
     * @param level
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * @return
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * @param originalName
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * @return the levelDisplay
     */
    public String getLevelDisplay() {
        return levelDisplay;
    }

    /**
     * @param levelDisplay the levelDisplay to set
     */
    public void setLevelDisplay(String levelDisplay) {
        this.levelDisplay = levelDisplay;
    }

    /**
     * @return the reportDisplay
     */
    public String getReportDisplay() {
        return reportDisplay;
    }

    /**
     * @param reportDisplay the reportDisplay to set
     */
    public void setReportDisplay(String reportDisplay) {
        this.reportDisplay = reportDisplay;
    }

    /**
     * @return the roleDisplay
     */
    public String getRoleDisplay() {
        return roleDisplay;
    }

    /**
     * @param roleDisplay the roleDisplay to set
     */
    public void setRoleDisplay(String roleDisplay) {
        this.roleDisplay = roleDisplay;
    }

	/**
	 * @return the typeDisplay
	 */
	public String getTypeDisplay() {
		return typeDisplay;
	}

	/**
	 * @param typeDisplay the typeDisplay to set
	 */
	public void setTypeDisplay(String typeDisplay) {
		this.typeDisplay = typeDisplay;
	}

	/**
	 * @return the originalPlotName
	 */
	public String getOriginalPlotName() {
		return originalPlotName;
	}

	/**
	 * @param originalPlotName the originalPlotName to set
	 */
	public void setOriginalPlotName(String originalPlotName) {
		this.originalPlotName = originalPlotName;
	}

}
