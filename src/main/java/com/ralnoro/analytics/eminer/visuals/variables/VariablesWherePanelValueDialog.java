/*
 * Shows a modal dialog in which the user picks the comparison value for a where condition on one
 * variable of a data filter. showDialog stores the filter, variable and operator, clears the
 * previous result, and setupChooser fills one card of a CardLayout panel and shows it: either a
 * list of distinct values or, for numeric variables with a date-time format, a date-time chooser.
 * While the dialog blocks, listeners on the list, the date chooser and the slider write the pick
 * into the shared selectedItem field. showDialog reads that field once setVisible returns, unless
 * Cancel set cancelChanges or onCancel cleared it. A third card draws a distribution with a marker
 * driven by the slider.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.silk.base.DistributionElement;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.DateTimePanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VariablesWherePanelValueDialog extends EMDialog {
	
	private static final long serialVersionUID = 6809308997955223075L;
	/**
	 * Operator codes compared when the plot is painted; showDialog also accepts 2 and 3, which
	 * turn on multi-selection for character lists and make selectedItem an array.
	 */
	public static final int LESS_THAN = -1;
	public static final int EQUALS = 0;
	public static final int GREATER_THAN = 1;

	private JPanel jContentPane = null;
	private JLabel uniqueValueLabel;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private DataFilterReadInterface filter = null;
	private Object variable = null;
	private int operator = EQUALS;
	private JButton jButton = null;
	private JButton jButton1 = null;
	
	
	
	
	/**
	 * Set only by the Cancel button and reset by every showDialog call; while true, showDialog
	 * returns null whatever was picked.
	 */
	private boolean cancelChanges = false;
	/**
	 * The plot card lays out and draws this element, and updateValueLabel reads its output range
	 * to turn the slider position into a value.
	 */
	private DistributionElement distribution = null;
	
	/**
	 * Result returned by showDialog: a DataValue from the date chooser or the source-filter list,
	 * a Double from the slider, a list element, or an Object[] for operators 2 and 3.
	 */
	private Object selectedItem = null;
	private Object []selectedItems = null;

	/**
	 * Supplies the button and label texts; each lookup passes its own English fallback text.
	 */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * Created with the instance so that initialize can attach its action listener before any
	 * showing.
	 */
	private DateTimePanel dateChooser = new DateTimePanel();

	private JPanel dateChooserPanel = null;

	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	
	private JSlider jSlider = null;
	private JPanel jPanel5 = null;
	
	private JLabel jLabel = null;


	/**
	 * This is the default constructor
	 */
	public VariablesWherePanelValueDialog() {
		// Each constructor builds the whole component tree through initialize, so one instance can
		// be shown again and again for different variables.
		super();
		initialize();
	}

	public VariablesWherePanelValueDialog(Dialog owner) {
		super(owner);
		initialize();
	}

	public VariablesWherePanelValueDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * The name set here is the CardLayout key that setupChooser passes to show(), so it must stay
	 * equal to the key used in getJPanel2.
	 */
	private JPanel getDateChooserPanel(){
		if( this.dateChooserPanel == null ){
			dateChooserPanel = new JPanel( new BorderLayout() );
			dateChooserPanel.setName( "DateChooserPanel" );
			dateChooserPanel.setBorder( BorderFactory.createEmptyBorder(0, 10, 0, 10) );
			dateChooserPanel.add( "Center", dateChooser );
		}
		
		return dateChooserPanel;
	}
	
	/**
	 * Picks the card for the current variable: the date chooser only for numeric variables whose
	 * format is a SASDateTimeFormat, and the value list in every other case, including when no
	 * filter is set.
	 */
	private Component getChooserComponent(){
		if( filter == null )
			return getJScrollPane();
		
		if( filter.isNumericVariable( variable ) ){	
			isVariableNumeric = true;
			SASFormat format = (SASFormat)filter.getFormat( variable, SASFormat.class );
			if( (Object)format instanceof SASDateTimeFormat ){
				if( filter instanceof DataFilterInfoInterface ){
					// Starts the chooser halfway through the variable's range; for example, a
					// minimum of 100 and a maximum of 300 preset 200.
					double min = ((Double)((DataFilterInfoInterface)filter).getMinimumValue( variable )).doubleValue();
					double max = ((Double)((DataFilterInfoInterface)filter).getMaximumValue( variable )).doubleValue();
					
					dateChooser.setFormat( format );
					dateChooser.setValue( min + (max-min)/2.0 );
				}
				return getDateChooserPanel();
			}
			else{
				return getJScrollPane();
			}
		}
		else{
			isVariableNumeric = false;
			
			// operators 2 and 3 allow several values to be picked
			if( operator == 2 || operator == 3 )
				jList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
			
			return getJScrollPane();
		}
		
	}
	
	private void setupChooser(){
		Component c = getChooserComponent();
		
		// The identity check means only the list card is loaded with data; the date card needs
		// none.
		if( c == jScrollPane && filter instanceof DataFilterInfoInterface ){
			DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter( filter.getSource() );

			if( myFilter == null )
				getJList().setListData( ((DataFilterInfoInterface)filter).getUniqueValues( variable,false ) );
			else{
				int index = myFilter.getVariableIndex( variable );
				int nobs = myFilter.getNumberObservations(-1);
				
				// Keyed by formatted text, so each displayed text appears once, holding the raw
				// value of its first observation, and the LinkedHashMap keeps first-seen order.
				LinkedHashMap items = new LinkedHashMap();
				
				for( int i=0; i<nobs; i++ ){
					Object value = myFilter.getValue( index, i );
					Object formattedValue = myFilter.getFormattedValue( variable, value, null );
					
					// Null, empty or "." formatted values all collapse into one plain-string
					// entry: "." for a numeric variable and " " for a character one.
					if(formattedValue == null || formattedValue.toString().equals("") || formattedValue.toString().equals("."))
					{
						if( myFilter.isNumericVariable( variable ) )
							items.put( ".", "." );
						else
							items.put( " ", " " );					
					}
					else
					{
						if( !items.containsKey( formattedValue ) )
							items.put( formattedValue, new DataValue( value, formattedValue.toString() ) );						
					}
				}
				
				getJList().setListData( items.values().toArray() );
			}
		}
		// Works only because each card was added to jPanel2 under its component name.
		CardLayout cl = (CardLayout )getJPanel2().getLayout();
		cl.show( getJPanel2(), c.getName() );
	}
	
	/**
	 * Blocks until the modal dialog closes. Returns null on missing input or Cancel; otherwise it
	 * returns what the listeners stored in selectedItem during this showing, or null if none did.
	 */
	public Object showDialog( DataFilterReadInterface filter, Object variable, int operator ){
		// Returns before touching any state, so a call with a null filter or variable leaves the
		// previous setup in place.
		if( filter == null || variable == null )
			return null;
		
		this.filter = filter;
		this.variable = variable;
		this.operator = operator;
		
		// Clears the last showing's result so that a pick made earlier cannot be returned again.
		cancelChanges = false;
		selectedItem = null;
		selectedItems = null;

		setupChooser();
		
		// Blocks here until OK, Cancel or onCancel hides the modal dialog.
		setVisible( true );
		if( cancelChanges )
			return null;
		
		return selectedItem;
	}
	
	/**
	 * initialize
	 *
	 * @return void
	 */
	private void initialize() {
		setTitle(RB.getString("title.variablesvaluedialog.txt"));
		setModal( true );
		setSize( 260, 270 );
		setResizable(true);
		
		UIUtilities.center(this);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getJPanel2(), java.awt.BorderLayout.CENTER);
		
		// pack resizes the window to the preferred size of its content, which includes all three
		// cards.
		pack();
		
		dateChooser.addActionListener( new java.awt.event.ActionListener() { 
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Only chooser action events update the selection; opening and pressing OK without
				// one returns null, as showDialog clears selectedItem.
				selectedItem = new DataValue( dateChooser.getValue(), dateChooser.getFormattedValue());
			}
		});
	}
  
	/**
	 * Hands the inherited OK and Cancel buttons to the superclass, in that order.
	 */
	protected List<JButton> getButtons(){
		List<JButton> list = new ArrayList<JButton>();
		
		list.add( btnOk );
		list.add( btnCancel );
		
		return list;
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setName( "jScrollPane" );
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}
	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION  );
			jList.setFont(TabbedPropertiesDialog.dialogFont);
			jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() { 
				public void valueChanged(javax.swing.event.ListSelectionEvent e) {
					// The single-value branch gives the first selected element, or null once the
					// selection is cleared; for operators 2 and 3, picking A and C yields
					// Object[]{A, C}.
					selectedItems = jList.getSelectedValues();
					if( operator == 2 || operator == 3 )
						selectedItem = jList.getSelectedValues();
					else
						selectedItem = jList.getSelectedValue();
				}
			});
		}
		return jList;
	}
	
	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setFont(TabbedPropertiesDialog.dialogFont);
			jButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Hiding the modal dialog returns control to showDialog with cancelChanges
					// still false, so the current pick is returned.
					setVisible( false );
				}
			});
			jButton.setText( ResourceLoader.getResourceString( rb, "WherePanelValueDialog.OK.txt", "OK" ));
		}
		return jButton;
	}

	protected void onCancel() {
		// Cleared before delegating, so showDialog returns null even though cancelChanges stays
		// false on this path.
		this.selectedItem = null;
		super.onCancel();
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jButton1.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Must be set before hiding, because showDialog checks it as soon as
					// setVisible returns.
					cancelChanges = true;
					setVisible( false );
				}
			});
			jButton1.setText( ResourceLoader.getResourceString( rb, "WherePanelValueDialog.Cancel.txt", "Cancel" ));
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			uniqueValueLabel = new JLabel( ResourceLoader.getResourceString( rb, "WherePanelValueDialog.Unique_Values.txt", "Unique Values" ));
			jPanel.add(uniqueValueLabel, java.awt.BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getJPanel1() {
		if (jPanel1 == null) {
			java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			jPanel1 = new javax.swing.JPanel();
			jPanel1.setLayout(flowLayout);
			jPanel1.add(getJButton(), null);
			jPanel1.add(getJButton1(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getJPanel2() {
		// Holds three cards registered by name: the value list, the distribution plot with its
		// slider, and the date chooser; setupChooser chooses which one is visible.
		if (jPanel2 == null) {
			jPanel2 = new javax.swing.JPanel();
			jPanel2.setLayout( new CardLayout() );
			
			jPanel2.add( getJScrollPane(), getJScrollPane().getName() );
			jPanel2.add( getJPanel3(), getJPanel3().getName() );
			jPanel2.add( getDateChooserPanel(), getDateChooserPanel().getName() );
			javax.swing.border.Border etched = javax.swing.BorderFactory.createEtchedBorder();
			javax.swing.border.Border titled = javax.swing.BorderFactory.createTitledBorder( etched, 
					ResourceLoader.getResourceString( rb, "WherePanelValueDialog.Unique_Values.txt", "Unique Values" ));
			jPanel2.setBorder(titled);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getJPanel3() {
		// Puts the distribution plot in the center with the slider and its value label below it,
		// inside a 15-pixel margin.
		if (jPanel3 == null) {
			jPanel3 = new javax.swing.JPanel();
			jPanel3.setLayout(new java.awt.BorderLayout());
			jPanel3.setName("jPanel3");
			jPanel3.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 15 ) );
			jPanel3.add( getJPanel4(), BorderLayout.CENTER );
			jPanel3.add( getJPanel5(), BorderLayout.SOUTH );
		}
		return jPanel3;
	}

	private boolean isVariableNumeric;
	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new javax.swing.JPanel(){
				
				private static final long serialVersionUID = 2957120409007925412L;

				// Keeps the distribution 5 pixels in from each side: a panel 200 wide places it at
				// x 5 with width 190.
				public void setBounds( int x, int y, int width, int height){
					super.setBounds( x, y, width, height );
					if( distribution != null )
						distribution.setBounds( 5, 0, getWidth()-10, getHeight() );
				}
				
				protected void paintComponent( java.awt.Graphics g ){
					super.paintComponent(g);
					if( distribution != null )
						distribution.draw( g, false );
					
					// The slider's 0 to 100 position maps linearly into the output range: with a
					// range of 10 to 30, position 25 gives 10 + 0.25 × 20 = 15, which is then
					// projected to a pixel x.
					int sliderValue = getJSlider().getValue();
					ContinuousRange range = (ContinuousRange)(Object)distribution.getOutputRange( (byte)1 );
					if( range == null )
						return;
					
					double d = range.getMin() + (sliderValue/100.0)*(range.getMax() - range.getMin());

					double []vals = distribution.getTransformObject().project( d, 0, 0, null );
					double []vals1 = null;
					
					// EQUALS draws a solid yellow line at the value. LESS_THAN shades with
					// half-transparent yellow starting from the projected range minimum; any other
					// operator shades starting from the value, with the projected maximum as the
					// other argument.
					if(operator == VariablesWherePanelValueDialog.EQUALS )
					{
						g.setColor( new Color( 255, 255, 0 ) );
						g.drawLine( (int)vals[0], 0, (int)vals[0], jPanel4.getHeight() );
					}
					else
					{
						g.setColor( new Color( 255, 255, 0, 128 ) );
						if(operator == VariablesWherePanelValueDialog.LESS_THAN )
						{
							vals1 = distribution.getTransformObject().project( range.getMin(), 0, 0, null);
							g.fillRect( (int)vals1[0], 0, (int)vals[0], jPanel4.getHeight() );
						}
						else
						{
							vals1 = distribution.getTransformObject().project( range.getMax(), 0, 0, null );
							g.fillRect( (int)vals[0], 0, (int)vals1[0], jPanel4.getHeight() );
						}
					}
										
				}
			};
			jPanel4.setOpaque(true);
			jPanel4.setBackground( Color.white );
			
			 jPanel4.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			
		}
		return jPanel4;
	}

	private void updateValueLabel(){
		// Uses the same linear mapping as the plot, but falls back to the preferred "X" range when
		// no output range exists, and leaves both the label and the selection unchanged when
		// neither range exists.
		int sliderValue = getJSlider().getValue();
		ContinuousRange range = (ContinuousRange)(Object)distribution.getOutputRange( (byte)1 );
		if( range == null )
			range = (ContinuousRange)(Object)distribution.getPreferredRange( "X" );
		
		if( range == null )
			return;
		
		double d = range.getMin() + (sliderValue/100.0)*(range.getMax() - range.getMin());
		
		// A slider pick is returned as a raw Double, while the label shows the filter's formatted
		// text for it.
		this.selectedItem = new Double( d );
		this.jLabel.setText( filter.getFormattedValue( variable, new Double( d ), null ) );
	}
	
	/**
	 * This method initializes jSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSlider() {
		if (jSlider == null) {
			jSlider = new JSlider();
			jSlider.addChangeListener( new ChangeListener() { 
				public void stateChanged(ChangeEvent e) {
					// Updates the value first, then repaints so the plot marker follows the new
					// slider position.
					updateValueLabel();
					
					repaint();
				}
			});
		}
		return jSlider;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jLabel = new JLabel();
			// A single space, rather than empty text, gives the label a line of height before the
			// slider is first moved.
			jLabel.setText( " " );
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel.setHorizontalAlignment( JLabel.CENTER );
			jPanel5 = new JPanel();
			jPanel5.setLayout( new BorderLayout());
			jPanel5.add( getJSlider(), BorderLayout.NORTH );
			jPanel5.add( jLabel, BorderLayout.CENTER );
		}
		return jPanel5;
	}

	


}
