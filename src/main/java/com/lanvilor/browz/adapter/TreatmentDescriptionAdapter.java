/*
 * Supplies a ViewPager with one page per image URL. instantiateItem inflates a page, adds it to
 * the container and returns the page view itself as its key. That is why isViewFromObject compares
 * by identity and destroyItem casts the key back to a View to remove it. Images come from the
 * shared ImageLoader, and a separate loader image spins while a load runs and is hidden once the
 * load completes, fails or is cancelled.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TreatmentDescriptionAdapter extends PagerAdapter {
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * getCount reads this list's size on each call, so it must not be null; the adapter holds the
     * caller's list, and a PagerAdapter must be told through notifyDataSetChanged when its
     * contents change.
     */
    List<String> imageUrls;
    private DisplayImageOptions imageOptions;

    public TreatmentDescriptionAdapter(Activity context, List<String> imagesURLList) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

        this.imageUrls = imagesURLList;
        // The same placeholder drawable stands in for an empty URI, a failed load and a load in
        // progress; loaded images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_img_details)
                .showImageOnFail(R.drawable.bg_img_details)
                .showImageOnLoading(R.drawable.bg_img_details)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, so an identity check is enough to match a view
        // to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        view = this.layoutInflater.inflate(R.layout.treatment_description, container, false);
        // The holder is made per page and never stored in a tag; it is final so that the listener
        // callbacks below can reach this page's loader image.
        final ViewHolder holder = new ViewHolder();
        holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
        holder.loaderImage = (ImageView) view.findViewById(R.id.loaderImage);
        ImageLoader.getInstance().displayImage(imageUrls.get(position), holder.ivImage,
                imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Each callback checks the view for null first; the spinner runs the
                        // rotation animation held statically by the application class.
                        if (view != null) {
                            holder.loaderImage.setVisibility(View.VISIBLE);
                            holder.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (view != null) {
                            // Failure, completion and cancellation each stop the animation and set
                            // GONE, so the spinner is removed from layout however the load ends.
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
        // ViewPager shows only pages that instantiateItem attached itself, so the view is added
        // before it is returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static class ViewHolder {
        ImageView ivImage, loaderImage;
    }
}
