package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A dialog class used to query for a string
 */
public class TextFieldDialog extends GenDialog 
{
    private static final long serialVersionUID = 1L;
    /**
     * The primary display field and return value
     */
    private JTextField        textField = null;
    /**
     * Stays null until OK is pressed with non-empty text. Cancel leaves it as it was.
     */
    private String            value = null;
    
    /**
     * Constructor
     * 
     * @param   app
     *          The application owner
     */
    public TextFieldDialog(GenApp app)
    {
        super(app);
        createDialog();
    }
    
    /**
     * Constructor
     * 
     * @param   view
     *          The view owner
     */
    public TextFieldDialog(GenView view)
    {
        super(view);
        createDialog();
    }
    
    /**
     * Create the dialog
     */
    private void createDialog()
    {
        textField = new JTextField(30);
        
        createOptions();
    }
    
    /**
     * Construct the option pane with the primary panel and option buttons
     * 
     * @param   options
     *          A collection of option buttons
     * @param   initial
     *          The initial active option button
     */
    protected void setOptions(Object[] options, int initial)
    {
        // The custom buttons replace the standard OK and Cancel of OK_CANCEL_OPTION.
        setContentPane(new JOptionPane(textField,
                                       JOptionPane.PLAIN_MESSAGE,
                                       JOptionPane.OK_CANCEL_OPTION,
                                       null,
                                       options,
                                       options[initial]));
    }
    
    /**
     * Create the dialogs option buttons
     */
    protected void createOptions()
    {
        JButton okBtn = new JButton("OK");
        JButton cmBtn = new JButton("Cancel");
        
        okBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // The field is read before the dialog closes. Cancel never reads it.
                    setValue();
                    doClose();
                }
            });
        
        cmBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    doClose();
                }
            });
        

        setOptions(new Object[] {okBtn, cmBtn}, 0);
    }
    
    /**
     * Set the font of the text field
     */
    public void setFont(Font f)
    {
        textField.setFont(f);
    }
    
    /**
     * Return the returned value
     * 
     * @return
     *          The returned value
     */
    public String getValue()
    {
        return this.value;
    }
    
    /**
     * Set the returned value
     */
    public void setValue()
    {
        this.value = textField.getText();
        
        if (this.value!=null)
        {
            // An empty entry is reported as null, so callers only need to test for null.
            // Whitespace-only text is kept as entered.
            if (this.value.length()==0)
            {
                this.value = null;
            }
        }
    }
    
    /**
     * Set the contents of the query field
     * @param   value
     *          The query field value
     */
    public void setValue(String value)
    {
        // This fills the field only. getValue changes only when OK is pressed.
        textField.setText(value);
    }
    
    /**
     * Show the dialog
     */
    public void doModal()
    {
        // The monospaced font is applied each time, before the base class shows the dialog.
        this.setFont(Font.decode("Monospaced"));
        super.doModal();
    }
    
    /**
     * Set the focus on the text field
     */
    public void doFocusRequest()
    {
        textField.requestFocus();
    }
}
