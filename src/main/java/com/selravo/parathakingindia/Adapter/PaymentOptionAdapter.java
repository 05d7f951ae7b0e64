/*
 * Renders payment options as single-choice rows, remembers which one was tapped, and reports it to
 * the checkout screen as name and value joined by #.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.selravo.parathakingindia.Activity.CheckOutActivty;
import com.selravo.parathakingindia.Model.PaymentOptionsModel;

import java.util.ArrayList;

/**
 * The payment options of the checkout dialog; choosing one hands "name#value" to the checkout.
 */
public class PaymentOptionAdapter extends ArrayAdapter<PaymentOptionsModel> {

    private final Context context;
    /**
     * -1 means nothing has been chosen yet, so no row starts checked.
     */
    private int selected = -1;

    public PaymentOptionAdapter(Context context, ArrayList<PaymentOptionsModel> list) {
        super(context, android.R.layout.simple_list_item_single_choice, list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        final PaymentOptionsModel option = getItem(position);
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(option.getName());
        // Set on every bind, so a reused row shows the current choice rather than its old state.
        row.setChecked(position == selected);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                ((CheckOutActivty) context).UpdatePaymentOption(option.getName() + "#" + option.getValue());
                // Redraws every row, so the previously chosen one is unchecked.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
