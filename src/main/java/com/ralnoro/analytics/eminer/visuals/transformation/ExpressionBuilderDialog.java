/*
 * Hosts an FBExpressionBuilderPanel in the centre of an EMDialog with OK and Cancel, and moves one
 * formula string between a Transformation and that panel. Loading, through doDataExchange(false),
 * pushes the stored expression into the panel. Saving reads the panel text, rejects an empty one,
 * and runs client and then server validation against the transformation's name, type, length and
 * format. Only after that does it store the text, publish it with setValue and drop the panel's
 * temporary variables view. Cancel and term are forwarded to the panel so it can release its view,
 * listeners and models.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.expressions.visuals.ExpressionTextPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.tree.TreeModel;

public class ExpressionBuilderDialog extends EMDialog {

	private static final long serialVersionUID = -4716132193225253301L;

	
	private static final int HEIGHT = 450;
	private static final int WIDTH = 575;

    private FBExpressionBuilderPanel JPanel_ExpressionBuilderPanel;

    protected int defaultTabsShown;

    
    transient TreeModel functionTreeSQL = null;
    transient TreeModel dataSourceTree_FileSystem = null;
    private String _expression;
    private ComponentInfo _cinfo;

    private Transformation _tansformation;
    private Window _parent;
    
    private String _cmetaDS;
    private String _variableTableName;

    public void setExpressionText(String expression) {
        _expression =expression;
    }

    public String getExpressionText() {
        return _expression;
    }

    public Transformation getTransformation() {
    	return _tansformation;
    }

    /**
     * Also copies the formula into the expression, so the next load shows it in the panel. Call
     * this before saving, because validation reads the transformation's name, type, length and
     * format from it.
     */
    public void setTansformation(Transformation tansformation) {
    	_tansformation = tansformation;
    	_expression = _tansformation.getFormula();
    }

    /**
     * The two constructors differ only in the owner type. Each stores the metadata table, the
     * variable table and the component info before _layoutWidgets, which hands them to the panel.
     */
    public ExpressionBuilderDialog(Dialog parent,String cmetaDS,String variableTableName, ComponentInfo cinfo) {
        super(parent);
        _parent = parent;
        _cmetaDS =cmetaDS;
        _variableTableName = variableTableName;
        _cinfo = cinfo;
        _layoutWidgets();
    }

    public ExpressionBuilderDialog(Frame parent,String cmetaDS,String variableTableName, ComponentInfo cinfo) {
        super(parent);
        _parent = parent;
        _cmetaDS =cmetaDS;
        _variableTableName = variableTableName;
        _cinfo = cinfo;
        _layoutWidgets();
    }

        
    
    protected void _layoutWidgets() {
        try {
            VisualUtilities.center(this);
            setResizable(true);
            updateButtonPanel();
            setSize(WIDTH,HEIGHT);
            setTitle(RB.getString("titles.expressionbuilderdialog.txt"));

            mainPanel.setLayout(new BorderLayout());
                    
            // The panel builds its variables tab, and the temporary view behind it, in its own
            // constructor, so the view exists as soon as the dialog is laid out.
            JPanel_ExpressionBuilderPanel = new FBExpressionBuilderPanel(_cmetaDS,_variableTableName, _cinfo);
         
            mainPanel.add(JPanel_ExpressionBuilderPanel,BorderLayout.CENTER);
            
            
        }
        catch (Throwable te) {
            // A failure while building is reported rather than thrown. That can leave the panel
            // field null, which term, disposeComps and onCancel check for.
            ExceptionHandler.handle(te);
        }
    }

    /**
     * Only OK and Cancel are offered, in that order.
     */
    protected java.util.List<JButton> getButtons() {
        java.util.List<JButton> list = new java.util.ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        
        return list;
    }

    /**
     * Returns true only when a save succeeds; every rejection returns false. Loading fills the
     * panel and returns false because saveToModel is false.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        if (saveToModel) {
            try {
                //validate
                String expressionText = JPanel_ExpressionBuilderPanel.getExpressionText();
                try {
                   
                    // Null and empty text are rejected with a localized message before any
                    // validation runs.
                    if (expressionText == null || expressionText.equals("")) {
                        ExceptionHandler.handle(RB.getString("message.addEdittransformationDialog.formula.txt")
                                              ,RB.getString("titles.expressionbuilderdialog.error1.txt") , this);
                        return false;
                    }
					
                    // Client validation runs first; if it throws, the server check is never
                    // reached.
                    FBUtility.expressionClientValidation(expressionText);
                    
                    FBUtility.expressionServerValidation(expressionText, _tansformation.getName(),_tansformation.getType(),_tansformation.getLength(),_tansformation.getFormat());
                    
                    // The text is stored only after both checks pass, so a rejected edit leaves
                    // the previous expression unchanged.
                    _expression = expressionText;
                    
                    
                }
                catch(ParseException pe) {
                    System.out.println("FORMULA ParseException - " + pe.getMessage());
                    ExceptionHandler.handle(RB.getString("message.expressionbuilderdialog.error1.txt"),RB.getString("titles.expressionbuilderdialog.error1.txt"), this);
                    ExpressionTextPane expressionTextPane = JPanel_ExpressionBuilderPanel.getExpressionTextPane();
                    expressionTextPane.setSelection(4,8);
                    return false;
                }
                catch(MiningServerException e) {
                
                    String log = e.getLog(); 
                    
                    String msg = RB.getString("message.expressionbuilderdialog.error1.txt");
                    
                    // Rebuilds the exception with the localized message but keeps the server's
                    // log, so the handler can still show the server detail.
                    MiningServerException serverEx = new MiningServerException(msg,log);
                    ExceptionHandler.handle(serverEx,this);
                    return false;
                }
                catch (Throwable t)
                {
                    ExceptionHandler.handle(t,this);
                    return false;
                }
                // The early returns above skip this line and the view drop below, so a rejected
                // formula leaves the temporary view in place.
                this.setValue(_expression); 
                
                
                
                // Drop the temporary view of variables
            	
            	String joinVariableViewName = JPanel_ExpressionBuilderPanel.getJoinVariableViewName();
            	FBUtility.deleteViewOfVariables(joinVariableViewName,false);
                
            } catch(Throwable e) {
                ExceptionHandler.handle(e);
                return false;
            }
        } else { //set to component
            JPanel_ExpressionBuilderPanel.setExpressionText(_expression);
        }
        return saveToModel;
    }
    
   
    /**
     * Disposes the panel before the base term and nulls it, so later disposeComps and onCancel
     * calls skip it.
     */
    public void term() {
        if(JPanel_ExpressionBuilderPanel != null) {
            JPanel_ExpressionBuilderPanel.disposeComps();
        }
        JPanel_ExpressionBuilderPanel = null;

        super.term();
    }

    
    public void disposeComps() {
        if(JPanel_ExpressionBuilderPanel != null) {
            JPanel_ExpressionBuilderPanel.disposeComps();
        }
    }

    
    /**
     * Lets the panel close its variables table and drop its view before the base cancel handling
     * runs.
     */
    public void onCancel() {
        if(JPanel_ExpressionBuilderPanel != null) {
            JPanel_ExpressionBuilderPanel.onCancel();
        }
        super.onCancel();
    }


}
