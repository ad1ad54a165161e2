/*
 * Static int constants, one per attribute name, for code that needs an attribute id as a
 * compile-time value; the class has no behaviour and nothing here computes the values. As public
 * static final ints they are inlined into the code that uses them, so a changed value reaches only
 * callers that are recompiled.
 */
package res;

/**
 * Attribute ids used for resource lookups. Each value must equal the id the app's resource table
 * assigns to that name, or lookups resolve to the wrong attribute.
 */
public final class CoreAttr {

    public static final int alpha = 2130968626;
    public static final int font = 2130969027;
    public static final int fontProviderAuthority = 2130969029;
    public static final int fontProviderCerts = 2130969030;
    public static final int fontProviderFetchStrategy = 2130969031;
    public static final int fontProviderFetchTimeout = 2130969032;
    public static final int fontProviderPackage = 2130969033;
    public static final int fontProviderQuery = 2130969034;
    public static final int fontProviderSystemFontFamily = 2130969035;
    public static final int fontStyle = 2130969036;
    public static final int fontVariationSettings = 2130969037;
    public static final int fontWeight = 2130969038;
    public static final int lStar = 2130969130;
    public static final int nestedScrollViewStyle = 2130969322;
    public static final int queryPatterns = 2130969395;
    public static final int shortcutMatchRequired = 2130969441;
    public static final int ttcIndex = 2130969671;
}
