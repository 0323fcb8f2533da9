/*
 * Implements the root math element. It holds the MathML version and a flag for deprecated syntax.
 * Both are seeded from the global MmlVersion defaults at construction, updated from the version,
 * other and deprecated attributes, and pushed to MmlFactory on each setAttribute. Display mode is
 * resolved from mode, display or CSS display; when an explicit block display is found, styleMml
 * adds centering and vertical margin rules before the inherited styling. The element also supplies
 * root defaults for displaystyle, scriptlevel, script minimum size and font size, and
 * redrawContent maps overflow onto renderer settings.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.symbols.MmlFactory;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.MmlVersion;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;

public class MmlMath extends MmlElement
{
    private int version;
    private boolean useDeprecated;
	
	public MmlMath()
    {
		createMembers();
	}
	
	public MmlMath(MmlMath mml)
    {
		super(mml);
		createMembers();
        copyMembers(mml);
    }
	
	protected MmlMath(IObject object)
    {
        super(object);
		createMembers();
	}
	
	private void createMembers()
    {
        setVersion(MmlVersion.getVersion());
        setUseDeprecated(MmlVersion.getDeprecated());
    }

    private void destroyMembers()
    {
        setVersion(0);
        setUseDeprecated(false);
    }

    private void copyMembers(MmlMath mml)
    {
        setVersion(mml.getVersion());
        setUseDeprecated(mml.getDeprecated());
    }

    protected void createObject()
    {
		setTargetObject(new MmlMath());
	}
	
	protected void copyObject()
    {
        MmlMath other = (MmlMath) getSourceObject();
		setTargetObject(new MmlMath(other));
    }
	
	protected void destroyObject()
    {
        destroyMembers();
        super.destroyObject();
    }
	
	protected IObject createObject(IObject object)
    {
        return (new MmlMath(object));
    }

	/**
	 * Looks only at explicitly set attributes: in version 1 only mode, otherwise display, and mode
	 * only when display is absent and deprecated syntax is allowed.
	 */
	private XSymbol getExplicitDisplayStyle()
    {
        XSymbol display = null;
        XSymbol mode = null;
        if (useVersion1())
        {
            mode = explicitAttributeValue(MmlSymbol._mode);
        }
        else
        {
            display = explicitAttributeValue(MmlSymbol._display);
            if (display == null && useDeprecated())
                mode = explicitAttributeValue(MmlSymbol._mode);
        }
        if (display == MmlSymbol._block || mode == MmlSymbol._display)
            return MmlSymbol._true;
        else
            return MmlSymbol._false;
    }

	/**
	 * Resolution order outside version 1: explicit display, then deprecated mode, then the CSS
	 * display style, then the general display attribute; e.g. with no display or mode attribute
	 * and CSS display:block the result is true.
	 */
	protected XSymbol getDisplayStyle()
	{
        XSymbol display = null;
        XSymbol mode = null;
        XSymbol style = null;
        if (useVersion1())
        {
            mode = getAttValue(MmlSymbol._mode);
        }
        else
        {
            display = explicitAttributeValue(MmlSymbol._display);
            if (display == null && useDeprecated())
                mode = explicitAttributeValue(MmlSymbol._mode);
            if (display == null && mode == null)
                style = getStyleValue(CssSymbol._display);
            if (display == null && mode == null && style == null)
                display = getAttValue(MmlSymbol._display);
        }
        if (display == MmlSymbol._block || mode == MmlSymbol._display)
            return MmlSymbol._true;
        else
        if (style == CssSymbol._block)
            return MmlSymbol._true;
        else
            return MmlSymbol._false;
	}
	
	protected XSymbol getScriptLevel()
	{
		// The root always starts at script level 0.
		return intToAtt(0);
	}
	
	protected XSymbol computeAttributeValue(XSymbol att)
    {
		if (att == MmlSymbol._displaystyle)
			return getDisplayStyle();
        else
        if (att == MmlSymbol._scriptlevel)
			return getScriptLevel();
        else
		if (att == MmlSymbol._scriptminsize)
			return MmlSymbol.get(getDefaultMinSize().getName());
		else
		if (att == MmlSymbol._fontsize || att == MmlSymbol._mathsize)
			return MmlSymbol.get(getDefaultFontSize().getName());
		else
			return super.computeAttributeValue(att);
	}

	/**
	 * Gives the same root defaults as computeAttributeValue, but returns null for every other
	 * attribute instead of deferring to the superclass.
	 */
	protected XSymbol inferAttributeValue(XSymbol att, MmlElement parent)
	{
		if (att == MmlSymbol._displaystyle)
			return getDisplayStyle();
		else
        if (att == MmlSymbol._scriptlevel)
			return getScriptLevel();
		else
        if (att == MmlSymbol._scriptminsize)
			return MmlSymbol.get(getDefaultMinSize().getName());
		else
        if (att == MmlSymbol._fontsize || att == MmlSymbol._mathsize)
			return MmlSymbol.get(getDefaultFontSize().getName());
		else
			return null;
	}

    public void setAttribute(String nameString, String valueString) throws DOMException
    {
        super.setAttribute(nameString, valueString);
        XSymbol attName = MmlSymbol.get(nameString);
        XSymbol attValue = MmlSymbol.get(valueString);
        int versionNum = 0;
        // A version number comes either from the version attribute or from an "other" value
        // starting with "version"; a parsed result of 0 leaves the current version unchanged.
        if (attName == MmlSymbol._version)
            versionNum = MmlVersion.parseVersion(valueString);
        if (attName == MmlSymbol._other && valueString != null && valueString.startsWith("version"))
            versionNum = MmlVersion.parseVersion(valueString);
        if (versionNum != 0)
            setVersion(versionNum);
        if (attName == MmlSymbol._deprecated)
            setUseDeprecated(attValue == MmlSymbol._true);
        // The factory is updated on each attribute set, even for unrelated attributes.
        MmlFactory.setVersion(getVersion(), getDeprecated());
    }

    public void checkMml()
    {
        // The parent check runs only when this element is nested inside another MathML element.
        if (getMmlParent() != null)
            checkMmlParent();
        checkMmlRow();
    }

    protected void styleMml()
    {
        if (getExplicitDisplayStyle() == MmlSymbol._true)
        {
            XSymbol blockStyle = CssSymbol._block;
            addStyleRule(CssSymbol._display, blockStyle);
            XSymbol autoStyle = CssSymbol._auto;
            addStyleRule(CssSymbol._margin_left, autoStyle);
            addStyleRule(CssSymbol._margin_right, autoStyle);
            // Block display centers the formula with auto side margins and adds 2ex above and
            // below.
            XSymbol verticalStyle = CssSymbol.get("2ex");
            addStyleRule(CssSymbol._margin_top, verticalStyle);
            addStyleRule(CssSymbol._margin_bottom, verticalStyle);
        }
        // The rules are added before the inherited styling runs.
        super.styleMml();
    }

    private MmlDocument getMmlDocument()
    {
        return (MmlDocument) getOwnerDocument();
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int versionNum)
    {
        this.version = versionNum;
    }

    public boolean getDeprecated()
    {
        return useDeprecated;
    }

    public void setUseDeprecated(boolean deprecated)
    {
        this.useDeprecated = deprecated;
    }

    public XSymbol getDefaultFontSize()
    {
        return getMmlDocument().getDefaultFontSize();
    }

    public XSymbol getDefaultMinSize()
    {
        return getMmlDocument().getDefaultMinSize();
    }

    public void composeCopy(GenContext context, INode menode)
    {
        super.composeCopy(context, menode);
        MmlMath other = MmlNode.toMmlMath((MmlNode) menode);
        copyMembers(other);
    }

    public void redrawContent(GenContext context)
    {
		// Only an explicit overflow value acts; any other value leaves the renderer's scroll bars
		// and font scaling as they were.
		XSymbol overflowAtt = explicitAttributeValue(MmlSymbol._overflow);
		if (overflowAtt == MmlSymbol._scroll)
			(context.getView()).getRenderer().enableScrollBars(true);
		if (overflowAtt == MmlSymbol._truncate)
			(context.getView()).getRenderer().enableScrollBars(false);
		if (overflowAtt == MmlSymbol._scale)
			context.getView().getRenderer().enableFontScale(true);
    }
}
