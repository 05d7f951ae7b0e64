/*
 * Supplies image slides for a ViewPager, one per ProductsModel, each showing the product image
 * loaded by Picasso, a title and an HTML-rendered description. instantiateItem inflates a page,
 * fills it and adds it to the container. destroyItem removes that view by casting it to
 * LinearLayout, the type isViewFromObject also expects.
 */
package com.selravo.parathakingindia.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.parathakingindia.FrameWork.Utills.StringUtils;
import com.selravo.parathakingindia.Model.ProductsModel;
import com.selravo.parathakingindia.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context mContext;
    private ArrayList<ProductsModel> list;
    LayoutInflater mLayoutInflater;

    private ImageView imageView;
    private TextView  tv_title;
    private TextView tv_description;


    public ImagePagerAdapter(Context context, ArrayList<ProductsModel> list){

        this.list = list;
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.pager_item_layout, container, false);

        imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title_img);
        tv_description = (TextView) itemView.findViewById(R.id.tv_describtion_img);

        // A null or empty image path skips loading and leaves whatever image the layout declares.
        if(!StringUtils.isNullOrEmpty(list.get(position).getImage())) {
            setImage(imageView, list.get(position).getImage());
        }
        tv_title.setText(list.get(position).getTitle());
        // HTML in the description is rendered rather than shown as tags; a null or empty
        // description leaves the layout's own text.
        if(!StringUtils.isNullOrEmpty(list.get(position).getDescription())) {
            tv_description.setText(Html.fromHtml(list.get(position).getDescription()));
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
    //Set Product Image For Each items
    private void setImage(ImageView imgHeader, String imagePath) {
        // The no_image drawable shows while the image loads and stays if loading fails; Picasso
        // loads in the background, so the page is returned before the image is in place.
        Picasso.with(mContext)
                .load(imagePath)
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
                .into(imgHeader);
    }
}
