package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog class used to display and/or edit text
 */
public class TextAreaDialog extends GenDialog 
{
    private static final long serialVersionUID = 1L;
    /**
     * The primary display field and buffer
     */
    private JTextArea        textArea = null;
    /**
     * Callers fill this through getBuffer. doShow then moves its contents into the text area.
     */
    private StringBuffer     buffer = null;
    
    /**
     * Constructor
     */
    public TextAreaDialog()
    {
        createDialog();
    }
    
    /**
     * Constructor
     * 
     * @param   app
     *          The application owner
     */
    public TextAreaDialog(GenApp app)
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
    public TextAreaDialog(GenView view)
    {
        super(view);
        
        createDialog();
    }
    
    /**
     * Create the dialog
     */
    private void createDialog()
    {
        textArea = new JTextArea();
        buffer = new StringBuffer();
        
        // Dialogs start read-only. Subclasses may call setEditable(true).
        setEditable(false);       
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
        JScrollPane     scroll = new JScrollPane(textArea);
        
        // initial must be a valid index into options.
        setContentPane(new JOptionPane(scroll,
                                       JOptionPane.PLAIN_MESSAGE,
                                       JOptionPane.DEFAULT_OPTION,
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
        
        okBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                { 
                    doClose();
                }
            });
        
        setOptions(new Object[] {okBtn}, 0);
    }
    
    /**
     * Return true if the text area is editable
     * 
     * @return
     *          True if the text area is editable
     */
    public boolean isEditable()
    {
        return textArea.isEditable();
    }
    
    /**
     * Set the editable state of the text area
     * 
     * @param   flag
     *          The new editable state
     */
    protected void setEditable(boolean flag)
    {
        textArea.setEditable(flag);
        // Read-only text wraps to the column width. Editable text keeps its lines unwrapped.
        textArea.setLineWrap(!flag);
        textArea.setBackground(flag ? Color.white : Color.lightGray);
    }
    
    /**
     * Set the size of the text area
     */
    public void setTextSize(int rows, int columns)
    {
        textArea.setRows(rows);
        textArea.setColumns(columns);
    }
    
    /**
     * Set the font of the text area
     */
    public void setFont(Font f)
    {
        textArea.setFont(f);
    }
    
    /**
     * Return the text area's text
     * 
     * @return
     *          The text area's text
     */
    protected String getText()
    {
        return textArea.getText();
    }
    
    /**
     * Set the text area's text
     * 
     * @param   text
     *          The new text
     */
    protected void setText(String text)
    {
        textArea.setText(text);
        // Moving the caret to the start makes the scroll pane show the top of the text, not the
        // end.
        textArea.getCaret().setDot(0);
    }
    
    /**
     * Return the primary string buffer
     * 
     * @return
     *          The primary string buffer
     */
    public StringBuffer getBuffer()
    {
        // Each call clears the buffer first, so anything appended before this call is lost.
        buffer.setLength(0);
        return buffer;
    }
    
    /**
     * Return the contents of the string buffer and
     * zero the string buffer content
     * 
     * @return
     *          The string buffer text
     */
    public String getBufferText()
    {
        // Draining the buffer also replaces the text area's content. A second call therefore sets
        // the text area to an empty string.
        String text = buffer.toString();
        buffer.setLength(0);
        
        this.setText(text);
        return text;
    }
    
    /**
     * Set the contents of the string buffer from the text area
     */
    public void setBufferText()
    {
        buffer.setLength(0);
        buffer.append(getText());
    }
    
    /**
     * Show the dialog
     */
    public void doShow()
    {
        int     height = getGenApp().getAppInt("mathex.dialog", "height");
        int     width = getGenApp().getAppInt("mathex.dialog", "width");
        // The dialog's size and font come from stored settings on every show. For example, a
        // fontsize of 12 decodes "Monospaced-12" as a plain 12-point font.
        int     fontsize = getGenApp().getAppInt("mathex.dialog", "fontsize");
        
        this.setTextSize(height, width);
        this.setFont(Font.decode("Monospaced-" + fontsize));
        // The text area is always replaced by the buffer's contents. Text set directly before
        // doShow is lost unless setBufferText copied it into the buffer first.
        this.setText(getBufferText());
        
        super.doShow();
    }
    
    /**
     * Set the focus on the first text area
     */
    public void doFocusRequest()
    {
        // A read-only text area does not take the focus.
        if (textArea.isEditable())
        {
            textArea.requestFocus();
        }
    }
}
