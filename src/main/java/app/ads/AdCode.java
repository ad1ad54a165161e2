/*
 * Holds one banner slot's three ad unit ids in final fields set once by the constructor, one per
 * network; any of them may be null, and each getter returns its id unchanged.
 */
package app.ads;

/**
 * The ad unit ids of one banner slot, one per network. A null id makes AdManager skip that
 * network.
 */
public final class AdCode {
    private final String appLovinId;
    private final String adgeneId;
    private final String zucksId;

    public AdCode(String appLovinId, String adgeneId, String zucksId) {
        this.appLovinId = appLovinId;
        this.adgeneId = adgeneId;
        this.zucksId = zucksId;
    }

    public final String getAppLovinId() {
        return appLovinId;
    }

    public final String getAdgeneId() {
        return adgeneId;
    }

    public final String getZucksId() {
        return zucksId;
    }
}
