package com.jallanix.symbols;

/**
 *  This class associates information about when elements
 *  and attributes were defined with the element or attribute.
 *
 */

public class MmlVersion {
    
    // CONSTANTS
    
    /** Denotes no version. */
    public static final int version_error = 0;
    
    /** Denotes version 1.0 of MathML. */
    public static final int version_1_0 = 100;
    
    /** Denotes version 1.01 of MathML. */
    public static final int version_1_01 = 101;
    
    /** Defines the oldest known version of MathML. */
    public static final int version_oldest = version_1_0;
    
    /** Denotes version 2.0 of MathML. */
    public static final int version_2_0 = 200;
    
    /** Denotes version 2.01 of MathML. */
    public static final int version_2_01 = 201;
    
    /** Defines the newest known version of MathML. */
    public static final int version_newest = version_2_01;
    
    /** Special version pair meaning that the object existed in all MathML versions. */
    public static final int all = makeAllVersion();
    
    /** Special version pair meaning all MathML versions from the oldest up to MathML 1.0. */
    public static final int old_1_0 = makeOldVersion(version_1_0);
    
    /** Special version pair meaning all MathML versions from the oldest up to MathML 1.01. */
    public static final int old_1_01 = makeOldVersion(version_1_01);
    
    /** Special version pair meaning all MathML versions starting with MathML 1.01. */
    public static final int new_1_01 = makeNewVersion(version_1_01);
    
    /** Special version pair meaning all MathML versions starting with MathML 2.0. */
    public static final int new_2_0 = makeNewVersion(version_2_0);
    
    /** Special version pair meaning all MathML versions starting with MathML 2.01. */
    public static final int new_2_01 = makeNewVersion(version_2_01);
    
    // UTILITY FUNCTIONS
    
    /** The constructor is private so no instances can be created. */
    private MmlVersion() {}
    
    /** Creates a version pair from a minimum and a maximum version. */
    private static int makeVersion(int min, int max) {
        // This packs min into the bits above the low 8 and max into the low 8 bits. For example,
        // all = (100<<8)+201 = 25801. Every version code must stay below 256, or max spills into
        // min.
        return (min<<8)+max;
    }
    
    /** Creates a version pair from the oldest version and
        a maximum version. */
    private static int makeOldVersion(int max) {
        return makeVersion(version_oldest,max);
    }
    
    /** Creates a version pair from a minimum version and
        the newest version. */
    private static int makeNewVersion(int min) {
        return makeVersion(min,version_newest);
    }
    
    /** Creates a version pair such that an object of this
        version existed in all MathML versions. */
    private static int makeAllVersion() {
        return makeNewVersion(version_oldest);
    }
    
    /** Returns true if the version is an old version of MathML. */
    public static boolean isVersion1(int version) {
        // version_error (0) lies outside both ranges, so it is neither version 1 nor version 2.
        return version_oldest <= version && version < version_2_0;
    }
    
    /** Return true if the version is a new version of MathML. */
    public static boolean isVersion2(int version) {
        return version_2_0 <= version && version <= version_newest;
    }
    
    /** Parses the version number, looking for 1.0, 1.01, 2.0, 2.01 or version="1.0", version="1.01", version="2.0",
     * version="2.01". The version strings may be also enclosed in single quotes.
    */
    public static int parseVersion(String s) {
        int p = 0;
        if(s.startsWith("version")) p+=7;
        // An empty string or a bare "version" throws StringIndexOutOfBoundsException here, and
        // "version=" throws on the next line.
        if(s.charAt(p)=='=') p++;
        if(s.charAt(p)=='\"' || s.charAt(p)=='\'') p++;
        // Longer prefixes are tested first because "2.0" also matches "2.01". Only a prefix is
        // checked, so "2.015" yields 2.01 and any closing quote is ignored.
        if(s.startsWith("2.01",p)) return version_2_01;
        else if(s.startsWith("2.0",p)) return version_2_0;
        else if(s.startsWith("1.01",p)) return version_1_01;
        else if(s.startsWith("1.0",p)) return version_1_0;
        else return version_error;
    }
    
    /** Returns true if the symbol version matches a given version. */
    public static boolean hasVersion(int symbolVersion, int version, boolean count_deprecated) {
        int min = symbolVersion>>8;
        // For example, old_1_0 gives min 100 and max 100. Version 200 then fails unless
        // count_deprecated is set, which drops the upper bound.
        int max = symbolVersion & 0xFF;
        if(count_deprecated)
            return min <= version;
        else
            return min <= version && version <= max;
    }
    
    /** Returns the current version to which the parser and writer should adhere. */
    public static int getVersion() {
        // An unset version (version_error) means the newest version, so setVersion(version_error)
        // restores this default.
        return version==version_error ? version_newest : version;
    }
    
    /** Sets the current version to which the parser and writer should adhere. */
    public static void setVersion(int version) {
        MmlVersion.version = version;
    }
    
    /** Returns the current setting to whether include deprecated symbols when writing. */
    public static boolean getDeprecated() {
     // While no version is set, deprecated symbols are included whatever the stored flag says.
     return version==version_error ? true : deprecated;
    }
    
    /** Sets the current setting to whether deprecated symbols should be included
        when writing. */
    public static void setDeprecated(boolean count_deprecated) {
        MmlVersion.deprecated = count_deprecated;
    }
    
    /**
     * This one setting is shared by every caller, and setVersion stores any int without checking
     * it.
     */
    private static int version = version_error;
    private static boolean deprecated = false;
}
