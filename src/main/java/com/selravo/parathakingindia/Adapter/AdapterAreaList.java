/*
 * Shows each area's name in a one-line drop-down row, and its filter hands back the same list it
 * was given, whatever text is typed.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.Area_list;

import java.util.ArrayList;

/**
 * Area names for the delivery area field. The list is already the search result, so the filter
 * keeps all of it.
 */
public class AdapterAreaList extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<Area_list> list;

    public AdapterAreaList(Context context, ArrayList<Area_list> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the area name string rather than the Area_list, so whatever reads the chosen
        // item gets the text to put in the field.
        return list.get(position).getArea_name();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no view to reuse. The text is set every time,
            // so a recycled row shows the right name.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getArea_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is not read, so the results always carry the full list and its
                // size; an empty list gives a count of 0.
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only redraws, because results.values is the same list the adapter already holds.
                notifyDataSetChanged();
            }
        };
    }
}
