package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.graphics.silk.JTableComponent;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Modal dialog that shows a table of values for filling the given text field.
 */
public class VariablesTable extends RuleDialog
{
	private static final long serialVersionUID = 5025102346323362120L;
	private JTableComponent _tableComponent;
	private JTextField _txtField;
	@SuppressWarnings("unused")
	private JComponent cmpComponent;

	/**
	 * Contructor for widgets. Instantiates the Table Component and the TextField passed in.
	 * @param txtField - the TextField to store the selected value
	 * @param tblcmpTable - the table to display the table component
	 */
	public VariablesTable(JTextField txtField, JTableComponent tblcmpTable)
	{
		_txtField=txtField;
		_tableComponent = tblcmpTable;
        _layoutWidgets();
	}

	public void _layoutWidgets()
	{
		// Size is set before centering because center() reads the dialog's current width and
		// height.
		this.setModal(true);
        this.setSize(new Dimension(175, 275));
        this.setResizable(true);
        center(this);
        this.setTitle(RB.getString("label.variablestable.valuestable.txt"));
        getContentPane().add(_tableComponent);		
    }
	/**
	 * Returns the buttons on the RuleDialog
	 */
	@Override
	protected java.util.List<JButton> getButtons()
	{	
		// Only the OK button is offered.
		List <JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		return list;
	}
	
	/**
	 * Centers the widget window on the screen dialog.
	 * @param dlg - the widget to center on the screen.
	 */
	public void center(JDialog dlg)
	{
	   Toolkit toolkit = Toolkit.getDefaultToolkit();
	   Dimension screenSize = toolkit.getScreenSize();
	   // For example, a 1920 pixel wide screen and the 175 pixel dialog give x = 872.
	   int x = (screenSize.width - dlg.getWidth())/2;
	   int y = (screenSize.height - dlg.getHeight())/2;       
	   dlg.setLocation(x, y);
	}
}
