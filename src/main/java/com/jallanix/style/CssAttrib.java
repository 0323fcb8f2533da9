/*
 * Validates CSS property values for a given attribute symbol and splits them into parts. The
 * static entry points pass every request to one shared instance. That instance loads the value
 * text into its inherited scanning buffer, rewinds to the start, and calls a check_ or extract_
 * method whose suffix CssAttInfo supplies for the attribute. Check methods walk the text with the
 * inherited scanXml helpers and the private scanCss helpers, and succeed only when the whole
 * string is consumed. Extract methods walk it the same way and return an XList of the recognized
 * pieces, with default symbols in place of absent parts. The buffer position and the current
 * attribute live in instance fields, so both dispatchers are synchronized on that shared instance.
 */
package com.jallanix.style;

import com.jallanix.parse.XmlBuffer;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class CssAttrib extends XmlBuffer
{
    /**
     * Single instance used by both static entry points; its buffer and att field are overwritten
     * on every call, so all use goes through the synchronized check and extract.
     */
    private static CssAttrib target=new CssAttrib();
    /**
     * Attribute being processed, set by init and read by handlers that look up its keyword list
     * through CssAttInfo.getEnum.
     */
    private XSymbol att =null;

    public static boolean checkValue(XSymbol att,XSymbol data)
    {
        return target.check(att,data);
    }

    public static XList extractValues(XSymbol att,XSymbol data)
    {
        return target.extract(att,data);
    }

//---------------------------------------------------------------

    private void init(XSymbol a,XSymbol data)
    {
        // The position must go back to 0 because the shared instance still holds where the
        // previous value ended.
        att=a; setData(data.getName()); setPosition(0);
    }

    private XSymbol get(int npos)
    {
        // Builds a symbol from the text between npos and the current position, so callers save the
        // position before a scan and call this after it succeeds to capture exactly the matched
        // token.
        return CssSymbol.get(getString(npos,getPosition()));
    }

//---------------------------------------------------------------

    private synchronized boolean check(XSymbol a, XSymbol data)
    {
        // A missing attribute or value counts as acceptable rather than invalid.
        if(a ==null || data==null) return true;
        init(a,data);
        // The handler name is check_ plus the attribute's check kind; any result that is not a
        // Boolean, including null, is reported as invalid.
        Object o=invoke("check_"+ CssAttInfo.getCheck(a));
        return o instanceof Boolean ?
                ((Boolean)o).booleanValue() : false;
    }

    private synchronized XList extract(XSymbol a,XSymbol data)
    {
        if(a ==null || data==null) return null;
        init(a,data);
        // Same dispatch with the extract_ prefix; a result that is not an XList becomes null,
        // which callers cannot tell apart from a parse failure.
        Object o=invoke("extract_"+CssAttInfo.getExtract(a));
        return (o instanceof XList) ? ((XList)o) : null;
    }

//---------------------------------------------------------------
//common case analysers:

    private boolean scanCssURL()
    {
        // The keyword none is accepted in place of a url(...) reference.
        if(scanXmlEnum(new String[]{"none"})) return true;
        int pos=getPosition();
        if(!scanXmlFn("url")) return false;
        // The closing parenthesis is searched from the position before url, so the contents are
        // skipped whole; if none is found, indexOf gives -1, the position is restored and the scan
        // fails.
        int epos=getData().indexOf(')',pos);
        setPosition(epos>pos ? epos+1 : pos);
        return epos>pos;
    }

    private boolean scanCssColorValue()
    {
        // A component is a number optionally followed by %, so both rgb(255,0,0) and
        // rgb(100%,0%,0%) pass.
        if(!scanXmlNumber()) return false;
        scanXmlEnum(new String[]{"%"});
        return true;
    }

    private boolean scanCssRGB()
    {
        int pos=getPosition();
        if(!scanXmlFn("rgb")) return false;
        boolean ok=
                scanCssColorValue() && scanXmlChar(',') &&
                scanCssColorValue() && scanXmlChar(',') &&
                scanCssColorValue() && scanXmlChar(')');
        // On failure the position is put back before rgb, so the next alternative in scanCssColor
        // retries from the same spot.
        if(!ok) setPosition(pos); return ok;
    }

    private boolean scanCssColor()
    {
        return
                scanXmlRGB()     ||     //#RRGGBB
                scanCssRGB()     ||     //rgb(r,g,b)
                scanXmlColor()   ;
    }

    /**
     * Same order as scanCssColor with transparent added, so only background colors accept that
     * keyword.
     */
    private boolean scanCssBgColor()
    {
        return
                scanXmlRGB()     ||     //#RRGGBB
                scanCssRGB()     ||     //rgb(r,g,b)
                scanXmlEnum(new String[]{"transparent"})  ||
                scanXmlColor()   ;
    }

    private boolean scanCssLength()
    {
        return scanXmlSize(new String[]{
            "em","ex","px","in","cm","mm","pt","pc"
        });
    }

    private boolean scanCssPercent()
    {
        return scanXmlSize(new String[]{"%"});
    }

    /**
     * A position is one or two sizes, or a keyword that is either last or followed by a second
     * keyword. The pairing rejects two keywords on the same axis: left top and center right pass,
     * while left right fails.
     */
    private boolean scanCssPos()
    {
        String[] center=new String[]{"center"};
        String[] horiz=new String[] {"left","right" };
        String[] vert =new String[] {"top","bottom" };
        if(scanXmlSize())
        {
            // The second size is optional, so a single size is already a full position.
            scanXmlSize(); return true;
        }
        if(scanXmlEnum(center))
            return scanXmlEnum(center) || scanXmlEnum(horiz) || scanXmlEnum(vert) || scanXmlDone() ;
        if(scanXmlEnum(horiz))
            return scanXmlEnum(center) || scanXmlEnum(vert)  || scanXmlDone() ;
        if(scanXmlEnum(vert))
            return scanXmlEnum(center) || scanXmlEnum(horiz) || scanXmlDone() ;
        return false;
    }

    private boolean scanCssLine()
    {
        // A line height is a size, a bare number, or normal.
        return scanXmlSize() || scanXmlNumber() || scanXmlEnum(new String[]{"normal"});
    }

//---------------------------------------------------------------
//check methods: return true if full string matches

    public boolean check_any()
    {
        return true;
    }

    public boolean check_enum()
    {
        String[] sNew=CssAttInfo.getEnum(att);
        // Exactly one keyword from the list CssAttInfo keeps for the current attribute must make
        // up the whole value.
        return scanXmlEnum(sNew) && scanXmlDone();
    }

    public boolean check_family()
    {
        return check_any();
    }

    public boolean check_size()
    {
        String[] sX=CssAttInfo.getEnum(att);
        return (scanXmlSize() || scanXmlEnum(sX)) && scanXmlDone();
    }

    public boolean check_color()
    {
        return scanCssColor() && scanXmlDone();
    }

    public boolean check_bgcolor()
    {
        return scanCssBgColor() && scanXmlDone();
    }

    public boolean check_colors()
    {
        // Each pass consumes one color, and one to four colors must fill the value; #FF0000 red
        // passes with nCount 2.
        int nCount=0;
        while(scanCssColor()) nCount++;
        return (1<=nCount && nCount<=4) && scanXmlDone();
    }

    public boolean check_font()
    {
        boolean bStyle=false,bVariant=false,bWeight=false;
        String[] sNorm  =new String[] {"normal"};
        String[] sStyle =CssAttInfo._font_style;
        String[] sVariant=CssAttInfo._font_variant;
        String[] sWeight =CssAttInfo._font_weight;
        // Style, variant and weight keywords may come first in any order, each once, while normal
        // may repeat; the first word that fits none of them ends the loop and is then read as the
        // font size.
        while(!scanXmlDone())
        {
            if(scanXmlEnum(sNorm)) continue;
            if(!bStyle   && scanXmlEnum(sStyle )) bStyle=true;  else
            if(!bVariant && scanXmlEnum(sVariant)) bVariant=true; else
            if(!bWeight  && scanXmlEnum(sWeight )) bWeight=true; else
                break;
        }
        String[] sSize =CssAttInfo._font_size;
        if(!(scanXmlSize() || scanXmlEnum(sSize))) return false;
        if(scanXmlChar('/') && !scanCssLine()) return false;
        // If nothing follows the size, the family is missing and the value is invalid; any
        // remaining text is accepted as the family. bold 12px/14px serif passes, and bold 12px
        // fails.
        if( scanXmlDone()) return false;
        return check_family();
    }

    public boolean check_url()
    {
        return scanCssURL() && scanXmlDone();
    }

    public boolean check_pos()
    {
        return scanCssPos() && scanXmlDone();
    }

    public boolean check_bg()
    {
        // Each flag marks a part already seen, so every part may appear at most once and in any
        // order; ok records whether the last token matched.
        boolean ok=false,cc=false,ii=false,rr=false,tt=false,pp=false;
        String[] srep   =CssAttInfo._background_repeat;
        String[] satt =CssAttInfo._background_attachment;
        while ( !scanXmlDone() )
        {
            if(!cc && scanCssBgColor()) { cc=true;ok=true; continue; }
            if(!ii && scanCssURL())   { ii=true;ok=true; continue; }
            if(!rr && scanXmlEnum(srep))  { rr=true;ok=true; continue; }
            if(!tt && scanXmlEnum(satt))  { tt=true;ok=true; continue; }
            if(!pp && scanCssPos())   { pp=true;ok=true; continue; }
            ok=false; break;
        }
        // Empty input leaves ok false, and an unmatched token ends the loop with ok false.
        return ok;
    }

    public boolean check_space()
    {
        String[] sNew=new String[] {"normal"};
        return (scanCssLength() || scanXmlEnum(sNew)) && scanXmlDone();
    }

    public boolean check_decor()
    {
        String[] sNew=new String[] {"none"};
        String[] sX=CssAttInfo.getEnum(att);
        // none must stand alone; otherwise at least one keyword from the attribute's list is
        // required, and more may follow, repeats included.
        if(scanXmlEnum(sNew)) return scanXmlDone();
        if(!scanXmlEnum(sX)) return false;
        while(scanXmlEnum(sX)) ;
        return scanXmlDone();
    }

    public boolean check_valign()
    {
        String[] sNew=CssAttInfo.getEnum(att);
        return (scanCssPercent() || scanXmlEnum(sNew)) && scanXmlDone();
    }

    public boolean check_indent()
    {
        return check_padding();
    }

    public boolean check_line()
    {
        return scanCssLine() && scanXmlDone();
    }

    public boolean check_margin()
    {
        String[] sNew=new String[] {"auto"};
        return (scanXmlSize() || scanXmlEnum(sNew)) && scanXmlDone();
    }

    public boolean check_margins()
    {
        // auto counts as a value here, so auto 10px is two of the one to four allowed.
        int n=0; String[] sMax=new String[] {"auto"};
        while(scanXmlSize() || scanXmlEnum(sMax)) n++;
        return (1<=n && n<=4) && scanXmlDone();
    }

    public boolean check_padding()
    {
        // Only a size is allowed, with no keyword; check_indent reuses this rule.
        return scanXmlSize() && scanXmlDone();
    }

    public boolean check_paddings()
    {
        int n=0;
        while(scanXmlSize()) n++;
        return (1<=n && n<=4) && scanXmlDone();
    }

    public boolean check_border()
    {
        String[] sNew=CssAttInfo._border_width;
        return (scanCssLength() || scanXmlEnum(sNew)) && scanXmlDone();
    }

    public boolean check_borders()
    {
        String[] sX=CssAttInfo.getEnum(att);
        int n=0;
        while(scanCssLength() || scanXmlEnum(sX)) n++;
        return (1<=n && n<=4) && scanXmlDone();
    }

    public boolean check_style()
    {
        String[] sNew=CssAttInfo._border_width;
        String[] stle=CssAttInfo._border_style;
        boolean wd=false,st=false,cl=false,ok=false;
        // Width, style and color may come in any order, each at most once. A repeated or unknown
        // token rejects the value at once, and an empty value gives false. 1px solid red passes.
        while(!scanXmlDone())
        {
            if(!wd && (scanCssLength()||scanXmlEnum(sNew)))
            { wd=true; ok=true; continue; }
            if(!st && scanXmlEnum(stle))
            { st=true; ok=true; continue; }
            if(!cl && scanCssColor())
            { cl=true; ok=true; continue; }
            return false;
        }
        return ok;
    }

    public boolean check_styles()
    {
        String[] sX=CssAttInfo.getEnum(att);
        int n=0;
        while(scanXmlEnum(sX)) n++;
        return (1<=n && n<=4) && scanXmlDone();
    }

    public boolean check_width()
    {
        return check_margin();
    }

    public boolean check_height()
    {
        String[] sNew=new String[] {"auto"};
        return (scanCssLength() || scanXmlEnum(sNew)) && scanXmlDone();
    }

    public boolean check_list()
    {
        boolean at=false,au=false,ap=false,an=false;
        String[] sNew=new String[] {"none"};
        String[] styp=CssAttInfo._list_style_type;
        String[] spos=CssAttInfo._list_style_position;
        while(!scanXmlDone())
        {
            // none may appear any number of times and counts as a valid part; type, image and
            // position may each appear only once.
            if(scanXmlEnum(sNew)) { an=true; continue; }
            if(!at && scanXmlEnum(styp)) { at=true; continue;} else
            if(!au && scanCssURL() )     { au=true; continue;} else
            if(!ap && scanXmlEnum(spos)) { ap=true; continue;} else
                return false;
        }
        return at || au || ap || an;
    }

//---------------------------------------------------------------
//extract methods return XList of scanned values

    public XList extract_font()
    {
        //font-style  font-variant  font-weight  font-size line-height family
        XSymbol fstyle   =null;
        XSymbol fvariant =null;
        XSymbol fweight  =null;
        XSymbol ffsize   =null;
        XSymbol lline    =null;
        XSymbol ffamily  =null;
        int p;

        String[] sNorm   =new String[] {"normal"};
        String[] sStyle  =CssAttInfo._font_style;
        String[] sVariant=CssAttInfo._font_variant;
        String[] sWeight =CssAttInfo._font_weight;

        while(!scanXmlDone())
        {
            p=getPosition();
            // normal fills whichever of style, variant and weight are still unset; for bold
            // normal, weight keeps bold and the other two become normal.
            if(scanXmlEnum(sNorm))
            {
                if(fstyle==null)   fstyle  =CssSymbol._normal;
                if(fvariant==null) fvariant=CssSymbol._normal;
                if(fweight==null)  fweight =CssSymbol._normal;
                continue; }
            if(fstyle==null   && scanXmlEnum(sStyle  )) { fstyle  =get(p);continue;} else
            if(fvariant==null && scanXmlEnum(sVariant)) { fvariant=get(p);continue;} else
            if(fweight==null  && scanXmlEnum(sWeight )) { fweight =get(p);continue;} else
                break;  //not normal/style/variant/weight
        }

        String[] sSize =CssAttInfo._font_size;
        p=getPosition();
        // A size is required; a line height is read only after a slash, and a slash without a
        // valid line height makes the whole extraction fail.
        if(scanXmlSize() || scanXmlEnum(sSize))
        {
            ffsize=get(p);
            if(scanXmlChar('/'))
            {
                p=getPosition();
                if(!scanCssLine()) return null;
                lline=get(p);
            }
        }
        else return null;

        if(scanXmlDone()) return null;

        // The family is all the text left from the current position, taken as one symbol without
        // further parsing.
        ffamily=CssSymbol.get(getString(getPosition()));
        if(fstyle  ==null) fstyle  =CssSymbol._normal;
        if(fvariant==null) fvariant=CssSymbol._normal;
        if(fweight ==null) fweight =CssSymbol._normal;
        if(lline   ==null) lline   =CssSymbol._normal;
        // The result order is style, variant, weight, size, line height, family, with normal in
        // any slot the value left out.
        XList lst=new XList();
        lst.addTail(fstyle  );
        lst.addTail(fvariant);
        lst.addTail(fweight );
        lst.addTail(ffsize  );
        lst.addTail(lline   );
        lst.addTail(ffamily );
        return lst;
    }

    public XList extract_bg()
    {
        XSymbol ccolor=null,iimage=null,rrep=null,ttrn=null,ll=null;
        int p;
        String[] srep=CssAttInfo._background_repeat;
        String[] satt=CssAttInfo._background_attachment;
        while(!scanXmlDone())
        {
            // Parts are tried in this order and each slot is filled at most once, so an unknown or
            // repeated part returns null rather than a partial list.
            p=getPosition();
            if(ccolor==null && scanCssBgColor())  { ccolor=get(p); continue; } else
            if(iimage==null && scanCssURL())      { iimage=get(p); continue; } else
            if(rrep  ==null && scanXmlEnum(srep)) { rrep  =get(p); continue; } else
            if(ttrn  ==null && scanXmlEnum(satt)) { ttrn  =get(p); continue; } else
            if(ll    ==null && scanCssPos())      { ll    =get(p); continue; } else
                return null;
        }
        // Missing parts get defaults: transparent, none, repeat, scroll, and the default
        // CssAttInfo keeps for background-position.
        if(ccolor==null) ccolor=CssSymbol._transparent;
        if(iimage==null) iimage=CssSymbol._none;
        if(rrep  ==null) rrep  =CssSymbol._repeat;
        if(ttrn  ==null) ttrn  =CssSymbol._scroll;
        if(ll    ==null) ll    =CssAttInfo.getDefault(CssSymbol._background_position);
        XList lst=new XList();
        lst.addTail(ccolor);
        lst.addTail(iimage);
        lst.addTail(rrep  );
        lst.addTail(ttrn  );
        lst.addTail(ll    );
        return lst;
    }

    public XList extract_four()
    {
        //margin,padding,...
        XList           lst=new XList();
        while(!scanXmlDone())
        {
            int p=getPosition();
            // An rgb(...) color is taken as one unit up to the next closing parenthesis. If there
            // is none, indexOf gives -1, the position becomes 0, and the next check returns null.
            if(scanXmlFn("rgb"))
                setPosition(getData().indexOf(')',p)+1);
            else scanXmlToken();
            // A step that did not advance means nothing recognizable is left, and returning null
            // here also keeps the loop from spinning.
            if(getPosition()<=p) return null;
            lst.addTail(get(p));
        }
        // Pads the list to four values by copying earlier ones: a gives a a a a, a b gives a b a
        // b, and a b c gives a b c b.
        int n=lst.getCount();
        if(n<1) return null;
        if(n<2) lst.addTail(lst.getNth(0));
        if(n<3) lst.addTail(lst.getNth(0));
        if(n<4) lst.addTail(lst.getNth(1));
        return lst;
    }

    public XList extract_style()
    {
        XSymbol ww=null,ss=null,cc=null;
        int p;
        String[] sNew=CssAttInfo._border_width;
        String[] stle=CssAttInfo._border_style;
        while(!scanXmlDone())
        {
            p=getPosition();
            if(ww==null && (scanCssLength()||scanXmlEnum(sNew))) { ww=get(p);continue;} else
            if(ss==null && scanXmlEnum(stle)) { ss=get(p);continue;} else
            if(cc==null && scanCssColor())    { cc=get(p);continue;} else
                return null;
        }
        // A missing width defaults to medium and a missing style to none. A color is appended only
        // when given, so the list holds two or three entries.
        if(ww==null) ww=CssSymbol._medium;
        if(ss==null) ss=CssSymbol._none;
        XList lst=new XList();
        lst.addTail(ww);
        lst.addTail(ss);
        if(cc!=null)
            lst.addTail(cc);
        return lst;
    }

    public XList extract_list()
    {
        XSymbol tt=null,uu=null,pp=null;
        int p;
        String[] sNew=new String[] {"none"};
        String[] styp=CssAttInfo._list_style_type;
        String[] spos=CssAttInfo._list_style_position;
        while(!scanXmlDone())
        {
            p=getPosition();
            // none sets type and image to none only if they are still unset, and it may repeat.
            if(scanXmlEnum(sNew))             { if(tt==null)tt=CssSymbol._none;
                                                if(uu==null)uu=CssSymbol._none; continue; } else
            if(tt==null && scanXmlEnum(styp)) { tt=get(p); continue; } else
            if(uu==null && scanCssURL())      { uu=get(p); continue; } else
            if(pp==null && scanXmlEnum(spos)) { pp=get(p); continue; } else
                return null;
        }
        // Absent parts default to disc, none and outside; the list order is type, image, position.
        if(tt==null) tt=CssSymbol._disc;
        if(uu==null) uu=CssSymbol._none;
        if(pp==null) pp=CssSymbol._outside;
        XList lst=new XList();
        lst.addTail(tt);
        lst.addTail(uu);
        lst.addTail(pp);
        return lst;
    }

}
