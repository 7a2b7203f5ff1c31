/*
 * Lists the entries of a shopping cart, one row per CartItems entry, showing quantity, line total
 * and a product image, and forwards plus and minus taps to an ICartChangingAddRemove callback
 * supplied by the caller. getView builds or recycles a row through a ViewHolder and fills it from
 * getItem(position). It also rebinds both click listeners and starts an asynchronous Universal
 * Image Loader request, whose listener shows a rotating loader while the image loads. The adapter
 * never changes quantities itself, so new values appear only after the list is updated and the
 * adapter is refreshed.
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
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.CartItems;
import com.lanvilor.browz.model.ResponseModels.MerchantProduct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CartItemsAdapter extends ArrayAdapter<CartItems> {

    LayoutInflater inflator;
    private List<CartItems> cartItems = null;
    private Context contect;
    private DisplayMetrics dm;
    private DisplayImageOptions imageOptions;
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();

    public CartItemsAdapter(Activity activityContext, List<CartItems> objects, int resource, ICartChangingAddRemove iCartChanging) {
        super(activityContext, resource, objects);
        this.inflator = activityContext.getLayoutInflater();
        this.cartItems = objects;
        this.iCartChanging = iCartChanging;
        this.contect = activityContext;
        dm = activityContext.getResources().getDisplayMetrics();
        // The image options show a placeholder while loading and nothing on failure or an empty
        // URI. They cache in memory and on disk, downsample by powers of two and decode to RGB_565
        // to cut memory per image. resetViewBeforeLoading clears a recycled row's old picture
        // before the new one arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(R.drawable.food_image_holder)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    /**
     * Receives plus and minus taps; it is set once in the constructor.
     */
    ICartChangingAddRemove iCartChanging;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = inflator.inflate(R.layout.cart_list_item, parent, false);

            holder = new ViewHolder();
            holder.tvCategName = (TextView) rowView.findViewById(R.id.tvItemTitle);
            holder.tvPrice = (TextView) rowView.findViewById(R.id.tvPrice);
            holder.loaderImage = (ImageView) rowView.findViewById(R.id.loaderImage);
            holder.tvAddtoCart = (ImageView) rowView.findViewById(R.id.tvAdd);
            holder.tvRemoveFromCart = (ImageView) rowView.findViewById(R.id.tv_minus);
            holder.ivImage = (ImageView) rowView.findViewById(R.id.ivImage);
            holder.itemCount = (TextView) rowView.findViewById(R.id.item_count);

            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image height is fixed when the row is first inflated, at a fifth of the screen
            // height; for example, a 1920 px tall screen gives 384 px. Recycled rows keep this
            // height.
            holder.ivImage.getLayoutParams().height = metrics.heightPixels / 5;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.itemCount.setText(String.valueOf(getItem(position).getQuantity()));


        holder.tvCategName.setText(getItem(position).getMerchantProduct().getProductName());

        // The line total is the unit price times the quantity. The price string must hold a whole
        // number, or parseInt throws NumberFormatException. For example, price "25" with quantity
        // 3 shows 75 through the aed_text_dyn format.
        int price = Integer.parseInt(getItem(position).getMerchantProduct().getPrice()) * getItem(position).getQuantity();
        holder.tvPrice.setText(getContext().getString(R.string.aed_text_dyn, price));

        // Listeners are replaced on every bind, so a recycled row's buttons report the product at
        // the row's current position. Any exception thrown by the callback is caught and printed,
        // not propagated.
        holder.tvAddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    iCartChanging.itemAdded(getItem(position).getMerchantProduct());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.tvRemoveFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    iCartChanging.itemRemoved(getItem(position).getMerchantProduct());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The image URL is the product's media base followed directly by its xhdpi image path.
        ImageLoader.getInstance().displayImage(getItem(position).getMerchantProduct().getMedia() + getItem(position).getMerchantProduct().getImages().getProductimageXhdpi(),
                holder.ivImage, imageOptions, new ImageLoadingListener() {
                    // The loader view of this row's holder is shown and spun while the image
                    // loads. It is cleared and hidden on failure, completion or cancellation, each
                    // time only when a view is passed in.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (view != null) {
                            holder.loaderImage.setVisibility(View.VISIBLE);
                            holder.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (view != null) {
                            holder.loaderImage.clearAnimation();
                            holder.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null) {
                            holder.loaderImage.clearAnimation();
                            holder.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (view != null) {
                            holder.loaderImage.clearAnimation();
                            holder.loaderImage.setVisibility(View.GONE);
                        }
                    }
                });

        return rowView;
    }

    /**
     * Row views are looked up once at inflation and reused when the row is recycled; tvAddtoCart
     * and tvRemoveFromCart hold the image views that receive taps.
     */
    public static class ViewHolder {
        TextView tvCategName, tvPrice, itemCount;
        ImageView tvAddtoCart, tvRemoveFromCart;
        ImageView ivImage;
        ImageView loaderImage;
    }


    /**
     * The implementer receives the row's MerchantProduct, not the CartItems entry, for each add or
     * remove tap.
     */
    public interface ICartChangingAddRemove {
        void itemAdded(MerchantProduct merchantProduct);

        void itemRemoved(MerchantProduct merchantProduct);
    }


}
