package kw.gov.csc.diwani.adapters;

import app.model.Document;
import io.realm.RealmResults;
import kw.gov.csc.diwani.fragments.PublicAdsListFragment.OnPublicAdInteractionListener;

/** The public ads: thumbnail, title, date and text; a tap hands the ad and its thumbnail to the listener. */
public class PublicAdsAdapter extends ThumbnailAdapter<Document> {

    private final OnPublicAdInteractionListener listener;

    public PublicAdsAdapter(RealmResults<Document> ads, OnPublicAdInteractionListener listener) {
        super(ads);
        this.listener = listener;
    }

    @Override
    void bind(final ViewHolder holder, final Document ad) {
        show(holder, ad.getDescription(), ad.getCreatedDate(), ad.getBody(), ad.getDocPathThumb());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdSelected(ad, holder.image);
            }
        });
    }
}
