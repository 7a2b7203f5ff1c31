/*
 * Lists merchant products, showing each one's name, formatted price, a hyphen-joined feature line
 * and a remote image, and reports add-to-cart taps to a host callback. Rows are recycled through a
 * ViewHolder kept in each view's tag, and every bind rewrites the texts, the click listener and
 * the image request for the current position. getCount and getView read filteredData, which starts
 * as the list given to the constructor. ItemFilter replaces filteredData with the products whose
 * name or description contains the query. The ICartChanging passed to the constructor receives the
 * product from the filtered list as it stands at the moment of the tap.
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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantProduct;
import com.lanvilor.browz.model.ResponseModels.ProductFeatures;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewProductAdapter extends ArrayAdapter<MerchantProduct> {
    LayoutInflater inflator;
    private ItemFilter mFilter = new ItemFilter();
    private List<MerchantProduct> merchantCatData = null;
    private List<MerchantProduct> filteredData = null;
    private DisplayImageOptions imageOptions;
    /**
     * Receives tapped products. It is set once in the constructor and used by every row's add
     * button.
     */
    ICartChanging iCartChanging;
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    private Context context;
    ImageView loaderImage;

    public NewProductAdapter(Activity activity, List<MerchantProduct> grocery, int layoutResId, ICartChanging iCartChanging) {
        super(activity, layoutResId, grocery);
        inflator = activity.getLayoutInflater();
        this.context = activity;
        merchantCatData = grocery;
        this.iCartChanging = iCartChanging;
        filteredData = grocery;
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
     * The host implements this callback to react when a row's add button is tapped; it is given
     * the tapped MerchantProduct.
     */
    public interface ICartChanging {
        public void cartChanged(MerchantProduct appCart);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Joins feature names with " - " between them; for example, the names Spicy and Vegan give
     * "Spicy - Vegan". An empty list yields "Not Available".
     */
    private String getProductFeaturesHyphenSeparated(List<ProductFeatures> productFeatures) {
        String features = "";
        for (int i = 0; i < productFeatures.size(); i++) {
            features = features + productFeatures.get(i).getName();
            // The separator is skipped after the last name so the text has no trailing hyphen.
            if (i != productFeatures.size() - 1) {
                features = features + " - ";
            }
        }
        if (features.equals("")) {
            features = "Not Available";
        }
        return features;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only when there is nothing to recycle. A recycled view
        // brings its holder back from the tag.
        if (view == null) {
            view = inflator.inflate(R.layout.new_product_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.tvCategName = (TextView) view.findViewById(R.id.tvItemTitle);
            holder.tvPrice = view.findViewById(R.id.tvPrice);
            holder.tvSubName = (TextView) view.findViewById(R.id.tvItemSubTitle);
            holder.tvAddtoCart = (ImageView) view.findViewById(R.id.tvAdd);
            holder.ivImage = view.findViewById(R.id.ivImage);
            holder.loaderImage = view.findViewById(R.id.loaderImage);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image height is one third of the screen height, taken from app-wide metrics. It
            // is set only when the view is inflated, and recycled views keep it.
            holder.ivImage.getLayoutParams().height = (metrics.heightPixels / 3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCategName.setText(filteredData.get(position).getProductName());
        // The price is formatted into the aed_text_dyn string resource, with the price as its
        // argument.
        holder.tvPrice.setText(context.getString(R.string.aed_text_dyn, filteredData.get(position).getPrice()));
        holder.tvSubName.setText(getProductFeaturesHyphenSeparated(filteredData.get(position).getFeatures()));

        // A fresh listener is set on each bind so that a recycled row reports the product at its
        // current position, not the product it was first built for.
        holder.tvAddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The product is looked up at tap time in whatever filtered list is current
                    // then. Any exception from the lookup or the callback is printed and not
                    // rethrown.
                    iCartChanging.cartChanged(filteredData.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The URL is the product's media prefix joined with its xhdpi image path. The listener
        // reaches the spinner through the holder of the row being bound.
        ImageLoader.getInstance().displayImage(
                (filteredData.get(position).getMedia() + filteredData.get(position).getImages().getProductimageXhdpi()),
                holder.ivImage, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (view != null) {
                            holder.loaderImage.setVisibility(View.VISIBLE);
                            holder.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each of failure, completion and cancellation stops the animation and
                        // hides the spinner.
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

        return view;
    }

    /**
     * Caches a row's child views so that binding a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView tvCategName;
        TextView tvPrice;
        TextView tvSubName;
        ImageView tvAddtoCart;
        ImageView ivImage;
        ImageView loaderImage;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Both the query and the fields are lowercased, so matching ignores case.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<MerchantProduct> list = merchantCatData;

            int count = list.size();
            final List<MerchantProduct> nlist = new ArrayList<>(count);

            MerchantProduct filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // A product is kept if the query appears anywhere in its name or in its
                // description.
                if (filterableString.getProductName().toLowerCase().contains(filterString)
                        || filterableString.getProductDesc().toLowerCase().contains(filterString)) {

                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread after performFiltering; the new list replaces filteredData
            // as a whole before the view is notified.
            filteredData = (List<MerchantProduct>) results.values;
            notifyDataSetChanged();
        }

    }
}
