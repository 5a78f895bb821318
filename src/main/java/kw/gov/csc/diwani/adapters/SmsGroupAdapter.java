package kw.gov.csc.diwani.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SmsProcess;
import io.realm.RealmResults;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.fragments.SmsGroupListFragment.OnGroupSelectedListener;

/** The SMS groups (processes): name, last message and its date, and the unread count when there is one. */
public class SmsGroupAdapter extends RecyclerView.Adapter<SmsGroupAdapter.ViewHolder> {

    private final RealmResults<SmsProcess> processes;
    private final OnGroupSelectedListener listener;

    public SmsGroupAdapter(RealmResults<SmsProcess> processes, OnGroupSelectedListener listener) {
        this.processes = processes;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmsProcess process = processes.get(position);
        holder.name.setText(process.getProcessName());
        holder.body.setText(process.getBody());
        holder.date.setText(process.getSmsDate());
        Integer unread = process.getUnReadCount();
        holder.unread.setVisibility(unread != null && unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(unread));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSmsSelected(process);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, body, date, unread;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.smsGroupName);
            body = view.findViewById(R.id.smsGroupBody);
            date = view.findViewById(R.id.smsGroupDate);
            unread = view.findViewById(R.id.smsGroupUnread);
        }
    }
}
