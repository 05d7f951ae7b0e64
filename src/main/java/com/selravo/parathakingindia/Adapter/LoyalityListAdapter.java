/*
 * Shows loyalty programme entries in a RecyclerView, each row with a title and an HTML
 * description. A tap on a row reports that row's model to the OnItemClickListener given to the
 * constructor. onCreateViewHolder inflates a row into a MenuList holder. onBindViewHolder fills it
 * for a position and rebinds the click handler, so a recycled row reports its current item.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.parathakingindia.FrameWork.Utills.StringUtils;
import com.selravo.parathakingindia.Model.LoyalityModel;
import com.selravo.parathakingindia.R;

import java.util.ArrayList;
import java.util.Date;

public class LoyalityListAdapter extends RecyclerView.Adapter<LoyalityListAdapter.MenuList> {

    private Context context;
    /**
     * Callback for row taps; it receives the LoyalityModel bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(LoyalityModel item);
    }

    private final OnItemClickListener listener;

    private CardView cardView;
    private ArrayList<LoyalityModel> list;
    private Date oneWayTripDate;

    public LoyalityListAdapter(Context context, ArrayList<LoyalityModel> list, OnItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MenuList onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loyality_program,parent,false);
        MenuList menuList = new MenuList(itemLayoutView);
        return menuList;
    }

    @Override
    public void onBindViewHolder(MenuList holder, int position) {

        holder.tvHeader.setText(list.get(position).getTitle());
        // The description is set when it is non-empty and cleared otherwise.
        if(!StringUtils.isNullOrEmpty(list.get(position).getDescription())){
            holder.tvDetails.setText(Html.fromHtml(list.get(position).getDescription()));
        } else {
            holder.tvDetails.setText("");
        }

        // Runs on every bind and replaces the previous handler, so a recycled row never reports
        // the item it showed before.
        holder.bind(list.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title and details views, plus the row root that carries the click handler.
     */
    public class MenuList extends RecyclerView.ViewHolder{

        private TextView tvHeader, tvDetails;
        private View rowView;

        public MenuList(View itemView) {

            super(itemView);
            rowView = itemView;
            tvHeader = (TextView) itemView.findViewById(R.id.tv_notify_title);
            tvDetails = (TextView) itemView.findViewById(R.id.tv_notify_details);

        }

        public void bind(final LoyalityModel item, final OnItemClickListener listener) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }
}
