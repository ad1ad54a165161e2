/*
 * Lists the in-house apps; each constant's ordinal is its index into the ad arrays.
 */
package app.ads;

/**
 * The maker's own apps shown by the in-house banner and the other-apps list. The arrays in
 * values/ads.xml follow this order.
 */
public enum AdProject {
    CALMEMO,
    TEMPLATE_M,
    ALOHA_NAVI,
    EOLZ_NAVI,
    JANE_PROJECT
}
