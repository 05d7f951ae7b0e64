/*
 * Renders a list of menu label strings in a ListView, one TextView per row, and reuses row views
 * through a holder stored as each view's tag.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravo.parathakingindia.R;

import java.util.ArrayList;

public class MoreListAdapter extends ArrayAdapter<String> {

    private ArrayList<String> listMenu;
    private LayoutInflater inflater;
    private Context context;

    public MoreListAdapter(Context context, ArrayList<String> menuList) {

        // The super constructor gets no data, so getCount is overridden to report the size of
        // listMenu instead.
        super(context, R.layout.adapter_menu_list);
        this.context = context;
        this.listMenu = menuList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder = new ViewHolder();

        // A new row is inflated and its holder stored as the tag; a recycled row takes its holder
        // from the tag, and the one created above is dropped.
        if(view == null){
            view = inflater.inflate(R.layout.adapter_menu_list,null,true);
            holder.tvMenuName = (TextView)view.findViewById(R.id.tv_menu_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvMenuName.setText(listMenu.get(position));
        return view;
    }

    @Override
    public int getCount() {
        return listMenu.size();
    }

    private class ViewHolder{
        private TextView tvMenuName;
    }
}
