/*
 * Builds one in-house ad from string arrays, picking each app's entry by the enum constant's
 * ordinal. All four arrays use the same index, so an app's title, subtitle, body and url must sit
 * at the same position in each.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.janeproject.calcandmemo.R;

/**
 * Reads one app's in-house ad (icon, title, subtitle, body, url) from the arrays of
 * values/ads.xml, indexed by the AdProject's position.
 */
public final class AdResourceLoader {
    public final AdResource load(Context context, AdProject project) {
        Resources res = context.getResources();
        // The ordinal is the index, so the third constant (ordinal 2) gets the third entry of
        // every array. Reordering the enum or an array shifts every app's text, and an array
        // shorter than the enum throws ArrayIndexOutOfBoundsException.
        int i = project.ordinal();
        return new AdResource(context.getDrawable(android.R.drawable.sym_def_app_icon),
                res.getStringArray(R.array.ad_project_titles)[i],
                res.getStringArray(R.array.ad_project_subtitles)[i],
                res.getStringArray(R.array.ad_project_bodies)[i],
                res.getStringArray(R.array.ad_project_urls)[i]);
    }

    public static final class AdResource {
        private final Drawable icon;
        private final String title;
        private final String subtitle;
        private final String body;
        private final String url;

        public AdResource(Drawable icon, String title, String subtitle, String body, String url) {
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
            this.body = body;
            this.url = url;
        }

        public final Drawable getIcon() {
            return icon;
        }

        public final String getTitle() {
            return title;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final String getBody() {
            return body;
        }

        public final String getUrl() {
            return url;
        }
    }
}
