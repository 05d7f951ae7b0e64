/*
 * Fills a shared row layout with each notification's title and description, and hands the tapped
 * PushNotificationModel to the OnItemClickListener the caller passes in.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.PushNotificationModel;
import com.selravo.parathakingindia.R;

import java.util.ArrayList;

/**
 * RecyclerView list of notifications that reports row taps through the listener.
 */
public class PushNotificationAdapter extends RecyclerView.Adapter<PushNotificationAdapter.Row> {

    /**
     * Receives the bound item itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(PushNotificationModel item);
    }

    private final ArrayList<PushNotificationModel> list;
    private final OnItemClickListener listener;

    public PushNotificationAdapter(Context context, ArrayList<PushNotificationModel> list, OnItemClickListener listener) {
        this.list = list;
        // The listener must not be null, since every row tap calls it.
        this.listener = listener;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the loyalty program layout, whose tv_notify_title and tv_notify_details ids Row
        // looks up.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loyality_program, parent, false));
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        final PushNotificationModel item = list.get(position);
        holder.title.setText(item.getTitle());
        // The description is set as raw text here, while NotificationDetailsActivity renders the
        // same field as HTML.
        holder.details.setText(item.getDescription());
        // A new listener is attached on each bind, so a recycled row reports the item now bound to
        // it rather than the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Row extends RecyclerView.ViewHolder {
        private final TextView title, details;

        public Row(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_notify_title);
            details = (TextView) itemView.findViewById(R.id.tv_notify_details);
        }
    }
}
