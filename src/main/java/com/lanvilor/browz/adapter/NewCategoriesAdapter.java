/*
 * Shows merchant categories in a list where each row has an uppercased title, an uppercased
 * description and a remote image loaded through Universal Image Loader, and narrows the rows by a
 * text query. The full list passed to the constructor is kept in merchantCatData, while getCount,
 * getItem and getView read filteredData; both start as the same list. ItemFilter builds a new list
 * of matches from merchantCatData, and publishResults swaps that list into filteredData and
 * notifies the list view, so later row lookups follow the last published filter. Each row's
 * spinner is shown when its image load starts and hidden when the load fails, completes or is
 * cancelled.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantCategoriesData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewCategoriesAdapter extends ArrayAdapter<MerchantCategoriesData> implements Filterable {
    LayoutInflater inflator;
    /**
     * A single filter instance is returned for every getFilter call, so successive queries all go
     * through the same ItemFilter.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * This is the unfiltered source. The filter always searches this list and never filteredData,
     * so widening a query brings earlier-removed items back.
     */
    private List<MerchantCategoriesData> merchantCatData = null;
    /**
     * These are the rows currently shown. publishResults replaces this list as a whole.
     */
    private List<MerchantCategoriesData> filteredData = null;
    /**
     * Screen metrics from the activity, used to size each row's image.
     */
    private DisplayMetrics dm;
    private DisplayImageOptions imageOptions;
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();


    public NewCategoriesAdapter(Activity activity, List<MerchantCategoriesData> grocery, int layoutResId) {
        super(activity, layoutResId, grocery);
        inflator = activity.getLayoutInflater();
        merchantCatData = grocery;
        filteredData = grocery;
        dm = activity.getResources().getDisplayMetrics();
        // Rows show food_image_holder while loading and null for an empty URI or a failed load.
        // Images are decoded with power-of-two subsampling in RGB_565 and cached both in memory
        // and on disk.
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

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public MerchantCategoriesData getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so the same category can get a different
        // id after a filter is applied.
        return position;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored, so
        // nothing carries over from a previously shown row.
        view = inflator.inflate(R.layout.new_category_list_item, parent, false);
        LinearLayout viewLayout = (LinearLayout) view;
        final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.list_item_image);
        // The image height is one third of the screen height; for example, a 1920 px tall screen
        // gives 640 px.
        imageView.getLayoutParams().height = dm.heightPixels / 3;
        TextView descriptionTextView = (TextView) viewLayout.findViewById(R.id.description_text);
        TextView titleTextView = (TextView) viewLayout.findViewById(R.id.title_text);
        final ImageView loaderImage = view.findViewById(R.id.loaderImage);

        descriptionTextView.setText(filteredData.get(position).getCategoryDesc().toUpperCase());
        titleTextView.setText(filteredData.get(position).getCategoryName().toUpperCase());

        // The URL is the item's media prefix joined with its xhdpi category image path.
        // loaderImage is final so the listener below can reach this row's spinner.
        ImageLoader.getInstance().displayImage(
                (filteredData.get(position).getMedia() + filteredData.get(position).getImages().getCategoryImages().getProductimageXhdpi()),
                imageView, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (view != null) {
                            // The spinner rotates with the shared LoyaltierApp.rotation animation
                            // while the image loads.
                            loaderImage.setVisibility(View.VISIBLE);
                            loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each of failure, completion and cancellation stops the animation and
                        // hides the spinner, so it does not stay spinning after the load ends.
                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (view != null) {
                            loaderImage.clearAnimation();
                            loaderImage.setVisibility(View.GONE);
                        }
                    }
                });

        return view;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive because both the query and the fields are lowercased;
            // for example, "PIZ" matches a category named "Pizza".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<MerchantCategoriesData> list = merchantCatData;

            int count = list.size();
            // The capacity is sized to the full list because that is the most items that can
            // match.
            final List<MerchantCategoriesData> nlist = new ArrayList<MerchantCategoriesData>(count);

            MerchantCategoriesData filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // An item is kept if the query appears anywhere in its name or in its description.
                if (filterableString.getCategoryName().toLowerCase().contains(filterString)
                        || filterableString.getCategoryDesc().toLowerCase().contains(filterString)) {

                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs performFiltering off the main thread and this method on it, so
            // filteredData is only replaced here, on the UI thread.
            filteredData = (List<MerchantCategoriesData>) results.values;
            notifyDataSetChanged();
        }

    }
}
