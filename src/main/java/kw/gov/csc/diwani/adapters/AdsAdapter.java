package kw.gov.csc.diwani.adapters;

import app.model.AdModel;
import io.realm.RealmResults;
import kw.gov.csc.diwani.fragments.AdsListFragment.OnAdSelectedListener;

/** The employee ads: thumbnail, title, date and text; a tap hands the ad and its thumbnail to the listener. */
public class AdsAdapter extends ThumbnailAdapter<AdModel> {

    private final OnAdSelectedListener listener;

    public AdsAdapter(RealmResults<AdModel> ads, OnAdSelectedListener listener) {
        super(ads);
        this.listener = listener;
    }

    @Override
    void bind(final ViewHolder holder, final AdModel ad) {
        show(holder, ad.getTitle(), ad.getCreatedDate(), ad.getBody(), ad.getDocPathThumb());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdSelected(ad, holder.image);
            }
        });
    }
}
