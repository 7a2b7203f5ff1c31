/*
 * Pages through a list of MerchantProduct items, inflating a fresh detail view for each page with
 * the name, joined feature names, price, description, an ingredient grid and a product image. For
 * each page, instantiateItem adds the view to the container and returns the view itself as the
 * page key. isViewFromObject matches by identity, and destroyItem removes that same view. Tapping
 * the add-to-cart text hands the page's product to the ICartChanging caller.
 */
package com.lanvilor.browz.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.MerchantProduct;
import com.lanvilor.browz.model.ResponseModels.ProductFeatures;
import com.lanvilor.browz.utils.GvUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Pager adapter showing the details of one product per page.
 */
public class SlideAdapter extends PagerAdapter {

    private Activity context;
    private LayoutInflater layoutInflater;
    List<MerchantProduct> merchantCategoryProductPage;
    private DisplayImageOptions imageOptions;
    ICartChanging iCartChanging;

    public SlideAdapter(Activity context,
                        List<MerchantProduct> dataObjectList, ICartChanging caller) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        merchantCategoryProductPage = dataObjectList;
        iCartChanging = caller;
        // No placeholder is shown for an empty URI or a failed load, only food_image_holder while
        // loading. Power-of-two subsampling and RGB_565, which uses two bytes per pixel instead of
        // four, keep decoded bitmaps small. EXIF parameters are considered when decoding, and
        // results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(null)
                .showImageOnFail(null).showImageOnLoading(R.drawable.food_image_holder)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

    }

    @Override
    public int getCount() {
        return merchantCategoryProductPage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new view is inflated for every page, since pages are not recycled, and the holder is a
        // local that lives on only through the listeners below.
        View view = layoutInflater.inflate(
                R.layout.catalog_product_detail_activity2, container, false);

        final ViewHolder holder = new ViewHolder();
        holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
        holder.tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        holder.tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        holder.tvAddtoCart = (TextView) view.findViewById(R.id.tvAddCart);
        holder.loaderImage = (ImageView) view.findViewById(R.id.loaderImage);


        holder.tvTitle1.setText(merchantCategoryProductPage.get(position)
                .getProductName());
        holder.tvTitle2.setText(getProductFeaturesHyphenSeparated(merchantCategoryProductPage.get(position).getFeatures()));
        holder.tvPrice.setText(context.getString(R.string.aed_text_dyn, merchantCategoryProductPage
                .get(position).getPrice()));
        holder.tvDescription.setText(merchantCategoryProductPage.get(position)
                .getProductDesc());
        holder.lvIngredients = (GridView) view.findViewById(R.id.lvIngredients);

        // Exceptions thrown by the caller's cartChanged are printed and swallowed, so the click
        // handler itself never throws.
        holder.tvAddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    iCartChanging.cartChanged(merchantCategoryProductPage.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        IngredientAdapter adapter = new IngredientAdapter(context,
                merchantCategoryProductPage.get(position).getIngredients(), 1);
        holder.lvIngredients.setAdapter(adapter);

        // Called after setAdapter, so the grid it receives already holds the ingredient adapter.
        GvUtility.setGridViewHeightBasedOnChildren(holder.lvIngredients);


        // The image URL is the product's media base joined directly with its xhdpi image path.
        ImageLoader.getInstance().displayImage(merchantCategoryProductPage.get(position).getMedia() + merchantCategoryProductPage.get(position).getImages().getProductimageXhdpi(),
                holder.ivImage, imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The loader spins while loading, and every end callback stops and hides
                        // it; the null check skips this when no target view is reported.
                        if (view != null) {
                            holder.loaderImage.setVisibility(View.VISIBLE);
                            holder.loaderImage.startAnimation(LoyaltierApp.rotation);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (view != null) {
                            holder.loaderImage.clearAnimation();
                            holder.loaderImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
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

        // The pager displays only what instantiateItem puts into the container, so the view must
        // be added here before it is returned.
        container.addView(view);

        return view;
    }

    /**
     * Joins feature names with " - ", so the names Vegan and Organic give "Vegan - Organic"; an
     * empty list, or names that are all empty strings, yields "Not Available".
     */
    private String getProductFeaturesHyphenSeparated(List<ProductFeatures> productFeatures) {
        String features = "";

        for (int i = 0; i < productFeatures.size(); i++) {
            features += productFeatures.get(i).getName();
            if (i != productFeatures.size() - 1) {
                features += " - ";
            }
        }
        if (features.equals("")) {
            features = "Not Available";
        }
        return features;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public interface ICartChanging {
        public void cartChanged(MerchantProduct product);
    }


    /************* Elements holder Class ************/

    public static class ViewHolder {
        TextView tvTitle1, tvTitle2, tvAddtoCart, tvDescription, tvPrice;
        ImageView ivImage, loaderImage;
        GridView lvIngredients;
    }
}
