/*
 * Holds the editing state of an OLAP time filter: the show option, the number of periods, the
 * starting and ending options and the selected members. setFilterExpression and setFilterStep fill
 * that state from a saved time filter expression or filter step. Period types, period labels, the
 * current first and last periods and the member trees all come from the data source passed to the
 * constructor, so its data item and period type decide what the level-dependent lists return. Each
 * UI list is built by mapping the level type of the current period type to resource keys, and each
 * entry is a two-element array of label and option code. resetValuesToDefault restores the default
 * options, and clone gives the copy its own data source.
 */
package com.ralnoro.dataselectors.filters.timebased.olap;

import com.ralnoro.dataselectors.filters.OLAPMemberTreeNode;
import com.ralnoro.dataselectors.filters.timebased.TimeBasedFilterAdapter;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFirstLastPeriodsFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNParallelPeriodsFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNPeriodsFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterFirstLastPeriodsExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterNParallelPeriodsExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterNPeriodsExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeRangeFilterExpression;
import com.ralnoro.util.ListFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * The option fields hold string codes (NPERIODS, RANGE, ACROSS, STARTINGPERIOD, ENDINGPERIOD,
 * FIRSTPERIOD, LASTPERIOD, SELECTEDPERIOD). These same codes are the value halves of the pairs
 * returned by the option list methods, so a UI can match a field against the second element of a
 * pair.
 */
public class OLAPTimeBasedFilterAdapter 
extends TimeBasedFilterAdapter
implements OLAPTimeBasedFilterAdapterInterface 
{
	/**
	 * Passed with every resource key lookup for labels; it stays null until setLocale is called.
	 */
	private Locale locale;
	/**
	 * Created once in the constructor and returned by commit; the same instance is cleared on
	 * every commit, so a map obtained earlier is emptied by the next call.
	 */
	private Map eventInfo;

	// the filter expression created by this UI
	private Object filterExpression;
	// the filter step created by this UI
	private StepInterface filterStep;

	// toplevel attributes
	private String showOption;
	/**
	 * Kept as a string; the setters fill it with ""+int, so an expression with 3 periods gives
	 * "3". The constructor starts it at "1".
	 */
	private String numberOfPeriods;

	// advanced options
	private String selectOption;
	/**
	 * FIRSTPERIOD or SELECTEDPERIOD; the member in selectedStartingPeriod only matters for
	 * SELECTEDPERIOD, although the N-periods expression path stores the member in both cases.
	 */
	private String startingPeriodOption;
	/**
	 * LASTPERIOD or SELECTEDPERIOD, paired with selectedEndingPeriod in the same way as the
	 * starting side.
	 */
	private String endingPeriodOption;
	/**
	 * Unique member names of the chosen start and end periods; null means no member is selected,
	 * and the label getters pass that null on to the data source.
	 */
	private String selectedStartingPeriod;
	private String selectedEndingPeriod;
	/**
	 * Only read and written through its getter and setter; neither filter parsing nor
	 * resetValuesToDefault touches it.
	 */
	private String[] selectedPeriods;

    // data types (internal access)
    OLAPTimeBasedFilterAdapterDataSourceInterface dataSource;
    
	/**
	 * Prefix sent with every resource key in this class, so for example "nMonths.fmt.txt" is
	 * looked up under this prefix.
	 */
	public static final String RB_KEY = 
		"OLAPTimeBasedFilterAdapter.";
	// end-user local UI state
	private boolean panelVisible;
    /**
     * The constructor sets this to false, and the class only stores it through setModified.
     */
    private boolean modified;

	// true at runtime, false at design time
	private boolean runtime = true;
	
    // constants
    public static int MINIMUM_N_PERIOD_VALUE = 1;
    /**
     * Index into the data source's period type list that resetValuesToDefault uses; the reset
     * skips the change when the list has no entry at this index.
     */
    public static int DEFAULT_PERIOD_TYPE_INDEX = 0;

	/**
	 * creates a new instance of this class
	 */
	public OLAPTimeBasedFilterAdapter(OLAPTimeBasedFilterAdapterDataSourceInterface model) 
    	{
		// The select, starting and ending options are left null here and stay null until a filter
		// expression, a filter step or resetValuesToDefault sets them.
		super();
        eventInfo = new HashMap();
        setPanelVisible(false);
        setModified(false);
		// getDefaultShowOption reads no data source, so it can run before dataSource is assigned
		// on the next lines.
		showOption = getDefaultShowOption();
        
        // Must not be null: period types, labels, current periods, trees and the period type
        // itself are all delegated to this object.
        dataSource = model;
        
        // only the number of periods is initialized here; resetValuesToDefault()
        // would also query the period types of the data source
        setNumberOfPeriods(String.valueOf(MINIMUM_N_PERIOD_VALUE));
	}

	// END-USER UI METHODS
	@Override
	public void setDataItem(Object dataItem)
	{
		super.setDataItem(dataItem);
		// Passes the item to the data source as well, so the superclass and the data source always
		// refer to the same data item.
		dataSource.setDataItem(dataItem);
	}
    
    /**
     * Set the runtime property
     * 
     * @param runtime - set true if runtime, false if not
     */
    public void setRuntime(boolean runtime)
    {
        // When false (design time), setFilterExpression also takes the data item from the
        // expression, which resets the data source through setDataItem.
        this.runtime = runtime;
    }

    /**
     * Get the runtime property
     * 
     * @return Returns true if runtime, otherwise returns false
     */
    public boolean isRuntime()
    {
        return runtime;
    }
	/**
	 * @return Returns null as properties object
	 */
	public Object getPropertiesBean() 
    	{
		return null;
        }

	/**
	 * Return the Map containing the event information.
	 * @return Returns an empty Map
	 */
	public Map commit() 
	{
		// clear the local Map and return it empty
		eventInfo.clear();
		// Returns the same instance that the next commit clears again.
		return eventInfo;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
}

	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Set the filter expression for this UI.
	 * @param filterExpr Object - a time filter expression
	 */
	@Override
	public void setFilterExpression(Object filterExpr)
	{
		// The expression is stored whatever its type; a type matched by none of the branches below
		// changes no other field.
		filterExpression = filterExpr;
		// First/last periods: a FORWARD direction, compared case-insensitively, selects "first
		// period"; any other direction, including null, selects "last period". Only the option of
		// the chosen side is written, so the other side keeps its earlier value.
		if (filterExpression instanceof TimeFilterFirstLastPeriodsExpression)
		{
			TimeFilterFirstLastPeriodsExpression expr = (TimeFilterFirstLastPeriodsExpression)filterExpression;
			if (!isRuntime()) {
    	        // The data item is set before the period type so that the data source resolves the
    	        // level name against the expression's item.
    	        setDataItem(expr.getWhatToCompare());
			}
			setShowOption("NPERIODS");
			setNumberOfPeriods(""+expr.getnPeriods());
			if ("FORWARD".equalsIgnoreCase(expr.getSearchDirection()))
			{
				setSelectOption("STARTINGPERIOD");
				setStartingPeriodOption("FIRSTPERIOD");
			}
			else
			{
				setSelectOption("ENDINGPERIOD");
				setEndingPeriodOption("LASTPERIOD");
			}
			// Here the period type is the expression's level name itself, while the N-periods
			// branch derives it from the date member.
			setPeriodType(expr.getLevelName());
		}
		else if (filterExpression instanceof TimeFilterNPeriodsExpression)
		{
            // N periods from a member: for example, with FORWARD and a member equal to the data
            // source's current first period, the result is STARTINGPERIOD plus FIRSTPERIOD, and
            // the member is still stored as the selected start.
            TimeFilterNPeriodsExpression expr = (TimeFilterNPeriodsExpression)filterExpression;
    	    if (!isRuntime()) {
                setDataItem(expr.getWhatToCompare());
            }
            setShowOption("NPERIODS");
    		setNumberOfPeriods(""+expr.getnPeriods());
            if ("FORWARD".equalsIgnoreCase(expr.getSearchDirection()))
			{
                setSelectOption("STARTINGPERIOD");
                // Calls equals on the date member, so this branch requires a non-null member.
                if (expr.getDateMember().equals(getCurrentFirstPeriod()))
                {
                    setStartingPeriodOption("FIRSTPERIOD");
                }
                else
                {
                    setStartingPeriodOption("SELECTEDPERIOD");
                }
               	// The member is stored even when FIRSTPERIOD was chosen, so switching the option
               	// to SELECTEDPERIOD later shows the same member.
               	setSelectedStartingPeriod(expr.getDateMember());
             }
             else
             {
                 setSelectOption("ENDINGPERIOD");
                 // Mirror of the forward case: a member equal to the current last period maps to
                 // LASTPERIOD, and any other member maps to SELECTEDPERIOD.
                 if (expr.getDateMember().equals(getCurrentLastPeriod()))
                 {
                    setEndingPeriodOption("LASTPERIOD");
                 }
                 else
                 {
                    setEndingPeriodOption("SELECTEDPERIOD");
                 }
               	setSelectedEndingPeriod(expr.getDateMember());
             }         
             
            // The period type is derived from the member's level; a null result leaves the data
            // source's current period type unchanged.
            String level = dataSource.getPeriodType(expr.getDateMember());
            if (level != null) {
                setPeriodType(level);
            }
                
		}
		else if (filterExpression instanceof TimeFilterNParallelPeriodsExpression)
		{
            TimeFilterNParallelPeriodsExpression expr = (TimeFilterNParallelPeriodsExpression)filterExpression;
            // Parallel periods only switch the show option; the period count, options and
            // selections keep their previous values.
            setShowOption("ACROSS");
		}
		else if (filterExpression instanceof TimeRangeFilterExpression)
		{
            TimeRangeFilterExpression expr = (TimeRangeFilterExpression)filterExpression;
    	    if (!isRuntime()) {
                setDataItem(expr.getWhatToCompare());
            }
            // A null or blank level, such as "  ", falls back to the level of the start member.
            // Because setPeriodType is called unconditionally, a null lookup result is passed to
            // the data source as well.
            String level = expr.getLevel();
            if (level == null || "".equals(level.trim())) {
                level = dataSource.getPeriodType(expr.getStartDateMember());
            }
            setPeriodType(level);
            setShowOption("RANGE");
            
            // A null start member means the range is open at the start (FIRSTPERIOD); the null is
            // also written to selectedStartingPeriod, which clears any earlier selection.
            String date = expr.getStartDateMember();
            if (date == null) {
                setStartingPeriodOption("FIRSTPERIOD");
            } else {
                setStartingPeriodOption("SELECTEDPERIOD");
            }                
            setSelectedStartingPeriod(date);			
                         
            // The same rule applies to the end: a null end member gives LASTPERIOD and clears the
            // selected end.
            date = expr.getEndDateMember();
            if (date == null) {
                setEndingPeriodOption("LASTPERIOD");
            }
            else {
                setEndingPeriodOption("SELECTEDPERIOD");
            }
            setSelectedEndingPeriod(date);    			
		}
	}

	public Object getFilterExpression()
	{
		    return filterExpression;
	}

	/**
	 * Set the filter step for this UI.  This is used to set the properties
	 * of the filter step.
	 */
	@Override
	public void setFilterStep(Object step)
	{
		// filterStep is replaced only when the argument implements StepInterface; the branches
		// below test the concrete filter classes separately.
		if (step instanceof StepInterface)
		{
			filterStep = (StepInterface)step;
		}
		// Same mapping as the first/last expression: FORWARD selects the first period, and
		// anything else selects the last period.
		if (step instanceof DataItemTimeFirstLastPeriodsFilter)
		{
			setShowOption("NPERIODS");
			DataItemTimeFirstLastPeriodsFilter filter = (DataItemTimeFirstLastPeriodsFilter)step;
            setPeriodType(filter.getLevelName());
			setNumberOfPeriods(""+filter.getnPeriods());
			if ("FORWARD".equalsIgnoreCase(filter.getSearchDirection()))
			{
				setSelectOption("STARTINGPERIOD");
				setStartingPeriodOption("FIRSTPERIOD");
			}
			else
			{
				setSelectOption("ENDINGPERIOD");
				setEndingPeriodOption("LASTPERIOD");
			}

            String level = filter.getLevelName();
            if (level != null) {
                setPeriodType(level);
            }
		}
		else if (step instanceof DataItemTimeNPeriodsFilter)
		{
			// Unlike the expression path, an N-periods step always maps to SELECTEDPERIOD, even
			// when its member is the current first or last period.
			setShowOption("NPERIODS");
			DataItemTimeNPeriodsFilter filter = (DataItemTimeNPeriodsFilter)step;
			setNumberOfPeriods(""+filter.getnPeriods());
			String date = filter.getDateMember();
			if ("FORWARD".equalsIgnoreCase(filter.getSearchDirection()))
			{
				setSelectOption("STARTINGPERIOD");
				setStartingPeriodOption("SELECTEDPERIOD");
				setSelectedStartingPeriod(date);
			}
			else
			{
				setSelectOption("ENDINGPERIOD");
				setEndingPeriodOption("SELECTEDPERIOD");
				setSelectedEndingPeriod(date);
			}
            // The period type comes from the member's level, and a null lookup keeps the current
            // type; with a null member, the lookup depends on the data source.
            String level = dataSource.getPeriodType(date);
            if (level != null) {
                setPeriodType(level);
            }

		}
		else if (step instanceof DataItemTimeRangeFilter)
		{
			setShowOption("RANGE");
			DataItemTimeRangeFilter filter = (DataItemTimeRangeFilter)step;

      // Both sides start at the open defaults and are switched to SELECTEDPERIOD only for a
      // non-null endpoint. A null endpoint leaves the earlier selected member in place instead of
      // clearing it.
      setStartingPeriodOption("FIRSTPERIOD");
      setEndingPeriodOption("LASTPERIOD");

			String startDate = filter.getStartDateMember();
			String endDate = filter.getEndDateMember();
			if (startDate != null)
			{
        setSelectedStartingPeriod(startDate);
        setStartingPeriodOption("SELECTEDPERIOD");
      }
      if (endDate != null)
      {
        setSelectedEndingPeriod(endDate);
        setEndingPeriodOption("SELECTEDPERIOD");
      }

            // A null level keeps the current period type; this path does not fall back to the
            // start member's level.
            String level = filter.getLevel();
            if (level != null) {
                setPeriodType(level);
            }        			
		}
		else if (step instanceof DataItemTimeNParallelPeriodsFilter)
		{
			// Only the show option changes for a parallel-periods step.
			setShowOption("ACROSS");
          	DataItemTimeNParallelPeriodsFilter filter = (DataItemTimeNParallelPeriodsFilter)step;
		}
	}


	// TOP-LEVEL BEAN PROPERTIES

	/**
	 * Get the list of period types from the data source
	 * @return List of period types
	 */
	public List getPeriodTypes()
	{
		// Each entry is expected to be a String[] of label and value; resetValuesToDefault reads
		// index 1 of an entry as the period type.
		return dataSource.getPeriodTypes();
	}

	/**
	* Get the list of localized choices for the ShowOptionsList editor
	* @return List of localized choices
	*/
	public List getShowOptionsList()
	{
    	// Both public variants delegate to the same builder and differ only in the flag they pass.
    	return getShowOptionsList(true);
	}

	/**
	 * Get the full list of localized choices for the ShowOptionsList editor.  This list
	 * doesn't take the top of the time hierarchy into account.
	 * @return List of localized choices
	 */
	public List getFullShowOptionsList()
	{
    	return getShowOptionsList(false);
	}

	private List getShowOptionsList(boolean topOfTimeHierarchySensitive)
	{
		List list = ListFactory.newList();
		String nPeriodsLabel = "";
        String rangePeriodLabel = "";
        // The period type name is turned into an integer level type by the data source, and that
        // integer chooses the label keys below.
        String periodType = getPeriodType();
    	int level = getPeriodType(periodType);
    	// level types: 32 year, 64 half year, 128 quarter, 256 month, 512 week,
    	// 1024 day, 2048 hour, 4096 minute, 8192 second, 16384 undefined
    	switch (level) {
	    	// For example, a month period type gives level 256 and the keys nMonths.fmt.txt and
	    	// rangeMonths.fmt.txt.
	    	case 32:
	    		nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nYears.fmt.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeYears.fmt.txt", locale);
	            break;
	    	case 64:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nHalfYears.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeHalfYears.txt", locale);
	            break;
	    	case 128:
	        	nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nQuarters.fmt.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeQuarters.fmt.txt", locale);
    	        break;
	    	case 256:
		    	nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nMonths.fmt.txt", locale);
		        rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeMonths.fmt.txt", locale);
		        break;
	    	case 512:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nWeeks.fmt.txt", locale);
		    	rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeWeeks.fmt.txt", locale);
		    	break;
	    	case 1024:
	    		nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nDays.fmt.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeDays.fmt.txt", locale);
	            break;
	    	case 2048:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nHours.fmt.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeHours.fmt.txt", locale);
	            break;
	    	case 4096:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nMinutes.fmt.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeMinutes.fmt.txt", locale);
	            break;
        
	    	case 8192:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nSeconds.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangeSeconds.txt", locale);
	            break;
	    	case 16384:
	    	    nPeriodsLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "nPeriods.txt", locale);
	            rangePeriodLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "rangePeriods.txt", locale);
	            break;
        
    	    // An unknown level type yields empty labels, but both pairs are still added, so the
    	    // list always has two entries.
    	    default:
	    		nPeriodsLabel = "";
	            rangePeriodLabel = "";
	            break;
    	}
		// The order is fixed: NPERIODS first, then RANGE; ACROSS is never offered by this list.
		list.add(getPair(nPeriodsLabel,"NPERIODS"));
		list.add(getPair(rangePeriodLabel,"RANGE"));

    	return list;
	}

    /**
     * Index 0 holds the display text and index 1 the option code, the layout every list in this
     * class uses.
     */
    private String[] getPair(String text, String value)
    {
			String[] pair = new String[2];
			pair[0] = text;
			pair[1] = value;
			return pair;
    }

	@Override
	public String getShowOption()
	{
		return showOption;
	}

	@Override
	public void setShowOption(String value)
	{
		showOption = value;
	}

	@Override
	public String getNumberOfPeriods()
	{
		return numberOfPeriods;
	}

	@Override
	public void setNumberOfPeriods(String value)
	{
		numberOfPeriods = value;
	}

	/*
	 * Private helper method to return singular form of localized period type
	 */
	private String getSingularLocalizedPeriodType() {
	    // The data source's period type label list holds the singular form at index 0 and the
	    // plural at index 1. A null list or a list that is too short yields null, so a one-element
	    // list gives a singular label but a null plural.
	    String label = null;
        List labels = dataSource.getPeriodTypeLabels();
        if (labels != null && labels.size() >= 1) {
            label = (String) labels.get(0);
        }
	    return label;
    }
     
	/*
	 * Private helper method to return plural form of localized period type
	 */
	private String getPluralLocalizedPeriodType() {
	    String label = null;
        List labels = dataSource.getPeriodTypeLabels();
        if (labels != null && labels.size() >= 2) {
            label = (String) labels.get(1);
        }
	    return label;
    }
     
    /*
     * Get localized plural period type used as parameter of the Select label
     */
    public String getLocalizedSelectLabelParameter() {
        // The Select, NPeriods and Range label parameters all resolve to the same plural label.
        return getPluralLocalizedPeriodType();
    }

    /*
     * Get localized plural period type used as parameter of the NPeriods label
     */
    public String getLocalizedNPeriodsLabelParameter() {
        return getPluralLocalizedPeriodType();
    }

    /*
     * Get capitalized localized plural period type used as first parameter of the Across label
     */
    public String getLocalizedAcrossLabelFirstParameter() {
        // The plural label is capitalized by OLAPTimeFilterUtil before use as the first parameter.
        return OLAPTimeFilterUtil.capitalize(getPluralLocalizedPeriodType());
    }

    /*
     * Get second parameter of the Across label (not localized)
     */
    public String getLocalizedAcrossLabelSecondParameter() {
        // A fixed, unlocalized string.
        return "years";
    }


    /*
     * Get localized plural period type used as parameter of the Range label
     */
    public String getLocalizedRangeLabelParameter() {
        return getPluralLocalizedPeriodType();
    }
     
    /*
     * Get localized singular period type for column headings
     */
    public String getLocalizedPeriodType(){
        return getSingularLocalizedPeriodType();
    }
     
    /**
     * Twelve fixed pairs coded DIR_1 to DIR_12; they do not depend on the period type or the
     * locale.
     */
    public List getSelectablePeriods()
    {
    	List list = ListFactory.newList();
    	list.add(getPair("January","DIR_1"));  //TODO: localize
    	list.add(getPair("February","DIR_2"));  //TODO: localize
    	list.add(getPair("March","DIR_3"));
    	list.add(getPair("April","DIR_4"));
    	list.add(getPair("May","DIR_5"));
    	list.add(getPair("June","DIR_6"));
    	list.add(getPair("July","DIR_7"));
    	list.add(getPair("August","DIR_8"));
    	list.add(getPair("September","DIR_9"));
    		list.add(getPair("October","DIR_10"));
    		list.add(getPair("November","DIR_11"));
    	list.add(getPair("December","DIR_12"));

    	return list;
    }

    public String getCurrentFirstPeriod()
    {
		// The current first and last periods are unique member names from the data source;
		// setFilterExpression compares expression members against them to choose FIRSTPERIOD or
		// LASTPERIOD.
		return dataSource.getCurrentFirstPeriod();
    }

    public String getCurrentFirstPeriodLabel()
    {
        return dataSource.getCurrentFirstPeriodLabel();
    }

    public String getCurrentLastPeriod()
    {
		return dataSource.getCurrentLastPeriod();
    }

    public String getCurrentLastPeriodLabel()
    {
        return dataSource.getCurrentLastPeriodLabel();
    }

    public TreeModel getStartTreeModel()
    {
		// The start and end trees come straight from the data source; the nodes picked in them
		// feed the TreeNode overloads of the selection setters.
		return dataSource.getStartTreeModel();
    }

    public TreeModel getEndTreeModel()
    {
        return dataSource.getEndTreeModel();
    }

	@Override
	public void setPanelVisible(boolean visible)
	{
	    // Only stores the flag; the constructor starts it at false.
	    panelVisible = visible;
	}

    public boolean isPanelVisible()
    {
        return panelVisible;
    }

    /**
     * Returns the integer level type for a unique name, unlike the no-argument overload, which
     * returns the current period type name.
     */
    public int getPeriodType(String uniquePeriodName)
    {
        return dataSource.getPeriodLevelType(uniquePeriodName);
    }
    
    @Override
    public String getPeriodType()
    {
        // The adapter has no period type field; reading and writing go to the data source, so the
        // period type follows whichever data source this adapter holds.
        return dataSource.getPeriodType();
    }

    @Override
    public void setPeriodType(String value)
    {
        dataSource.setPeriodType(value);
    }

    public List getSelectOptionsList()
    {
    	List list = ListFactory.newList();
		// Two fixed pairs, STARTINGPERIOD then ENDINGPERIOD; their codes match those written by
		// the filter parsers.
		list.add(getPair(RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingPeriod.txt", locale), "STARTINGPERIOD"));
		list.add(getPair(RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingPeriod.txt", locale), "ENDINGPERIOD"));

    	return list;
    }

    @Override
    public String getSelectOption()
    {
    	return selectOption;
    }

	@Override
	public void setSelectOption(String value)
	{
		selectOption = value;
	}

    /**
     * Picks the starting label for the current level type; an unknown level returns an empty
     * string instead of null.
     */
    public String getStartingPeriodLabel()
    {
    	String periodType = getPeriodType();
    	int level = getPeriodType(periodType);
    	// level types: 32 year, 64 half year, 128 quarter, 256 month, 512 week,
    	// 1024 day, 2048 hour, 4096 minute, 8192 second, 16384 undefined
    	switch (level) {
    	case 32:
	    	return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingYear.txt", locale);
    	case 64:
	    	return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingHalfYear.txt", locale);
    	case 128:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingQuarter.txt", locale);
    	case 256:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingMonth.txt", locale);
    	case 512:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingWeek.txt", locale);
    	case 1024:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingDay.txt", locale);
    	case 2048:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingHour.txt", locale);
    	case 4096:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingMinute.txt", locale);
    	case 8192:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingSecond.txt", locale);
    	case 16384:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "startingUndefinedPeriod.txt", locale);
    	default:
    		return "";
    	}
    }

    /**
     * Builds the FIRSTPERIOD and SELECTEDPERIOD pairs, with labels worded for the current level.
     */
    public List getStartingPeriodOptionsList()
    {
    	List list = ListFactory.newList();
    	String theFirstLabel = "";
        String selectedLabel = "";
        String periodType = getPeriodType();
    	int level = getPeriodType(periodType);
    	// level types: 32 year, 64 half year, 128 quarter, 256 month, 512 week,
    	// 1024 day, 2048 hour, 4096 minute, 8192 second, 16384 undefined
    	switch (level) {
	    	case 32:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstYear.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedYear.txt", locale);
	    		break;
    		case 64:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstHalfYear.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedHalfYear.txt", locale);
	    		break;
    		case 128:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstQuarter.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedQuarter.txt", locale);
	    		break;
    		case 256:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstMonth.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedMonth.txt", locale);
	    		break;
    		case 512:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstWeek.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedWeek.txt", locale);
	    		break;
    		case 1024:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstDay.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedDay.txt", locale);
	    		break;
    		case 2048:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstHour.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedHour.txt", locale);
	    		break;
    		case 4096:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstMinute.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedMinute.txt", locale);
	    		break;
    		case 8192:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstSecond.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedSecond.txt", locale);
	    		break;
    		case 16384:
	    		theFirstLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theFirstPeriod.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedPeriod.txt", locale);
	    		break;
            
            
    		// An unknown level still produces both pairs, each with an empty label.
    		default:
	    		theFirstLabel = "";
	    		selectedLabel = "";
	    		break;
    	}
    	list.add(getPair(theFirstLabel,"FIRSTPERIOD"));
		list.add(getPair(selectedLabel,"SELECTEDPERIOD"));

    	return list;
    }

    @Override
    public String getStartingPeriodOption()
    {
    	return startingPeriodOption;
    }

	@Override
	public void setStartingPeriodOption(String value)
	{
		startingPeriodOption = value;
	}

    /**
     * Ending counterpart of getStartingPeriodLabel, with the same level mapping and the same
     * empty-string fallback.
     */
    public String getEndingPeriodLabel()
    {
    	String periodType = getPeriodType();
    	int level = getPeriodType(periodType);
    	// level types: 32 year, 64 half year, 128 quarter, 256 month, 512 week,
    	// 1024 day, 2048 hour, 4096 minute, 8192 second, 16384 undefined
    	switch (level) {
    	case 32:
	    	return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingYear.txt", locale);
    	case 64:
	    	return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingHalfYear.txt", locale);
		case 128:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingQuarter.txt", locale);
    	case 256:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingMonth.txt", locale);
    	case 512:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingWeek.txt", locale);
    	case 1024:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingDay.txt", locale);
    	case 2048:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingHour.txt", locale);
    	case 4096:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingMinute.txt", locale);
    	case 8192:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingSecond.txt", locale);
    	case 16384:
    		return RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "endingUndefinedPeriod.txt", locale);        
	    default:
    		return "";
    	}
    }

    /**
     * Builds the LASTPERIOD and SELECTEDPERIOD pairs; the selected labels use the same keys as the
     * starting list.
     */
    public List getEndingPeriodOptionsList()
    {
    	List list = ListFactory.newList();
    	String theLastLabel = "";
        String selectedLabel = "";
        String periodType = getPeriodType();
    	int level = getPeriodType(periodType);
    	// level types: 32 year, 64 half year, 128 quarter, 256 month, 512 week,
    	// 1024 day, 2048 hour, 4096 minute, 8192 second, 16384 undefined
    	switch (level) {
	    	case 32:
	    		theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastYear.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedYear.txt", locale);
	    		break;
    		case 64:
	    		theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastHalfYear.txt", locale);
	    		selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedHalfYear.txt", locale);
	    		break;
			case 128:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastQuarter.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedQuarter.txt", locale);
    			break;
	    	case 256:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastMonth.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedMonth.txt", locale);
    			break;
	    	case 512:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastWeek.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedWeek.txt", locale);
    			break;
	    	case 1024:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastDay.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedDay.txt", locale);
    			break;
	    	case 2048:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastHour.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedHour.txt", locale);
    			break;
	    	case 4096:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastMinute.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedMinute.txt", locale);
    			break;
	    	case 8192:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastSecond.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedSecond.txt", locale);
    			break;
	    	case 16384:
    			theLastLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "theLastPeriod.txt", locale);
    			selectedLabel = RB.getStringResource(OLAPTimeBasedFilterAdapter.RB_KEY, "selectedPeriod.txt", locale);
    			break;            
            
    		default:
	    		theLastLabel = "";
	    		selectedLabel = "";
	    		break;
    	}

    	list.add(getPair(theLastLabel, "LASTPERIOD"));
		list.add(getPair(selectedLabel, "SELECTEDPERIOD"));
    	return list;
    }

    @Override
    public String getEndingPeriodOption()
    {
    	return endingPeriodOption;
    }

	@Override
	public void setEndingPeriodOption(String value)
	{
		endingPeriodOption = value;
	}

    @Override
    public String getSelectedStartingPeriod()
    {
		return selectedStartingPeriod;
    }

    public String getSelectedStartingPeriodLabel()
    {
        // The display label comes from the data source for the stored member name, and a null
        // selection is passed on unchanged.
        return dataSource.getLabel(selectedStartingPeriod);
    }
    
	@Override
	public void setSelectedStartingPeriod(String value)
	{
		selectedStartingPeriod = value;
	}

	/**
	 * Set the selectedStartingPeriod from the given tree node.
	 * @param treeNode - may be a OLAPMemberTreeNode
	 */
	public void setSelectedStartingPeriod(TreeNode treeNode)
	{
		// A null node clears the selection. A node that is not an OLAPMemberTreeNode is ignored
		// and leaves the previous selection in place.
		if (treeNode == null)
		{
			selectedStartingPeriod = null;
			return;
		}
		if (treeNode instanceof OLAPMemberTreeNode)
		{
			// The node's value is taken as the unique member name and goes through the String
			// overload.
			setSelectedStartingPeriod(((OLAPMemberTreeNode)treeNode).getValue());
		}
	}

    @Override
    public String getSelectedEndingPeriod()
    {
    	return selectedEndingPeriod;
    }

    public String getSelectedEndingPeriodLabel()
    {
        // Ending counterpart of getSelectedStartingPeriodLabel.
        return dataSource.getLabel(selectedEndingPeriod);
    }
    
	@Override
	public void setSelectedEndingPeriod(String value)
	{
		selectedEndingPeriod = value;
	}

	/**
	 * Set the selectedEndingPeriod from the given tree node.
	 * @param treeNode - may be a OLAPMemberTreeNode
	 */
	public void setSelectedEndingPeriod(TreeNode treeNode)
	{
		// Same rules as the starting setter: null clears the selection and other node types are
		// ignored.
		if (treeNode == null)
		{
			selectedEndingPeriod = null;
			return;
		}
		if (treeNode instanceof OLAPMemberTreeNode)
		{
			setSelectedEndingPeriod(((OLAPMemberTreeNode)treeNode).getValue());
		}
	}

    @Override
    public String[] getSelectedPeriods()
    {
    	    return selectedPeriods;
    }

    @Override
    public void setSelectedPeriods(String[] values)
    {
    	    selectedPeriods = values;
    }

    /*
     * Reset the current values back to their default values
     */
    @Override
    public void resetValuesToDefault() {
        
        // use the period type at the default index
        List periodTypes = dataSource.getPeriodTypes();
    	// Entries are String[] pairs, and index 1 is the value given to the data source. A null
    	// list or a list too short for the default index leaves the period type unchanged.
    	if (periodTypes != null && periodTypes.size() > DEFAULT_PERIOD_TYPE_INDEX) {
    	    dataSource.setPeriodType(((String []) periodTypes.get(DEFAULT_PERIOD_TYPE_INDEX))[1]);
    	}
       
        // Resets the period count and every option to the default getters' values;
        // selectedPeriods, filterExpression and filterStep are left as they are.
        setNumberOfPeriods(getDefaultNumberOfPeriods());
	    setShowOption(getDefaultShowOption());
		setSelectOption(getDefaultSelectOption());
		setStartingPeriodOption(getDefaultStartingPeriodOption());
		setEndingPeriodOption(getDefaultEndingPeriodOption());
		// The (String) cast is needed because a bare null would match both the String and the
		// TreeNode overloads.
		setSelectedStartingPeriod((String) null);
		setSelectedEndingPeriod((String) null);

    }

    /**
     * Get default value for number of periods
     * @return Returns default value for number of periods
     */
    public String getDefaultNumberOfPeriods(){
        // "1", the same value the constructor uses.
        return String.valueOf(MINIMUM_N_PERIOD_VALUE);
    }

    /**
     * Get default value for show option
     * @return Returns default value for show option
     */
    public String getDefaultShowOption() {
        return "NPERIODS";
    }

    /**
     * Get default value for select option
     * @return Returns default value for select option
     */
    public String getDefaultSelectOption() {
        return "STARTINGPERIOD";
    }

    /**
     * Get default value for starting period option
     * @return Returns default value for starting period option
     */
    public String getDefaultStartingPeriodOption() {
        return "FIRSTPERIOD";
    }

    /**
     * Get default value for ending period option
     * @return Returns default value for ending period option
     */
    public String getDefaultEndingPeriodOption() {
        return "LASTPERIOD";
    }

    @Override
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    @Override
    public boolean isModified()
    {
        return modified;
    }
    
    // clone the objects
    @Override
    public Object clone() {
        try {
            // The copy gets its own data source below, so changing the period type or data item on
            // the clone does not affect the original.
            OLAPTimeBasedFilterAdapter clone = (OLAPTimeBasedFilterAdapter) super.clone();
            clone.dataSource = (OLAPTimeBasedFilterAdapterDataSourceInterface) dataSource.clone();
            // If the data source's clone returns null, the whole clone returns null rather than an
            // adapter with no data source.
            if (clone.dataSource != null) {
                return clone;
            }
            return null;
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException is turned into a null result instead of being thrown.
            return null;
        }
    }
}
