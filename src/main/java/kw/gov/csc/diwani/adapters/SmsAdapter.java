package kw.gov.csc.diwani.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SmsMessage;
import io.realm.RealmResults;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.fragments.SmsListFragment.OnSmsListInteractionListener;

/** The messages of one SMS group: text and send date; a tap hands the message to the listener. */
public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> {

    private final RealmResults<SmsMessage> messages;
    private final OnSmsListInteractionListener listener;

    public SmsAdapter(RealmResults<SmsMessage> messages, OnSmsListInteractionListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmsMessage message = messages.get(position);
        holder.body.setText(message.getBody());
        holder.date.setText(message.getSendDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSmsSelected(message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView body, date;

        ViewHolder(View view) {
            super(view);
            body = view.findViewById(R.id.smsBody);
            date = view.findViewById(R.id.smsDate);
        }
    }
}
