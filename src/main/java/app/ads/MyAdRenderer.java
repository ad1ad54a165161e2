/*
 * Draws the in-house banner that ends AdManager's fallback chain. addBanner and addRecBanner
 * inflate a layout, fill it from a randomly picked AdResourceLoader resource and add it to the
 * container. A tap opens that resource's URL with a view intent, then runs the caller's listener,
 * which in AdManager reloads the banner. The resource is picked once per view, so the URL opened
 * belongs to the same resource as the icon and title shown.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.janeproject.calcandmemo.R;
import kotlin.random.Random;

public final class MyAdRenderer {
    public final void addBanner(final Context context, ViewGroup baseViewGroup, final View.OnClickListener onClickListener) {
        // Inflated with attachToRoot false so it gets the container's layout params, then added
        // explicitly after being filled.
        final View view = LayoutInflater.from(context).inflate(R.layout.ad_myad_banner, baseViewGroup, false);
        final AdResourceLoader.AdResource resource = loadResource(context);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageDrawable(resource.getIcon());
        ((TextView) view.findViewById(R.id.title)).setText(resource.getTitle());
        ((RelativeLayout) view.findViewById(R.id.base_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MyAdRenderer.onBannerClick(MyAdRenderer.this, context, resource, onClickListener, v);
            }
        });
        baseViewGroup.addView(view);
    }

    /**
     * nextInt(0, 4) excludes its upper bound and yields 0 to 3; each of those values loads a
     * different AdProject through a fresh AdResourceLoader.
     */
    private final AdResourceLoader.AdResource loadResource(Context context) {
        AdResourceLoader.AdResource resource;
        int index = Random.Default.nextInt(0, 4);
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        resource = new AdResourceLoader().load(context, AdProject.JANE_PROJECT);
                    } else {
                        resource = new AdResourceLoader().load(context, AdProject.EOLZ_NAVI);
                    }
                } else {
                    resource = new AdResourceLoader().load(context, AdProject.ALOHA_NAVI);
                }
            } else {
                resource = new AdResourceLoader().load(context, AdProject.TEMPLATE_M);
            }
        } else {
            resource = new AdResourceLoader().load(context, AdProject.CALMEMO);
        }
        return resource;
    }

    public final void openUrl(Context context, String url) {
        // A null or empty URL opens nothing, but the click helpers still run the caller's listener
        // afterwards.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Callers pass a base context rather than an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the URL first, then hands the tap on; a null listener only skips the second step.
     */
    private static final void onRecBannerClick(MyAdRenderer renderer, Context context, AdResourceLoader.AdResource resource, View.OnClickListener onClickListener, View view) {
        renderer.openUrl(context, resource.getUrl());
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    /**
     * Same order as onRecBannerClick, for the short banner.
     */
    private static final void onBannerClick(MyAdRenderer renderer, Context context, AdResourceLoader.AdResource resource, View.OnClickListener onClickListener, View view) {
        renderer.openUrl(context, resource.getUrl());
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    /**
     * Like addBanner plus a body text. base_layout and base_bottom share one click handler, so
     * either area opens the same URL.
     */
    public final void addRecBanner(final Context context, ViewGroup baseViewGroup, final View.OnClickListener onClickListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ad_myad_rec, baseViewGroup, false);
        final AdResourceLoader.AdResource resource = loadResource(context);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageDrawable(resource.getIcon());
        ((TextView) view.findViewById(R.id.title)).setText(resource.getTitle());
        ((TextView) view.findViewById(R.id.body)).setText(resource.getBody());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MyAdRenderer.onRecBannerClick(MyAdRenderer.this, context, resource, onClickListener, v);
            }
        };
        ((RelativeLayout) view.findViewById(R.id.base_layout)).setOnClickListener(clickListener);
        ((RelativeLayout) view.findViewById(R.id.base_bottom)).setOnClickListener(clickListener);
        baseViewGroup.addView(view);
    }

    /**
     * Resolves the string resource and goes through openUrl, so an empty string opens nothing.
     */
    public final void openUrlFromResource(Context context, int stringId) {
        openUrl(context, context.getString(stringId));
    }
}
