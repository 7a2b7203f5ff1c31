/*
 * Shows merchant sub-categories as list rows, and each row displays only that entry's category
 * name. getView inflates a new row from the layout on every call rather than reusing convertView,
 * then sets the title text from the item at that position. The constructor captures the activity's
 * inflater and display metrics and builds image display options for the adapter.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantSubCategories;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SubCategoryAdapter extends ArrayAdapter<MerchantSubCategories> {
    LayoutInflater inflator;
    private DisplayImageOptions imageOptions;
    private DisplayMetrics dm;
    public  SubCategoryAdapter(Activity context, List<MerchantSubCategories> subCategories, int layout){
        super(context,layout,subCategories);
        inflator = context.getLayoutInflater();
        dm = context.getResources().getDisplayMetrics();
        // Image settings: nothing is shown for an empty or failed URI, and a progress drawable
        // appears while loading. The view is cleared before each load, results are cached in
        // memory and on disk, and bitmaps are decoded at power-of-two sample sizes in RGB_565 with
        // EXIF orientation applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(R.drawable.loading_progress)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
    }
    /**
     * Field initializers run right after the super call and before the constructor body, so this
     * reads the application context's metrics ahead of the inflater assignment.
     */
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row root is cast to LinearLayout, so the layout must keep a LinearLayout as its root
        // or this cast throws ClassCastException.
        View rowView = inflator.inflate(R.layout.new_sub_category_list_item, parent, false);
        LinearLayout itemView = (LinearLayout)rowView;
        TextView titleTextView =
                (TextView) itemView.findViewById(R.id.list_item_description);

        // getItem returns the entry at this position from the list passed to the constructor.
        titleTextView.setText(getItem(position).getCategoryName());
        return rowView;
    }
}
