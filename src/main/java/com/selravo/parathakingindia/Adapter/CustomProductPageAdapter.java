/*
 * Builds one product page per list entry for a ViewPager: each page shows the name, description,
 * final and regular pre-tax prices and a quantity counter, and its button writes the product with
 * the chosen quantity into the cart through DBHELPER. instantiateItem inflates a page, fills it,
 * wires its listeners and adds it to the container. destroyItem removes it again by casting it to
 * LinearLayout, the same type isViewFromObject casts to. Prices arrive as strings and are parsed
 * as floats each time a page is built. The context must be a ProductDesActivity, because the
 * add-to-cart handler casts it to refresh the cart counter.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.parathakingindia.Activity.ProductDesActivity;
import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.Model.ProductsModel;
import com.selravo.parathakingindia.R;

import java.util.ArrayList;

public class CustomProductPageAdapter extends PagerAdapter
{
    Context mContext;
    private ArrayList<ProductsModel> list;
    LayoutInflater mLayoutInflater;
    /**
     * Holds the formatted price of the page built last; each instantiateItem overwrites it before
     * the shown total is computed from it.
     */
    private String price;
    private String viewpagerposition;
    private CardView card_view;
    private TextView tvProductName,tvProductRate,txt_item_count;
    private TextView tvProductDesc;
    private TextView tvProductRate_disc;
    private DBHELPER DB_HELPER_OBJ;
    private SQLiteDatabase DB;
    private Button btn_buyNow;
    LayoutInflater inflater;

    private TextView plus;
    private TextView minus;

    /**
     * Shared by the plus and minus handlers of every page; each click reloads it from that page's
     * own count text first, so one page's count never carries over to another.
     */
    int quantity=1;


    public CustomProductPageAdapter(Context context, ArrayList<ProductsModel> list){

        this.list = list;
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        DB_HELPER_OBJ=new DBHELPER(mContext);
        DB =DB_HELPER_OBJ.getWritableDatabase();



        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the LinearLayout roots returned by instantiateItem, so reference identity is
        // enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.adapter_product_description_layout, container, false);

        card_view = (CardView) itemView.findViewById(R.id.card_view_product);

        tvProductName = (TextView) itemView.findViewById(R.id.tv_productname);
        tvProductRate = (TextView) itemView.findViewById(R.id.tv_productrate);
        tvProductDesc = (TextView) itemView.findViewById(R.id.tv_productShortdesc);
        tvProductRate_disc = (TextView) itemView.findViewById(R.id.tv_productrate_disc);
        // Local and final, unlike the field of the same name, so the listeners of this page read
        // and write this page's counter and not that of the last page built.
        final TextView txt_item_count=(TextView) itemView.findViewById(R.id.txt_item_count);


        btn_buyNow = (Button) itemView.findViewById(R.id.btn_buy_now);

        plus=(TextView) itemView.findViewById(R.id.plus);
        minus=(TextView) itemView.findViewById(R.id.minus);





        btn_buyNow.setText("Add To Cart");

        btn_buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    // tax = price with tax - price without tax
                    float tax =(Float.parseFloat(list.get(position).getFinal_price_with_tax()
                    ) - Float.parseFloat(list.get(position).getFinal_price_without_tax()));

                        // Receives the entity id, the name, the price with tax, the current count
                        // text, the description with HTML stripped, the tax difference and an
                        // empty last argument. Example: 110.00 with tax and 100.00 without gives a
                        // tax of 10.0.
                        long id = DB_HELPER_OBJ.Add_To_Cart(list.get(position).getEntity_id(),//id
                                list.get(position).getName(), // name
                                list.get(position).getFinal_price_with_tax(),//price
                                txt_item_count.getText().toString(), //quantity
                                Html.fromHtml(list.get(position).getDescription()).toString(), //description
                                String.valueOf(tax),
                                "");

                        // -1 means the item is already in the cart
                        if(String.valueOf(id).equalsIgnoreCase("-1")) {
                            Toast.makeText(mContext, "Item already Exists in Cart ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Item added to Cart Successfully ", Toast.LENGTH_SHORT).show();
                        }


                    ((ProductDesActivity)mContext).Update_cart_counter();
                }

            }
        });

        tvProductName.setText(list.get(position).getName());


        // Two decimals from the pre-tax final price, e.g. "99.5" becomes "99.50"; this text is
        // reused for the total further down.
        price = String.format("%.2f", Float.parseFloat(list.get(position).getFinal_price_without_tax()));
        tvProductRate.setText("\u0930 "+price);
        tvProductDesc.setText(Html.fromHtml(list.get(position).getDescription()).toString());
        tvProductDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        float regularPrice=Float.parseFloat(list.get(position).getRegular_price_without_tax());
        float finalPrice=Float.parseFloat(list.get(position).getFinal_price_without_tax());

        // Float.compare returns 0 only for equal values, so the struck-through regular price is
        // hidden when both prices match and shown whenever they differ.
        int getEqual = Float.compare(regularPrice ,finalPrice);

        if (getEqual == 0) {
            tvProductRate_disc.setVisibility(View.GONE);
        }  else {

            tvProductRate_disc.setVisibility(View.VISIBLE);
            tvProductRate_disc.setPaintFlags(tvProductRate_disc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            tvProductRate_disc.setText("\u0930 "+ String.format("%.2f", Float.parseFloat(list.get(position).getRegular_price_without_tax())));
        }

        // quantity is kept between 1 and 10
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                quantity = Integer.parseInt(txt_item_count.getText().toString());
                quantity++;
                // Example: a count of 10 becomes 11 and is clamped back to 10.
                if(quantity>=10){
                 quantity=10;

                }
                Log.d("Clicked", "plus"+quantity);

                txt_item_count.setText(quantity + "");
                txt_item_count.postInvalidate();
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                quantity = Integer.parseInt(txt_item_count.getText().toString());
                quantity--;

                // Example: a count of 1 becomes 0 and is reset to 1.
                if (quantity <= 0) {

                    quantity = 1;
                }
                    Log.d("Clicked", "minus"+quantity);
                    txt_item_count.setText(quantity + "");
                txt_item_count.postInvalidate();


            }
        });

        // Computed once when the page is built, from the page's own count, and not changed by plus
        // or minus. Example: "120.00" with a count of 2 shows "240.00".
        tvProductRate.setText("\u0930 "+String.format("%.2f",Float.parseFloat(price)*Integer.parseInt(txt_item_count.getText().toString())));
        tvProductRate.postInvalidate();

        // The page must be in the container before it is returned; ViewPager then hands this same
        // view back as the key object.
        container.addView(itemView);

        return itemView;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
