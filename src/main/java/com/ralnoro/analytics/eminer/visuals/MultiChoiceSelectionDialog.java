/*
 * Lets the user pick several choices from a list and turns the picks into one string of
 * single-quoted raw values separated by spaces. The constructor localizes each Choice through a
 * chained resource bundle, and initialize sorts the choices by display text, fills the list and
 * preselects the entries named in the incoming string. getButtons adds a Clear button, which the
 * initialize code reads, so getButtons must already have run by then. doDataExchange(true)
 * rebuilds the string from the selected rows for getRawValues, using choiceMap to link each row
 * back to its raw value.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ibm.icu.text.CollationKey;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultiChoiceSelectionDialog extends EMDialog {
	
	private static final long serialVersionUID = 1L;
	
	private Choice[] arrValues;
	private JList lstChoices = null;
	private JScrollPane scpList = null;
	private JLabel lblValues = null;
	private ResourceBundle resourceBundle;
	private String _name;
	private JButton btnClear;
	private String rawValues;
	/**
	 * Keyed by list row index after sorting; each value is a map with exactly one entry from the
	 * raw value to the display value of the choice on that row.
	 */
	private Map<Integer, Map> choiceMap;
	
	public MultiChoiceSelectionDialog(Object[] _values, String name, String resourceName) {
		
		// The array itself must be a Choice[] at runtime; an Object[] holding Choice elements
		// still throws ClassCastException here.
		arrValues = (Choice[])_values;
		resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle"), ResourceBundle.getBundle(resourceName)}, true);
		_name = name;
		initialize();
	}
	
	private void initialize() {
		
		this.setResizable(true);
		
		// Create values array for JList
		String[] arrChoiceValues = new String[arrValues.length];
		// Resources are applied before sorting because ChoiceComparator orders by getDisplayValue,
		// which depends on the applied bundle.
		for(int i = 0; i < arrValues.length; i ++) {
			Choice choice = arrValues[i];
			choice.applyResource(resourceBundle);
		}
		
		/*
		 * Sort the selection by display text, not raw values.
		 */
        Arrays.sort(arrValues, new ChoiceComparator());

		// Build a hash map of raw and display values for choices.
		choiceMap = new HashMap<Integer, Map>();
		// Runs after the sort, so index i is both the JList row and the choiceMap key, which
		// doDataExchange uses to map selected rows back to raw values.
		for(int i = 0; i < arrValues.length; i ++) {
			Choice choice = arrValues[i];
			arrChoiceValues[i] = choice.getDisplayValue();
			Map<String, String> choiceValuesMap = new HashMap<String, String>();
			choiceValuesMap.put(choice.getRawValue(), arrChoiceValues[i]);
			choiceMap.put(i, choiceValuesMap);
		}

		lblValues = new JLabel();
		lblValues.setText(resourceBundle.getString("label.multichoiceselctioncell.values.txt"));
		
		lstChoices = new JList(arrChoiceValues);
		lstChoices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lstChoices.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				
				// getSelectedIndex returns -1 when nothing is selected, so Clear is enabled only
				// while at least one row is selected.
				if(lstChoices.getSelectedIndex() > -1) {
					btnClear.setEnabled(true);
				} else {
					btnClear.setEnabled(false);
				}
			}
		});
		lstChoices.setSize(new Dimension(100, 100));
		
		scpList = new JScrollPane(lstChoices);
		scpList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scpList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scpList.setSize(new Dimension(150, 150));
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(lblValues, BorderLayout.NORTH);
		mainPanel.add(scpList, BorderLayout.CENTER);
		
		this.setSize(new Dimension(350, 275));
		
		setSelectedValues(_name);
		
		// Sets the initial Clear state directly, because no selection event fires when _name
		// selects nothing.
		if(lstChoices.getSelectedIndex() > -1) {
			btnClear.setEnabled(true);
		} else {
			btnClear.setEnabled(false);
		}
		
		VisualUtilities.center(this);
		
	}
	
	/**
	 * Selects all the passed in values.
	 * @param values
	 */
	private void setSelectedValues(String values) {
		
		if(values != null && !values.equals("")) {
			// Splits on spaces into quoted tokens, e.g. "'A' 'X' 'C'" gives 'A', 'X' and 'C'; with
			// A on row 0, C on row 2 and no X, selectedIndices becomes [0, 2, 0] with count 2, and
			// copyOf trims it to [0, 2].
			StringTokenizer token = new StringTokenizer(values.substring(0, values.length()), " ");
			int[] selectedIndices = new int[token.countTokens()];
			int count = 0;
			while(token.hasMoreTokens()) {
				String rawToken = token.nextToken();
				for(int i = 0; i < arrValues.length; i++) {
					// The first and last characters of each token are dropped without checking
					// that they are quotes, so a token needs at least two characters.
					if(rawToken.substring(1, rawToken.length() - 1).equals(arrValues[i].getRawValue())) {
						selectedIndices[count] = i;
						count++;
						// Stops at the first choice with that raw value, so duplicate raw values
						// always select the earliest sorted row.
						break;
					}
				}
			}
			
			// only the matched values are selected
			lstChoices.setSelectedIndices(Arrays.copyOf(selectedIndices, count));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#getButtons()
	 */
	protected List<JButton> getButtons() {
		
		List<JButton> lstButtons = new ArrayList<JButton>();
		
		String clearText = "";
		if(resourceBundle != null)
		{
			clearText = resourceBundle.getString("label.multichoiceselctiondialog.clearbutton.txt");
		}
		else //should not get here
			clearText = RB.getString("label.multichoiceselctiondialog.clearbutton.txt");			
	
		btnClear = new JButton();
		VisualUtilities.setup(btnClear, clearText);
		// Clearing the selection fires the list listener, which disables this button again.
		btnClear.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				lstChoices.clearSelection();
			}
		});
		// Buttons appear in the order OK, Clear, Cancel.
		lstButtons.add(btnOk);
		lstButtons.add(btnClear);
		lstButtons.add(btnCancel);
		
		return lstButtons;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#doDataExchange(boolean)
	 */
	protected boolean doDataExchange(boolean saveToModel) {

		// Only saving does work; loading is covered by the preselection made in initialize, and
		// the method always returns true.
		if(saveToModel) {
			int[] selectedValues = lstChoices.getSelectedIndices();
			if (selectedValues.length > 0) {
				
				StringBuffer rawbuff = new StringBuffer();
				for(int i = 0; i < selectedValues.length; i++) {
					Map map = choiceMap.get(selectedValues[i]);
					// Each map holds a single key, so the loop leaves rawValue set to that one raw
					// value.
					Iterator i2 = map.keySet().iterator();
					String rawValue = "";
					String displayValue = "";
					while(i2.hasNext()) {
						rawValue = i2.next().toString();
					}
					// Produces the same quoted, space-separated format that setSelectedValues
					// parses, e.g. rows with raw values A and C give "'A' 'C'" once the trailing
					// space is trimmed.
					rawbuff.append("'");
					rawbuff.append(rawValue);
					rawbuff.append("'");
					rawbuff.append(" ");
				}

				rawValues = rawbuff.toString().trim();
			} else {
				rawValues = "";
			}
		}
		return true;
	}
	
	/**
	 * Null until doDataExchange has run with saveToModel true; an empty selection gives an empty
	 * string.
	 */
	public String getRawValues() {
		return rawValues;
	}
	
	private static class ChoiceComparator implements Comparator
	{
		/**
		 * One collator for the client locale is created per comparator instance and reused for
		 * every comparison.
		 */
		SASStringComparator compCollator = SASCollatorFactory.createCollator(Main.clientLocale);
		
		public int compare(Object o1, Object o2) 
		{
			Choice choice1 = (Choice) o1;
			Choice choice2 = (Choice) o2;

			String choiceDisplayValue1 = choice1.getDisplayValue();
			String choiceDisplayValue2 = choice2.getDisplayValue();
			
			// Comparing collation keys orders display text by the client locale's rules instead of
			// by String.compareTo on raw characters.
			CollationKey key1 = compCollator.getCollationKey(choiceDisplayValue1);
			CollationKey key2 = compCollator.getCollationKey(choiceDisplayValue2);
			return key1.compareTo(key2);
			
		}
		
	}
}
