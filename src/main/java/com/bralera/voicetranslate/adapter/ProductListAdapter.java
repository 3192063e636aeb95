/*
 * Backs a list view with Product rows, each showing an image loaded by Picasso and the product
 * name. Rows are inflated from product_list_item_layout only when no recycled view is given. Their
 * image and text views are cached in a ViewHolder tag, so reused rows are only rebound.
 */
package com.bralera.voicetranslate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralera.voicetranslate.R;
import com.bralera.voicetranslate.model.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Held by reference, not copied; getCount and getView read it live.
     */
    private ArrayList<Product> mProductLists = null;

    public ProductListAdapter(Context context, ArrayList<Product> productLists){
        this.mContext = context;
        this.mProductLists = productLists;
    }
    @Override
    public int getCount() {
        return mProductLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Product item = null;
        // An empty list or an out-of-range position returns the passed-in view without binding
        // anything.
        if(mProductLists.isEmpty() == false && mProductLists.size() > position){
            item = mProductLists.get(position);
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.product_list_item_layout, null);
                viewHolder = new ViewHolder();
                // The holder is tagged before its fields are set, so a recycled row always carries
                // the filled holder that the later getTag reads.
                convertView.setTag(viewHolder);
                viewHolder.url_imageView = (ImageView)convertView.findViewById(R.id.url_imageView);
                viewHolder.name_textView = (TextView)convertView.findViewById(R.id.name_textView);
            }

            viewHolder = (ViewHolder)convertView.getTag();
            // A non-empty URL loads into the row's image view with shopping_bg shown until it
            // arrives. Picasso replaces any earlier request on the same target.
            if(TextUtils.isEmpty(item.getProduct_image_url()) == false) {
                Picasso.with(mContext).load(item.getProduct_image_url()).placeholder(R.drawable.shopping_bg).into(viewHolder.url_imageView);
            }else{
                // A pending load for the row's earlier product must not fill it later.
                Picasso.with(mContext).cancelRequest(viewHolder.url_imageView);
                // Clears the image so a recycled row does not keep showing the previous product's
                // picture.
                viewHolder.url_imageView.setImageBitmap(null);
            }
            // The name is bound on both branches, so it always matches the current item.
            viewHolder.name_textView.setText(item.getProduct_name());
        }

        return convertView;
    }

    private class ViewHolder{
        ImageView url_imageView;
        TextView name_textView;
    }
}
