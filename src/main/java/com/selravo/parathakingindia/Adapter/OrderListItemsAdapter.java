/*
 * Lists past orders in a ListView, each row showing the order number, grand total, creation time
 * and status. getView inflates a row once with a cached ViewHolder, and initializeViews refills it
 * for the current Datum. It reformats the created-at text, rounds the total, upper-cases date and
 * status, and picks the status colour.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.orderlist.Datum;
import com.selravo.parathakingindia.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListItemsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Datum> objects = new ArrayList<Datum>();
    private String date;

    public OrderListItemsAdapter(Context context, List<Datum> objects) {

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
            convertView = layoutInflater.inflate(R.layout.order_list_items, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((Datum) getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(Datum object, ViewHolder holder) {

        // Neither format is given a time zone, so both use the device default and the shown clock
        // time equals the parsed one; the trimmed input must match this pattern or the catch below
        // runs.
        DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date sdate = inFormat.parse(object.getCreatedAt().trim());
            // The output has an abbreviated month name, day and year, a 12-hour time, and an AM/PM
            // marker.
            DateFormat outFormat = new SimpleDateFormat("MMM dd yyyy, hh:mm:ss a");

            // date is a field; a created-at text that does not parse is shown as it is.
            date = outFormat.format(sdate);



        } catch (ParseException e) {
            e.printStackTrace();
            date = object.getCreatedAt();
        }

            holder.orderNumber.setText("# " + object.getIncrementId());
            holder.total.setText("\u0930 " + round(object.getGrandTotal(), 2));
            // Upper-casing mainly changes the month abbreviation; the date field holds the value
            // set in the try or catch just above.
            holder.date.setText(date.toUpperCase());
            holder.status.setText(object.getStatus().toUpperCase());


        // Status colour: processing orange, complete green, canceled red, others the row's own
        holder.status.setTextColor(holder.orderNumber.getTextColors());
        if (object.getStatus().equalsIgnoreCase("Processing")) {
            holder.status.setTextColor(Color.parseColor("#FFA500"));
        } else if (!object.getStatus().equalsIgnoreCase("Pending")) {
            if (object.getStatus().equalsIgnoreCase("Complete")) {
                holder.status.setTextColor(Color.parseColor("#008000"));
            }else if (object.getStatus().equalsIgnoreCase("Canceled")) {
                holder.status.setTextColor(Color.parseColor("#FF0000"));
            }
        }

    }




    protected class ViewHolder {

        private TextView orderNumber, total, date, status, time;

        public ViewHolder(View v) {
            orderNumber = (TextView) v.findViewById(R.id.order_number);
            total = (TextView) v.findViewById(R.id.total);
            date = (TextView) v.findViewById(R.id.date);
            status = (TextView) v.findViewById(R.id.status);

        }
    }

    /**
     * Same half-up rounding through BigDecimal and back through float as in
     * OrderDetailListitemsAdapter, e.g. "249.999" gives "250.0" and "18.5" stays "18.5".
     */
    public static String round(String d, int decimalPlace) {
        return String.valueOf(new BigDecimal(Float.toString(Float.parseFloat(d))).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue());
    }
}
