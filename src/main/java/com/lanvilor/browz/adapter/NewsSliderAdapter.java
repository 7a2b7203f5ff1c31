/*
 * Builds full pages for a pager of merchant news. Each page has an uppercased title, an
 * HTML-rendered body, a reformatted creation date and a remote header image inside a collapsing
 * app bar. Pages are created in reverse list order, added to the container and used as their own
 * key objects, and destroyItem removes them again. The adapter registers itself as offset listener
 * on every page's AppBarLayout and, from the bar's scroll offset, switches that page's read-more
 * text and arrow rotation between an expanded and a collapsed look. A single state field shared by
 * all pages records the last state seen, so the text and arrow change only on a transition.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.fonts.CustomFontTextView;
import com.lanvilor.browz.model.ResponseModels.MerchantNewsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NewsSliderAdapter extends PagerAdapter implements AppBarLayout.OnOffsetChangedListener{
    private Activity context;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions imageOptions;
    List<MerchantNewsData> newsList;
    /**
     * Overwritten by every instantiateItem call, so it only points at the most recently built
     * page.
     */
    private ViewHolder holder;
    DisplayMetrics metrics ;
    /**
     * Holds the last app bar state seen across all pages. It starts as null, so the first fully
     * expanded or fully collapsed offset always updates the text and arrow.
     */
    private State state;
    /**
     * The pattern used to parse each item's created date.
     */
    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The display pattern: abbreviated month, day without a leading zero, and four-digit year.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("MMM d, yyyy");
    /**
     * Shared by all pages. Each instantiateItem call sets it before putting it on that page's date
     * view.
     */
    private String reformattedDate ="";

    public NewsSliderAdapter(Activity context, List<MerchantNewsData> dataObjectList) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.newsList = dataObjectList;
        metrics = context.getResources().getDisplayMetrics();
        // bg_img_details is shown while loading, for an empty URI and when a load fails.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_img_details)
                .showImageOnFail(R.drawable.bg_img_details)
                .showImageOnLoading(R.drawable.bg_img_details)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page view is its own key object, exactly as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        // For example, with a list of 5 items, pager position 0 shows index 4 and position 4 shows
        // index 0.
        View itemView;
        // pages are shown in reverse order of the list
        int position = newsList.size() - pos - 1;
        itemView = layoutInflater.inflate(R.layout.news_slider_layout, container, false);
        holder = new ViewHolder();
        holder.ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        holder.tvTitle1 = itemView.findViewById(R.id.tvTitle1);
        holder.date = (TextView) itemView.findViewById(R.id.date);
        holder.tvDescription = itemView.findViewById(R.id.tvDescription);
        holder.loaderImage = itemView.findViewById(R.id.loaderImage);
        holder.down_arrow= itemView.findViewById(R.id.down_arrow);
        holder.read_more= itemView.findViewById(R.id.read_more);
        holder.collapsing_layout= itemView.findViewById(R.id.collapsing_layout);
        holder.appbar_layout= itemView.findViewById(R.id.appbar_layout);

        holder.tvTitle1.setText(newsList.get(position).getTitle().toUpperCase());
        holder.tvTitle1.setSpacing(8.8f);
        // The content is parsed as HTML, so markup in the news body shows as styled text.
        holder.tvDescription.setText(Html.fromHtml(newsList.get(position).getContent()));
        // Registers this adapter on every page's bar. onOffsetChanged finds the right page's views
        // through the bar passed to it.
        holder.appbar_layout.addOnOffsetChangedListener( this);
        try {
            // Tints the arrow white with SRC_ATOP. If this throws, the exception is printed and
            // the arrow keeps its inflated color.
            holder.down_arrow.setColorFilter(holder.down_arrow.getContext().getResources().getColor(R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Converts the created date from the parse pattern to the display pattern. If parsing
            // fails, the raw string is shown instead.
            reformattedDate = myFormat.format(fromUser.parse(newsList.get(position).getCreatedDate()));
        } catch (ParseException e) {
            reformattedDate = newsList.get(position).getCreatedDate();
            e.printStackTrace();
        }
        try {
            // Every full 45 characters of content subtracts 90 px, using integer division. For
            // example, on a 1920 px screen, 100 characters give 100/45 = 2, so h = 1920 - 180 =
            // 1740.
            int h= metrics.heightPixels - ((newsList.get(position).getContent().length()/45)*90);
            // h equals the screen height only for content of 1 to 44 characters. In that case the
            // minimum height is the screen height minus 250, for example 1670 on a 1920 px screen.
            // Every other case, including empty content, sets 1000. Any exception here is printed
            // and the minimum height is left as inflated.
            if (h==metrics.heightPixels && newsList.get(position).getContent().length()!=0) {
                holder.collapsing_layout.setMinimumHeight(h-250);
            }
            else if (h>720)
            {
                holder.collapsing_layout.setMinimumHeight(1000);
            }
            else {
                holder.collapsing_layout.setMinimumHeight(1000);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        holder.date.setText(reformattedDate);
        // A final copy of the holder is needed because the holder field is replaced when the next
        // page is built. The listener callbacks therefore reach this page's spinner.
        final ViewHolder itemHolder = holder;
        ImageLoader.getInstance().displayImage((newsList.get(position).getMedia() + newsList.get(position).getImages().getNewsXxhdpi()),
                holder.ivImage, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (view != null) {
                            itemHolder.loaderImage.setVisibility(View.VISIBLE);
                            itemHolder.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each of failure, completion and cancellation stops the animation and
                        // hides the spinner.
                        if (view != null) {
                            itemHolder.loaderImage.clearAnimation();
                            itemHolder.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null) {
                            itemHolder.loaderImage.clearAnimation();
                            itemHolder.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (view != null) {
                            itemHolder.loaderImage.clearAnimation();
                            itemHolder.loaderImage.setVisibility(View.GONE);
                        }
                    }
                });
        // The page is added to the container before being returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // earlier add.
        container.removeView((View) object);
    }

    public static class ViewHolder {
        ImageView ivImage;
        CustomFontTextView tvTitle1;
        TextView read_more;
        TextView date;
        TextView tvDescription;
        ImageView loaderImage;
        ImageView down_arrow;
        CollapsingToolbarLayout collapsing_layout;
        AppBarLayout appbar_layout;
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The views are looked up in the bar's parent, so the update applies to the page whose bar
        // scrolled.
        ViewGroup tab = (ViewGroup) appBarLayout.getParent();
        ImageView down_arrow = (ImageView) tab.findViewById(R.id.down_arrow);
        TextView read_more = (TextView) tab.findViewById(R.id.read_more);
        appBarLayout.getTotalScrollRange();
        // An offset of 0 means fully expanded, and an offset whose magnitude reaches the total
        // scroll range means fully collapsed. For example, with a range of 600, an offset of -600
        // counts as collapsed while -300 counts as idle.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                read_more.setText(context.getString(R.string.read_text));
                down_arrow.animate().rotation(0).start();
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                read_more.setText(context.getString(R.string.hide));
                down_arrow.animate().rotation(180).start();
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
            }
            // Partial offsets only record IDLE and change no text, so the next full expand or
            // collapse counts as a transition and redraws the text and arrow.
            state = State.IDLE;
        }
    }
    /**
     * The positions the app bar can be in; IDLE covers any offset between the two ends.
     */
    private enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

}
