package kw.gov.csc.diwani.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.Document;
import io.realm.RealmResults;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.fragments.PublicAdsListFragment.OnPublicAdInteractionListener;

/** The public ads: thumbnail, title, date and text; a tap hands the ad and its thumbnail to the listener. */
public class PublicAdsAdapter extends RecyclerView.Adapter<PublicAdsAdapter.ViewHolder> {

    private final RealmResults<Document> ads;
    private final OnPublicAdInteractionListener listener;

    public PublicAdsAdapter(RealmResults<Document> ads, OnPublicAdInteractionListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Document ad = ads.get(position);
        holder.title.setText(ad.getDescription());
        holder.date.setText(ad.getCreatedDate());
        holder.body.setText(ad.getBody());
        Glide.with(holder.image).load(ad.getDocPathThumb()).placeholder(R.drawable.progress_animation).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdSelected(ad, holder.image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, date, body;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.itemImage);
            title = view.findViewById(R.id.itemTitle);
            date = view.findViewById(R.id.itemDate);
            body = view.findViewById(R.id.itemBody);
        }
    }
}
