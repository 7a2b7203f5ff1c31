/*
 * Displays a customer's coupons, each with description, code, validity date and image, styled by
 * coupon state. getView inflates coupons_list_adapter once per row and caches its views in a
 * ViewHolder. On each call it reformats the coupon's validity date, picks the title text, overlay
 * and date label from the status, and hands image loading to displayImage. displayImage drives a
 * rotating loader view through Universal Image Loader callbacks. The two date formats and
 * reformattedDate are adapter fields reused by every row.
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
import com.lanvilor.browz.model.ResponseModels.CustomerCouponsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CouponsAdapter extends ArrayAdapter<CustomerCouponsData> {

    /**
     * fromUser parses year-month-day strings and myFormat writes them back as day-month-year.
     * SimpleDateFormat is not thread-safe, so these shared instances must only be used from the
     * thread that calls getView.
     */
    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
    LayoutInflater inflator;
    /**
     * Holds the last formatted date; getView overwrites it before each use.
     */
    String reformattedDate = "";
    DisplayMetrics metrics = LoyaltierApp.getAppContext().getResources().getDisplayMetrics();
    private Context context;
    private DisplayImageOptions imageOptions;

    public CouponsAdapter(Activity context, List<CustomerCouponsData> objects, int resource) {
        super(context, resource, objects);
        this.inflator = context.getLayoutInflater();
        this.context = context;
        // The image options show a placeholder while loading and nothing on failure or an empty
        // URI. Images are cached in memory and on disk and downsampled by powers of two into
        // RGB_565 bitmaps. The view is cleared first, so a recycled row drops the previous
        // coupon's image.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = inflator.inflate(R.layout.coupons_list_adapter, parent, false);

            holder = new ViewHolder();
            holder.description = (TextView) rowView.findViewById(R.id.descriptionText);
            holder.couponCode = (TextView) rowView.findViewById(R.id.code);
            holder.validTill = (TextView) rowView.findViewById(R.id.valid_till);
            holder.presentsText = (TextView) rowView.findViewById(R.id.tvItemTitle);
            holder.ivImage = (ImageView) rowView.findViewById(R.id.ivImage);
            holder.loaderImage = (ImageView) rowView.findViewById(R.id.loaderImage);
            holder.darkOverlay = (ImageView) rowView.findViewById(R.id.dark_overlay);
            holder.yellowOverlay = (ImageView) rowView.findViewById(R.id.yellow_overlay);

            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image and both overlays get the same height, a third of the screen height, so
            // the overlays match the picture; for example, a 1920 px screen gives 640 px.
            holder.ivImage.getLayoutParams().height = metrics.heightPixels / 3;

            holder.darkOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.darkOverlay.getLayoutParams().height = metrics.heightPixels / 3;

            holder.yellowOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.yellowOverlay.getLayoutParams().height = metrics.heightPixels / 3;

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        try {
            // The validity date is expected as yyyy-MM-dd and shown as dd-MM-yyyy. If parsing
            // fails, the raw string is shown unchanged and the stack trace is printed.
            reformattedDate = myFormat.format(fromUser.parse(getItem(position).getValidTill()));
        } catch (ParseException e) {
            reformattedDate = getItem(position).getValidTill();
            e.printStackTrace();
        }

        // Status "0" is an active coupon with no overlay and a valid-till label. "1" is a used
        // coupon with the yellow overlay and a used-on label, and "2" an expired one with the dark
        // overlay and an expired label. Only these three codes set the title, the overlays and the
        // date text.
        switch (getItem(position).getStatus()) {
            case "0":
                holder.presentsText.setText(context.getString(R.string.presents_coupon));
                holder.yellowOverlay.setVisibility(View.GONE);
                holder.darkOverlay.setVisibility(View.GONE);
                holder.validTill.setText(context.getString(R.string.valid_till_coupon, reformattedDate));
                break;

            case "1":
                holder.presentsText.setText(context.getString(R.string.you_have_used));
                holder.yellowOverlay.setVisibility(View.VISIBLE);
                holder.darkOverlay.setVisibility(View.GONE);
                holder.validTill.setText(context.getString(R.string.used_on_coupon, reformattedDate));
                break;

            case "2":
                holder.presentsText.setText(context.getString(R.string.you_have_missed));
                holder.yellowOverlay.setVisibility(View.GONE);
                holder.darkOverlay.setVisibility(View.VISIBLE);
                holder.validTill.setText(context.getString(R.string.expired_coupon, reformattedDate));
                break;
        }

        holder.description.setText(getItem(position).getDescription());
        // The code is inserted through the code_coupon format string, not concatenated.
        holder.couponCode.setText(context.getString(R.string.code_coupon, getItem(position).getCouponCode()));
        displayImage(holder.ivImage, getItem(position), holder.loaderImage);
        return rowView;
    }

    public static class ViewHolder {
        TextView description, presentsText, couponCode, validTill;
        ImageView ivImage, yellowOverlay, darkOverlay;
        ImageView loaderImage;
    }

    /**
     * Builds the URL from the coupon's media base plus its xhdpi reward-coupon image path.
     * loaderImage is final so the anonymous listener can use it. The listener shows and spins the
     * loader when loading starts, and clears and hides it on failure, completion or cancellation,
     * each time only when a view is passed in.
     */
    private void displayImage(ImageView ivImage, CustomerCouponsData item, final ImageView loaderImage) {
        ImageLoader.getInstance().displayImage(item.getMedia() + item.getImages().getRewardCouponImages().getRewardcouponimageXhdpi(),
                ivImage, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (view != null) {
                            loaderImage.setVisibility(View.VISIBLE);
                            loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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

    }
}
