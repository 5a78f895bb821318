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
import kw.gov.csc.diwani.fragments.PublicNewsListFragment.OnNewsListInteractionListener;

/** The public news: thumbnail, title, date and text; a tap hands the news item to the listener. */
public class PublicNewsAdapter extends RecyclerView.Adapter<PublicNewsAdapter.ViewHolder> {

    private final RealmResults<Document> news;
    private final OnNewsListInteractionListener listener;

    public PublicNewsAdapter(RealmResults<Document> news, OnNewsListInteractionListener listener) {
        this.news = news;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Document item = news.get(position);
        holder.title.setText(item.getDescription());
        holder.date.setText(item.getCreatedDate());
        holder.body.setText(item.getBody());
        Glide.with(holder.image).load(item.getDocPathThumb()).placeholder(R.drawable.progress_animation).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewsSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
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
