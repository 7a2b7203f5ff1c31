/*
 * Fills rows of a product list from BrowzProductsData items, with each row showing the product
 * name, a formatted price and an image loaded asynchronously through Universal Image Loader.
 * getView inflates a row only when no recycled view is offered. It keeps the row's child views in
 * a ViewHolder stored as the row's tag, so later binds skip the lookups. While an image loads, a
 * loader image spins in the row and is hidden again when loading completes, fails or is cancelled.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.BrowzProductsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ProductsListingAdapter extends ArrayAdapter<BrowzProductsData> {
    /**
     * Screen metrics read once per adapter from the application context; each new row's content
     * block is sized from them.
     */
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    LayoutInflater inflator;
    /**
     * The same list handed to the ArrayAdapter superclass; getView reads items from it by
     * position.
     */
    List<BrowzProductsData> merchantCatData = null;
    private Context context;
    private DisplayImageOptions imageOptions;

    public ProductsListingAdapter(Activity ctx, List<BrowzProductsData> list,
                                  int layoutId) {
        super(ctx, layoutId, list);
        inflator = ctx.getLayoutInflater();
        context = ctx;
        merchantCatData = list;
        // One placeholder drawable covers empty URIs, failures and loading. resetViewBeforeLoading
        // clears a recycled ImageView before the new load starts, and images are cached both in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_img_details)
                .showImageOnFail(R.drawable.bg_img_details).showImageOnLoading(R.drawable.bg_img_details)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

    }

    @Override
    public long getItemId(int position) {
        // The row id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // New rows are inflated against the parent without attaching and set up once; recycled
        // rows just take back their holder from the tag.
        if (convertView == null) {
            view = inflator.inflate(R.layout.browz_product_adapter_item, parent,
                    false);
            holder = new ViewHolder();

            // init holder layout elements

            holder.tvCategName = (TextView) view.findViewById(R.id.tvItemTitle);
            holder.tvPrice = (TextView) view
                    .findViewById(R.id.tvPrice);
            holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
            holder.loaderImage = (ImageView) view.findViewById(R.id.loaderImage);
            holder.main_content = (LinearLayout) view.findViewById(R.id.main_content);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Content height is a third of the screen height in pixels, so on a 1920-pixel-tall
            // screen each row's content block is 640 pixels. It is set only when the row is
            // created, and recycled rows keep that height.
            holder.main_content.getLayoutParams().height = ((metrics.heightPixels)) / 3;


            // store created holder in ViewHolder class
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // update holder element
        holder.tvCategName.setText(merchantCatData.get(position).getProductName());
        // The product's price is the argument of the aed_text_dyn format string.
        holder.tvPrice.setText(context.getString(R.string.aed_text_dyn, merchantCatData.get(position).getPrice()));
        // holder is assigned on two paths, so it is not effectively final; the anonymous listener
        // below may only capture a final or effectively final local.
        final ViewHolder holderCopy = holder;

        // The image URL is the product's media base joined directly with its xhdpi image path,
        // with no separator added.
        ImageLoader.getInstance().displayImage(merchantCatData.get(position).getMedia() + merchantCatData.get(position).getImages().getProductimageXhdpi(),
                holder.ivImage, imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The loader image is shown and spun only when a target view is reported;
                        // each of the three end callbacks reverses this.
                        if (view != null) {
                            holderCopy.loaderImage.setVisibility(View.VISIBLE);
                            holderCopy.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (view != null) {
                            // Failure, completion and cancellation all stop the spin and hide the
                            // loader in the same way.
                            holderCopy.loaderImage.clearAnimation();
                            holderCopy.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (view != null) {
                            holderCopy.loaderImage.clearAnimation();
                            holderCopy.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (view != null) {
                            holderCopy.loaderImage.clearAnimation();
                            holderCopy.loaderImage.setVisibility(View.GONE);
                        }
                    }
                });

        return view;
    }

    /************* Elements holder Classs ************/

    public static class ViewHolder {
        TextView tvCategName, tvPrice;
        ImageView ivImage, loaderImage;
        LinearLayout main_content;

    }


}
