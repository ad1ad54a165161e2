/*
 * Lists link cards with an icon, title and subtitle, and opens the card's URL when it is tapped.
 * Binding fills the LinkViewHolder views from the item at the bound position and sets a listener
 * holding that position. The click handler looks the item up again by that position and passes its
 * URL, with the adapter's context, to CalcUtils.openUrl. setItems swaps the list without notifying
 * the view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdResourceLoader;

import app.binding.PartsAppCardBinding;

import holders.LinkViewHolder;

import java.util.ArrayList;

import app.calc.util.CalcUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Recyclerview list model Adapter used to show all the Ads items.
 * Its constructor takes a Context, which is used to open
 * the link of a clicked item
 *
 * @param context used to open the link of a clicked item
 */
public final class LinkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context passed to openUrl, held for the adapter's whole lifetime.
     */
    private final Context context;

    private ArrayList<AdResourceLoader.AdResource> items;

    public LinkListAdapter(Context context) {

        this.context = context;

        this.items = new ArrayList<>();
    }

    public final void setItems(ArrayList<AdResourceLoader.AdResource> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every holder comes from onCreateViewHolder as a LinkViewHolder, so this cast holds.
        LinkViewHolder linkHolder = (LinkViewHolder)holder;
        linkHolder.getIconView().setImageDrawable(this.items.get(position).getIcon());
        linkHolder.getTitleView().setText(this.items.get(position).getTitle());
        linkHolder.getSubtitleView().setText(this.items.get(position).getSubtitle());
        linkHolder.getContainer().setOnClickListener(view -> onLinkClick(this, position,  view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        PartsAppCardBinding binding = PartsAppCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LinkViewHolder(binding);
    }

    private static final void onLinkClick(LinkListAdapter adapter, final int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Looks the item up at click time, so the list must still hold that position. A null URL
        // does nothing.
        String url = adapter.items.get(position).getUrl();
        if (url != null) {
            new CalcUtils().openUrl(adapter.context, url);
        }
    }
}
