/*
 * Binds each testimonial's name and description into a row of the shared adapter_loyality_program
 * layout, one row per list entry, with no tap handling.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.TestiomonialModel;
import com.selravo.parathakingindia.R;

import java.util.ArrayList;

/**
 * RecyclerView list of reviews: who wrote each and what they wrote.
 */
public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.Row> {

    private final ArrayList<TestiomonialModel> list;

    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public ReviewListAdapter(Context context, ArrayList<TestiomonialModel> list) {
        this.list = list;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loyality_program, parent, false));
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        // Both fields are set as plain text on every bind, so a recycled row never keeps a
        // previous review.
        holder.name.setText(list.get(position).getName());
        holder.review.setText(list.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Row extends RecyclerView.ViewHolder {
        private final TextView name, review;

        public Row(View itemView) {
            super(itemView);
            // The title and details views of the shared layout hold the reviewer's name and the
            // review text.
            name = (TextView) itemView.findViewById(R.id.tv_notify_title);
            review = (TextView) itemView.findViewById(R.id.tv_notify_details);
        }
    }
}
