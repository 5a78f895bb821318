package kw.gov.csc.diwani.adapters;

import app.model.Document;
import io.realm.RealmResults;
import kw.gov.csc.diwani.fragments.PublicNewsListFragment.OnNewsListInteractionListener;

/** The public news: thumbnail, title, date and text; a tap hands the news item to the listener. */
public class PublicNewsAdapter extends ThumbnailAdapter<Document> {

    private final OnNewsListInteractionListener listener;

    public PublicNewsAdapter(RealmResults<Document> news, OnNewsListInteractionListener listener) {
        super(news);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, final Document item) {
        show(holder, item.getDescription(), item.getCreatedDate(), item.getBody(), item.getDocPathThumb());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNewsSelected(item);
            }
        });
    }
}
