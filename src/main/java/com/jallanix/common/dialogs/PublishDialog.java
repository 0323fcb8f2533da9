/*
 * Builds a dialog of publishing options: line endings, indentation, empty-element form, attribute
 * quotes, entity form, and where namespace declarations and prefixes go. The values round-trip
 * through the application's "editor.publish" settings. Each radio button's action command is the
 * stored value, and getSelected and setSelected convert between a button group and that string.
 * ButtonAdapter ties a text field's enabled state to a button, and an anonymous subclass of it
 * greys out the indentation controls while "None" is the end-of-line choice. OK saves the widgets
 * and closes, Cancel only closes, and Use Defaults only resets the widgets, so nothing is written
 * until OK.
 */
package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

public class PublishDialog extends GenDialog
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Groups whose selected button's action command is the stored string; eol uses crlf, cr, lf or
     * none, and the other groups follow the same scheme.
     */
    private ButtonGroup         eol                  = null;
    private ButtonGroup         indent               = null;
    private ButtonGroup         empty                = null;
    private ButtonGroup         quote                = null;
    private ButtonGroup         entity               = null;
    private ButtonGroup         xmlns                = null;
    
    /**
     * Check boxes stand outside any group and are stored as bits rather than strings.
     */
    private JCheckBox           mathml               = null;
    private JCheckBox           xhtml                = null;
    
    /**
     * Indent counts are kept and stored as raw text; nothing in this class parses them or checks
     * that they are numbers.
     */
    protected JTextField        nspaces              = null;
    protected JTextField        ntabs                = null;
    
    /**
     * Prefix text is stored whether or not its check box is ticked, so a prefix survives being
     * switched off and on again.
     */
    private JTextField          mprefix              = null;
    private JTextField          xprefix              = null;
    
    /**
     * Constructor
     * @param   app
     *          The owner application class
     */
    public PublishDialog(GenApp app)
    {
        // The owner must be set first, because loadRegistryItems reads every stored value through
        // getGenApp().
        super(app);                 
        
        // Widgets must exist before loading; loadRegistryItems writes straight into the fields
        // that createOptionsPanel assigns.
        createDialog();
        loadRegistryItems();
    }

    /**
     * Create the options dialog
     */
    private void createDialog()
    {
        setTitle("Publishing Options");
        setResizable(false);
       
        // Buttons are built first because the option pane needs the array; options[0], the OK
        // button, becomes its initial value. Since an options array is supplied, JOptionPane shows
        // these buttons instead of the ones DEFAULT_OPTION would give.
        Object[] options = createOptions();
       
        setContentPane(new JOptionPane(createOptionsPanel(),
                                       JOptionPane.PLAIN_MESSAGE,
                                       JOptionPane.DEFAULT_OPTION,
                                       null,
                                       options,
                                       options[0]));
    }
    
    /**
     * Create the options panel
     * 
     * @return
     *          The options panel
     */
    private Box createOptionsPanel()
    {
        Box     optionsPanel = null;
       
        // The layout is two vertical columns side by side with a 6-pixel gap; the left column
        // holds four sections and the right column three.
        optionsPanel = Box.createHorizontalBox();
       
        Box     leftPanel = null;
        Box     rightPanel = null;
        
        leftPanel = Box.createVerticalBox();
        rightPanel = Box.createVerticalBox();

        optionsPanel.add(leftPanel);
        optionsPanel.add(Box.createHorizontalStrut(6));
        optionsPanel.add(rightPanel);
            
        CompoundBorder        border = null;
            
        // A single etched border with 6-pixel inner padding is built once and set on every section
        // panel.
        border = BorderFactory.createCompoundBorder(BorderFactory.
                                  createEtchedBorder(),
                                  BorderFactory.
                                  createEmptyBorder(6,
                                                    6,
                                                    6,
                                                    6));
           
        Box                  panel = null;
        Box                  items = null;
        Box                  radio = null;
           
        JLabel               label = null;
        JRadioButton         radiobtn = null;
       
        //
        // End-of-line characters
        //
        
        panel = Box.createHorizontalBox();
        // Each section follows the same pattern: a bordered horizontal box holding a vertical list
        // of items, then glue that pushes the list to the left edge.
        panel.setBorder(border);

        leftPanel.add(panel);
        // Struts put a 6-pixel gap between stacked sections.
        leftPanel.add(Box.createVerticalStrut(6));
       
        items = Box.createVerticalBox();

        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        label = new JLabel("End-of-line characters");
        label.setToolTipText("Select the end-of-line character");
        items.add(label);

        eol = new ButtonGroup();
       
        radiobtn = new JRadioButton("CR+LF");
        radiobtn.setActionCommand("crlf");
        radiobtn.setToolTipText("Use a typical value for the Windows platform");
        items.add(radiobtn);
        eol.add(radiobtn);
       
        radiobtn = new JRadioButton("CR");
        radiobtn.setActionCommand("cr");
        radiobtn.setToolTipText("Use a typical value for the Macintosh platform");
        items.add(radiobtn);
        eol.add(radiobtn);
       
        radiobtn = new JRadioButton("LF");
        radiobtn.setActionCommand("lf");
        radiobtn.setToolTipText("Use a typical value for the Unix platform");
        items.add(radiobtn);
        eol.add(radiobtn);
       
        radiobtn = new JRadioButton("None");
        radiobtn.setActionCommand("none");
        radiobtn.setToolTipText("Produce markup without end-of-line characters");
        items.add(radiobtn);
        eol.add(radiobtn);
       
        // The "None" end-of-line button is kept in a final local because radiobtn is reassigned
        // below, and the anonymous adapter further down needs this exact button.
        final JRadioButton eol_none = radiobtn;
        
        //
        // Indentation characters
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);

        leftPanel.add(panel);
        leftPanel.add(Box.createVerticalStrut(6));
       
        items = Box.createVerticalBox();

        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        // Here each row is its own horizontal box, so a radio button and its count field share a
        // line, with glue between them.
        radio = Box.createHorizontalBox();
        items.add(radio);

        label = new JLabel("Indentation characters");
        label.setToolTipText("Select the number of spaces or tabs to indent");
        radio.add(label);
        radio.add(Box.createHorizontalGlue());

        indent = new ButtonGroup();
       
        radio = Box.createHorizontalBox();
        items.add(radio);
        
        final JRadioButton indent_spaces = new JRadioButton("Spaces");
        indent_spaces.setActionCommand("spaces");
        indent_spaces.setToolTipText("Produce markup without tab characters");
        radio.add(indent_spaces);
        radio.add(Box.createHorizontalGlue());
        indent.add(indent_spaces);

        nspaces = new JTextField(3);
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the
        // 3-column field across the row.
        nspaces.setMaximumSize(nspaces.getPreferredSize());
        nspaces.setHorizontalAlignment(JTextField.RIGHT);
        nspaces.setToolTipText("Type the number of space characters to indent");
        // The field starts disabled and is enabled only through the adapter below once "Spaces"
        // becomes selected, for example when loading or defaults select it.
        nspaces.setEnabled(false);
        radio.add(nspaces);
        radio.add(Box.createHorizontalStrut(10));
        
        // The adapter registers itself as an item listener in its constructor, so no reference to
        // it is kept.
        new ButtonAdapter(indent_spaces, nspaces);
       
        radio = Box.createHorizontalBox();
        items.add(radio);
        
        final JRadioButton indent_tabs = new JRadioButton("Tabs");
        indent_tabs.setActionCommand("tabs");
        indent_tabs.setToolTipText("Produce markup that uses tab characters");
        radio.add(indent_tabs);
        radio.add(Box.createHorizontalGlue());
        indent.add(indent_tabs);

        ntabs = new JTextField(3);
        ntabs.setMaximumSize(ntabs.getPreferredSize());
        ntabs.setHorizontalAlignment(JTextField.RIGHT);
        ntabs.setToolTipText("Type the number of tab characters to indent");
        ntabs.setEnabled(false);
        radio.add(ntabs);
        radio.add(Box.createHorizontalStrut(10));

        new ButtonAdapter(indent_tabs, ntabs);
       
        radio = Box.createHorizontalBox();
        items.add(radio);
        
        final JRadioButton indent_none = new JRadioButton("None");
        indent_none.setActionCommand("none");
        indent_none.setToolTipText("Produce markup without indentation");
        radio.add(indent_none);
        radio.add(Box.createHorizontalGlue());
        indent.add(indent_none);
       
        /*
         * Disable the indentation options while no
         * end-of-line characters are selected
         */
        new ButtonAdapter(eol_none, null)
            {
                
                // The null target is never touched, because this override replaces the base method
                // that uses it.
                public void itemStateChanged(ItemEvent evt)
                {
                    // Changing whether a button is enabled fires no item event, so the count
                    // fields are set here directly rather than left to their own adapters.
                    // Example: with eol None and indent Spaces, enabled is false and nspaces is
                    // disabled; choosing LF deselects None, this runs with enabled true, and
                    // nspaces re-enables because Spaces is still selected.
                    boolean enabled = !button.isSelected();
                    
                    indent_spaces.setEnabled(enabled);
                    indent_tabs.setEnabled(enabled);
                    indent_none.setEnabled(enabled);
                     
                    nspaces.setEnabled(enabled && indent_spaces.isSelected());
                    ntabs.setEnabled(enabled && indent_tabs.isSelected());
                }
            };
       
        //
        // Empty elements
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);

        leftPanel.add(panel);
        leftPanel.add(Box.createVerticalStrut(6));
       
        items = Box.createVerticalBox();

        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        label = new JLabel("Empty elements");
        label.setToolTipText("Select empty tags or start/end tags for empty elements");
        items.add(label);

        empty = new ButtonGroup();
       
        radiobtn = new JRadioButton("Empty tags");
        // Stored values are the action commands "short" and "long", not the visible labels.
        radiobtn.setActionCommand("short");
        radiobtn.setToolTipText("Output empty elements in the form <elt/>");
        items.add(radiobtn);
        empty.add(radiobtn);
       
        radiobtn = new JRadioButton("Start/end tags");
        radiobtn.setActionCommand("long");
        radiobtn.setToolTipText("Output empty elements in the form <elt></elt>");
        items.add(radiobtn);
        empty.add(radiobtn);
       
        //
        // Attribute quotes
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);
        
        leftPanel.add(panel);
        leftPanel.add(Box.createVerticalStrut(6));
       
        items = Box.createVerticalBox();
       
        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        label = new JLabel("Attribute quotes");
        label.setToolTipText("Select single or double quotes for attribute values");
        items.add(label);

        quote = new ButtonGroup();
       
        radiobtn = new JRadioButton("Single quotes");
        radiobtn.setActionCommand("single");
        radiobtn.setToolTipText("Use '  to enclose attribute values");
        items.add(radiobtn);
        quote.add(radiobtn);
       
        radiobtn = new JRadioButton("Double quotes");
        radiobtn.setActionCommand("double");
        radiobtn.setToolTipText("Use \" to enclose attribute values");
        items.add(radiobtn);
        quote.add(radiobtn);
       
        //
        // Character entities
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);
        
        // Entity, namespace-declaration and prefix sections go in the right-hand column.
        rightPanel.add(panel);
        rightPanel.add(Box.createVerticalStrut(6));
        
        items = Box.createVerticalBox();
       
        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        label = new JLabel("Character entities");
        label.setToolTipText("Select named or numeric output for entity references");
        items.add(label);

        entity = new ButtonGroup();
       
        radiobtn = new JRadioButton("Named entities");
        radiobtn.setActionCommand("named");
        radiobtn.setToolTipText("Output named entity references such as &nbsp;");
        items.add(radiobtn);
        entity.add(radiobtn);
       
        radiobtn = new JRadioButton("Hexadecimal entities");
        radiobtn.setActionCommand("hex");
        radiobtn.setToolTipText("Output hexadecimal entity references such as &#xA0;");
        items.add(radiobtn);
        entity.add(radiobtn);
        
        radiobtn = new JRadioButton("Decimal entities");
        radiobtn.setActionCommand("decimal");
        radiobtn.setToolTipText("Output decimal entity references such as &#160;");
        items.add(radiobtn);
        entity.add(radiobtn);
        
        //
        // Namespace declarations
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);
        
        rightPanel.add(panel);
        rightPanel.add(Box.createVerticalStrut(6));
           
        items = Box.createVerticalBox();
       
        panel.add(items);
        panel.add(Box.createHorizontalGlue());

        label = new JLabel("Namespace declarations");
        label.setToolTipText("Select the location for namespace declarations");
        items.add(label);

        xmlns = new ButtonGroup();
       
        radiobtn = new JRadioButton("On the interface element");
        // The stored value "interface" differs from the label; loading and saving match on the
        // command only.
        radiobtn.setActionCommand("interface");
        radiobtn.setToolTipText("Move the namespace declarations inward");
        items.add(radiobtn);
        xmlns.add(radiobtn);
        
        radiobtn = new JRadioButton("On the root element");
        radiobtn.setActionCommand("root");
        radiobtn.setToolTipText("Move the namespace declarations outward");
        items.add(radiobtn);
        xmlns.add(radiobtn);
         
        radiobtn = new JRadioButton("None");
        radiobtn.setActionCommand("none");
        radiobtn.setToolTipText("Do not output namespace declarations");
        items.add(radiobtn);
        xmlns.add(radiobtn);
           
        //
        // Namespace prefixes
        //
        
        panel = Box.createHorizontalBox();
        panel.setBorder(border);
        
        rightPanel.add(panel);
        // Glue instead of a strut lets this last right-hand section absorb any extra height, so
        // the two columns can differ in length.
        rightPanel.add(Box.createVerticalGlue());
        
        items = Box.createVerticalBox();
       
        panel.add(items);
        panel.add(Box.createHorizontalGlue());
        
        radio = Box.createHorizontalBox();
        items.add(radio);

        // The label sits in its own row box with trailing glue so it stays left-aligned above the
        // check-box rows.
        label = new JLabel("Namespace prefixes");
        label.setToolTipText("Select the namespace prefixes for markup elements");
        radio.add(label);
        radio.add(Box.createHorizontalGlue());
        
        radio = Box.createHorizontalBox();
        items.add(radio);
       
        mathml = new JCheckBox("MathML");
        mathml.setToolTipText("Select the namespace prefix for MathML elements");
        radio.add(mathml);
        radio.add(Box.createHorizontalGlue());
        
        mprefix = new JTextField(6);
        // A 6-column prefix field, capped like the count fields so it keeps its preferred width.
        mprefix.setMaximumSize(mprefix.getPreferredSize());
        mprefix.setToolTipText("Type the MathML namespace prefix");
        mprefix.setEnabled(false);
        radio.add(mprefix);
        
        // Ticking the check box enables the prefix field and unticking it disables it again; the
        // text itself is left untouched.
        new ButtonAdapter(mathml, mprefix);
        
        radio = Box.createHorizontalBox();
        items.add(radio);

        xhtml = new JCheckBox("XHTML");
        xhtml.setToolTipText("Select the namespace prefix for XHTML elements");
        radio.add(xhtml);
        radio.add(Box.createHorizontalGlue());
        
        xprefix = new JTextField(6);
        xprefix.setMaximumSize(xprefix.getPreferredSize());
        xprefix.setToolTipText("Type the XHTML namespace prefix");
        xprefix.setEnabled(false);
        radio.add(xprefix);
        
        new ButtonAdapter(xhtml, xprefix);
        
        return optionsPanel;
    }
    
    /**
     * Create the options toolbar
     * 
     * @return
     *          The options toolbar
     */
    protected Object[] createOptions()
    {
        // Protected so a subclass can supply other buttons; createDialog treats element 0 of the
        // returned array as the initial option.
        JButton           okayBtn;                  
        JButton           cnclBtn;
        JButton           defsBtn;

        okayBtn = new JButton("OK");
        cnclBtn = new JButton("Cancel");
        defsBtn = new JButton("Use Defaults");
               
        okayBtn.setToolTipText("Accept the options and dismiss the dialog");
        okayBtn.addActionListener(new ActionListener()
            {
                
                public void actionPerformed(ActionEvent evt)
                {
                    // Saving runs before closing so the widgets are read while the dialog is still
                    // open.
                    doApply();
                    doClose();
                }
            });
       
        cnclBtn.setToolTipText("Cancel the changes and dismiss the dialog");
        cnclBtn.addActionListener(new ActionListener()
            {
                
                public void actionPerformed(ActionEvent evt)
                {
                    // Cancel writes nothing to the settings.
                    doClose();
                }
            });
       
        defsBtn.setToolTipText("Restore each option to the factory default setting");
        defsBtn.addActionListener(new ActionListener()
            {
                
                public void actionPerformed(ActionEvent evt)
                {
                    // Defaults only reset the widgets; they reach the settings only if OK is
                    // pressed afterwards.
                    doDefaults();
                }
            });
       
        return new Object[] {okayBtn, cnclBtn, defsBtn};
    }
   
    /**
     * Save the dialog options
     */
    public void doApply()
    {
        // Persisting is the whole apply step; no other state is updated here.
        saveRegistryItems();
    }
   
    /**
     * Restore the dialog defaults
     */
    public void doDefaults()
    {
        // Selecting "crlf" deselects "None" in the end-of-line group, which fires the anonymous
        // adapter and re-enables the indentation controls before "spaces" is selected.
        setSelected(eol, "crlf");
        setSelected(indent, "spaces");
        setSelected(empty, "short");
        setSelected(quote, "single");
        setSelected(entity, "named");
        setSelected(xmlns, "interface");
        
        // Unticking the boxes fires their adapters and disables both prefix fields; their text is
        // still set below.
        mathml.setSelected(false);
        xhtml.setSelected(false);
        
        // Count and prefix text is assigned even when a field is disabled, so it is there when the
        // field is next enabled.
        nspaces.setText("2");
        ntabs.setText("1");
        
        mprefix.setText("m");
        xprefix.setText("x");
    }
    
    /**
     * Load the registry values into the dialog
     */
    public void loadRegistryItems()
    {
        // Setting keys live under this section name; saveRegistryItems writes the same keys back.
        String section = "editor.publish";
        
        //
        // Setup the dialog defaults
        //
        
        String now = getGenApp().getAppString(section, "eol");
        // End-of-line must load before indentation. If it is "none", the indentation radios are
        // already disabled when "spaces" is selected, so the nspaces adapter sees isEnabled()
        // false and leaves the field disabled.
        setSelected(eol, now);

        now = getGenApp().getAppString(section, "indent");
        // A stored string that matches no button's command leaves the group's selection as it was,
        // which on first construction means no button is selected.
        setSelected(indent, now);

        now = getGenApp().getAppString(section, "empty");
        setSelected(empty, now);

        now = getGenApp().getAppString(section, "quote");
        setSelected(quote, now);

        now = getGenApp().getAppString(section, "entity");
        setSelected(entity, now);

        now = getGenApp().getAppString(section, "xmlns");
        setSelected(xmlns, now);

        boolean bit;
        
        bit = getGenApp().getAppBit(section, "xmlns.mathml");
        mathml.setSelected(bit);

        bit = getGenApp().getAppBit(section, "xmlns.xhtml");
        xhtml.setSelected(bit);

        now = getGenApp().getAppString(section, "prefix.mathml");
        // An empty stored prefix or count keeps the field's current text rather than overwriting
        // it.
        if (!now.isEmpty())
        {
            mprefix.setText(now);
        }

        now = getGenApp().getAppString(section, "prefix.xhtml");
        if (!now.isEmpty())
        {
            xprefix.setText(now);
        }
        
        now = getGenApp().getAppString(section, "indent.spaces");
        if (!now.isEmpty())
        {
            nspaces.setText(now);
        }

        now = getGenApp().getAppString(section, "indent.tabs");
        if (!now.isEmpty())
        {
            ntabs.setText(now);
        }
    }
   
    /**
     * Save the current dialog settings in the registry
     */
    public void saveRegistryItems()
    {
        String section = "editor.publish";
        
        //
        // Save the dialog defaults
        //
        
        String now = getSelected(eol);
        // Every key is written on each save; a group with nothing selected is stored as the empty
        // string returned by getSelected.
        getGenApp().putAppString(section, "eol", now);
        
        now = getSelected(indent);
        getGenApp().putAppString(section, "indent", now);
        
        now = getSelected(empty);
        getGenApp().putAppString(section, "empty", now);
        
        now = getSelected(quote);
        getGenApp().putAppString(section, "quote", now);
        
        now = getSelected(entity);
        getGenApp().putAppString(section, "entity", now);
        
        now = getSelected(xmlns);
        getGenApp().putAppString(section, "xmlns", now);
        
        boolean bit;
        
        bit = mathml.isSelected();
        getGenApp().putAppBit(section, "xmlns.mathml", bit);
        
        bit = xhtml.isSelected();
        getGenApp().putAppBit(section, "xmlns.xhtml", bit);
        
        // Text is stored exactly as typed, with no trimming or validation, even while the field is
        // disabled.
        now = mprefix.getText();
        getGenApp().putAppString(section, "prefix.mathml", now);
        
        now = xprefix.getText();
        getGenApp().putAppString(section, "prefix.xhtml", now);
        
        now = nspaces.getText();
        getGenApp().putAppString(section, "indent.spaces", now);
        
        now = ntabs.getText();
        getGenApp().putAppString(section, "indent.tabs", now);
    }
    
    /**
     * Return the selected value
     * 
     * @param   g
     *          The button group
     * 
     * @return
     *          The selected button value
     */
    private String getSelected(ButtonGroup g)
    {
        // Returns the empty string when no button in the group is selected.
        String     val = "";
        Enumeration     e = g.getElements();
        
        while (e.hasMoreElements())
        {
            // The cast holds because only JRadioButton instances are ever added to these groups.
            JRadioButton b = (JRadioButton)e.nextElement();
            
            if (b.isSelected())
            {
                // The first selected button wins; a ButtonGroup allows at most one selected member
                // anyway.
                val = b.getActionCommand();
                break;
            }
        }
        
        return val;
    }
    
    /**
     * Set the selected value
     * 
     * @param   g
     *          The button group
     * @param   s
     *          The new selected value
     */
    private void setSelected(ButtonGroup g, String s)
    {
        Enumeration     e = g.getElements();
        
        while (e.hasMoreElements())
        {
            JRadioButton b = (JRadioButton)e.nextElement();
            
            // A null or unmatched string selects nothing and leaves the previous selection in
            // place.
            if (b.getActionCommand().equals(s))
            {
                // Selecting through the button lets the ButtonGroup deselect the previous member,
                // and the resulting item events drive the adapters just as a click would.
                b.setSelected(true);
                break;
            }
        }
    }
    
    /**
     * Button and text field adapter class
     */
    protected class ButtonAdapter implements ItemListener
    {
        /**
         * Keeps the target enabled only while the button is both selected and enabled. Item events
         * fire on both selection and deselection, so the target follows either change.
         */
        protected AbstractButton    button = null;
        /**
         * The target may be null only when itemStateChanged is overridden, as the end-of-line
         * adapter does.
         */
        protected JComponent        target = null;
        
        public ButtonAdapter(AbstractButton b, JComponent c)
        {
            button = b;
            target = c;
            // Registering here means creating an adapter is enough to wire it; callers need not
            // keep it.
            button.addItemListener(this);
        }
        
        public void itemStateChanged(ItemEvent evt)
        {
            // Example: unticking MathML makes isSelected() false, so mprefix is disabled; a button
            // that is selected but disabled also leaves its target disabled.
            target.setEnabled(button.isSelected() && button.isEnabled());
        }
    }
}
