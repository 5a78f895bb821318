package kw.gov.csc.diwani.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.realm.RealmResults;
import kw.gov.csc.diwani.R;

/** Base of the lists whose rows show a thumbnail, a title, a date and a text (layout item_ad). */
abstract class ThumbnailAdapter<T> extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private final RealmResults<T> items;

    ThumbnailAdapter(RealmResults<T> items) {
        this.items = items;
    }

    /** Fills the row of one item (through show) and hands a tap on it to the listener. */
    abstract void bind(ViewHolder holder, T item);

    static void show(ViewHolder holder, String title, String date, String body, String thumbnail) {
        holder.title.setText(title);
        holder.date.setText(date);
        holder.body.setText(body);
        Glide.with(holder.image).load(thumbnail).placeholder(R.drawable.progress_animation).into(holder.image);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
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
