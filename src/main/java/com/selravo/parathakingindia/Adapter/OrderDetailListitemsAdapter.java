/*
 * Renders the line items of one order in a ListView. Each row shows the item name, the quantity
 * rounded to a whole number, the price rounded to two places, a list of additional option labels
 * and values, and special instructions in green when present. getView inflates a row once and
 * caches its ViewHolder as the tag, then initializeViews fills it for the current item. Because
 * rows are recycled, each view it touches is reset on every call.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.orderlist.OrderItem;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailListitemsAdapter extends BaseAdapter {
    LinearLayout mLayout;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<OrderItem> objects = new ArrayList<OrderItem>();


    public OrderDetailListitemsAdapter(Context context, List<OrderItem> objects) {

        this.context = context;
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_detail_listitems, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((OrderItem) getItem(position), (ViewHolder) convertView.getTag());


        return convertView;
    }

    private void initializeViews(OrderItem object, ViewHolder holder) {

            holder.name.setText(object.getName());
            // The quantity text is trimmed, parsed as a double and rounded to the nearest whole
            // number, so "2.0000" shows as 2.
            holder.qtyOrdered.setText("" + (Math.round(Double.parseDouble(object.getQtyOrdered().trim()))));
            holder.price.setText("\u0930 " + round(object.getPrice(), 2));

        // Clears option rows left from the item this recycled row showed before; without this,
        // options would stack up across binds.
        holder.mLayout.removeAllViews();

        // Each option gets its own inflated row, with the label underlined and followed by a
        // colon, and the value after an arrow. An empty list leaves the container empty.
        if (object.getAdditionalOptions().size() > 0) {
            for (int i = 0; i < object.getAdditionalOptions().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.order_detail_modname, null);

                TextView list_item_section_text = (TextView) view.findViewById(R.id.modname);
                TextView list_item_value = (TextView) view.findViewById(R.id.value);

                SpannableString content = new SpannableString(object.getAdditionalOptions().get(i).getLabel()+" :");
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                list_item_section_text.setText(content);

                list_item_value.setText("-> "+object.getAdditionalOptions().get(i).getValue());

                holder.mLayout.addView(view);
            }
        }

        // Visibility is set in both branches because a recycled row may still be showing another
        // item's instructions.
        if(!StringUtils.isNullOrEmpty(object.getmComments())) {
            String color = "<font color='#006400'>Special Instructions:</font>";
            holder.comments.setText(Html.fromHtml(color+" "+object.getmComments()));
            holder.comments.setVisibility(View.VISIBLE);
        }else {
            holder.comments.setVisibility(View.GONE);
        }


    }

    protected class ViewHolder {

        private TextView name, qtyOrdered, price, comments;
        private LinearLayout mLayout;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            qtyOrdered = (TextView) v.findViewById(R.id.qty_ordered);
            price = (TextView) v.findViewById(R.id.price);
            mLayout = (LinearLayout)v.findViewById(R.id.mLayout);
            OrderDetailListitemsAdapter.this.mLayout = mLayout;
            comments = (TextView)v.findViewById(R.id.comments);
        }
    }

    /**
     * Parses the string to a float and converts it back through Float.toString, so BigDecimal gets
     * the short decimal form, then rounds half up. The result passes through float again, so
     * trailing zeros drop: "12.345" gives "12.35", "12.5" stays "12.5" and "100" gives "100.0".
     */
    public static String round(String d, int decimalPlace) {
        return String.valueOf(new BigDecimal(Float.toString(Float.parseFloat(d))).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue());
    }

}
