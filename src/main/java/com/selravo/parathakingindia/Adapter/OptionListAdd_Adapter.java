/*
 * Lists selectable options in a dialog ListView with each option's title and its price to two
 * decimals. A row is greyed when its option id is a key of the static
 * AppConstants.Modifier_handler map. Selection state lives in that shared map, not in the adapter,
 * so the list reflects changes only when getView runs again, for example after
 * notifyDataSetChanged.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.parathakingindia.Constants.AppConstants;
import com.selravo.parathakingindia.Model.OptionsList;
import com.selravo.parathakingindia.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class OptionListAdd_Adapter extends BaseAdapter {

    LayoutInflater inflater;

    Context context;
    private ArrayList<OptionsList> list;
    private ArrayList<String> ModifireListonly;

    public OptionListAdd_Adapter(Context context, ArrayList<OptionsList> list) {

        this.context=context;
        this.list  = list;

        inflater = LayoutInflater.from(context);

        // Seeds the shared mod_price_total map with one entry when it is empty, so it is non-empty
        // once this constructor returns; existing entries are left alone.
        if(AppConstants.mod_price_total .size()== 0){
            AppConstants.mod_price_total.put("blank","0.001");
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0 whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ViewHolder holder = new ViewHolder();
        if (view == null) {

            view = inflater.inflate(R.layout.list_items_dialog, null, true);



            holder.linear_layout_row = (LinearLayout) view.findViewById(R.id.linear_layout_row);
            holder.optionName = (TextView) view.findViewById(R.id.tv_optionName);
            holder.optionPrize = (TextView) view.findViewById(R.id.tv_optionrates);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

       //Set the color based on selection
        if(AppConstants.Modifier_handler.containsKey(list.get(position).getOptionId()+"")) {
            holder.linear_layout_row.setBackgroundColor(Color.parseColor("#d3d3d3"));

        }else {
            holder.linear_layout_row.setBackgroundColor(Color.WHITE);

        }
         //Set the Option Names
        holder.optionName.setText(list.get(position).getTitle());
        // Example: a price of "45" shows as "45.00"; a price that is not a number throws
        // NumberFormatException.
        String price = String.format("%.2f", Float.parseFloat(list.get(position).getPrice()));
        holder.optionPrize.setText("\u0930 " + price);

        return view;
    }

    private class ViewHolder {
        private TextView optionName;
        private TextView optionPrize;
        private LinearLayout linear_layout_row;
    }

    /**
     * Loads the image path into the view, showing no_image while loading and on failure.
     */
    private void setImage(ImageView imgHeader, String imagePath) {
        Picasso.with(context)
                .load(imagePath)
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
                .into(imgHeader);
    }
}
