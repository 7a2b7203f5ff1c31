/*
 * Shows one category's title, description and image with a list of its sub categories, all read
 * from a JSON category list cached in default shared preferences. onCreateView reads the category
 * id from the arguments, finds the views, wires the listeners and then binds the data, because
 * each later step uses view fields set by initViews. The merchantSubCategories list is shared
 * between the adapter and the item click handler, so a tapped position indexes the same rows the
 * list shows. Tapping a row pushes a NewProductFragment for that sub category onto the back stack,
 * and the cross button pops back.
 */
package com.lanvilor.browz.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.SubCategoryAdapter;
import com.lanvilor.browz.category.NewProductFragment;
import com.lanvilor.browz.model.ResponseModels.MerchantCategoriesData;
import com.lanvilor.browz.model.ResponseModels.MerchantSubCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Id of the category to show; compared with each cached category's id in
     * getSubCategoriesProducts.
     */
    private String categoryId;
    private ImageView categoryImage;
    private TextView titleText;
    private TextView descriptionText;
    private MerchantCategoriesData merchantCategoryData;
    private DisplayImageOptions imageOptions;
    /**
     * Rotating indicator shown over the header while the category image loads.
     */
    private ImageView loaderImage;
    private SubCategoryAdapter subCategoryAdapter;

    ListView merchantSubCategoriesListView;
    /**
     * Starts empty and is replaced by the matched category's own list, which the adapter and the
     * click handler then both use.
     */
    List<MerchantSubCategories> merchantSubCategories = new ArrayList<>();

    public SubCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        // getString returns the given default when the argument bundle has no "categoryId" key.
        categoryId = getArguments().getString("categoryId", "");

        // Shows food_image_holder while loading and nothing for an empty URI or a failure. It
        // clears the view before each load, caches in memory and on disk, downsamples by powers of
        // two, and uses RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888). EXIF data is used
        // to orient the image.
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

        initViews(view);
        initListeners(view);

        // Runs last because it writes to titleText, descriptionText, categoryImage and the list
        // view found by initViews.
        getSubCategoriesProducts();

        return view;
    }

    /**
     * Wires the cross button and the category image to onClick, and makes each list row open its
     * products.
     */
    private void initListeners(View view) {
        ImageButton cross = (ImageButton) view.findViewById(R.id.cross);
        cross.setOnClickListener(this);

        // onClick handles only R.id.cross, so a tap on the category image reaches onClick without
        // a matching case.
        categoryImage.setOnClickListener(this);

        merchantSubCategoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is an index into merchantSubCategories, the same list handed to the
                // adapter.
                MerchantSubCategories selected = merchantSubCategories.get(position);
                Fragment frag = new NewProductFragment();
                FragmentManager fm = getFragmentManager();

                FragmentTransaction fragT = fm.beginTransaction();
                // The four animations are enter, exit, pop enter and pop exit, so the same pair
                // plays on push and on back.
                fragT.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in,
                        R.anim.trans_right_out);
                // Puts NewProductFragment in sub category mode: category and sub category ids, not
                // a search, and an empty search key.
                Bundle bun = new Bundle();
                bun.putString("categoryId", categoryId);
                bun.putString("subCatId", selected.getId());
                bun.putBoolean("isSubCat", true);
                bun.putBoolean("isSearch", false);
                bun.putString("key", "");
                frag.setArguments(bun);
                // add, not replace, keeps this fragment under the new one, and the back stack
                // entry lets back remove it and show this list again.
                fragT.add(R.id.content_frame, frag, "NewProductsActivity");
                fragT.addToBackStack("NewProductsActivity");
                fragT.commit();
            }
        });
    }

    /**
     * Reads the cached category list from preferences and shows the selected category with its sub categories.
     */
    public void getSubCategoriesProducts() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        Gson gsonx = new Gson();
        // Yields null when no "Categories" entry has been stored.
        String jsonx = sharedPrefs.getString("Categories", null);
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // MerchantCategoriesData elements instead of generic maps.
        Type type = new TypeToken<ArrayList<MerchantCategoriesData>>() {
        }.getType();
        List<MerchantCategoriesData> arrayList = gsonx.fromJson(jsonx, type);

        // Linear scan; the break makes the first category with a matching id win.
        for (MerchantCategoriesData merchant : arrayList) {
            if (merchant.getId().equals(categoryId)) {
                Log.d("this is tag", "categggg");
                titleText.setText(merchant.getCategoryName().toUpperCase());
                descriptionText.setText(merchant.getCategoryDesc().toUpperCase());
                // The URI is getMedia() followed directly by the xhdpi image path: a media value
                // "a/" and a path "b.png" give "a/b.png".
                ImageLoader.getInstance().displayImage(merchant.getMedia() + merchant.getImages().getCategoryImages().getProductimageXhdpi(), categoryImage, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The indicator starts on load start and is stopped and hidden on failure,
                        // completion and cancel, so it ends hidden in every end state.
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
                // Both fields are set only on a match; without one the adapter below shows the
                // empty merchantSubCategories.
                merchantCategoryData = merchant;
                merchantSubCategories = merchant.getSubCat();
                break;
            }
        }

        // Built after the scan so that it receives the matched category's list, or the initial
        // empty one; menu_adapter is the row layout.
        subCategoryAdapter = new SubCategoryAdapter(getActivity(), merchantSubCategories, R.layout.menu_adapter);
        populateList();
    }

    protected void populateList() {
        // Called once for each getSubCategoriesProducts call; setting the adapter replaces any
        // earlier one.
        merchantSubCategoriesListView.setAdapter(subCategoryAdapter);
    }

    private void initViews(View view) {
        merchantSubCategoriesListView = (ListView) view.findViewById(R.id.sub_categories);
        titleText = (TextView) view.findViewById(R.id.title_text);
        descriptionText = (TextView) view.findViewById(R.id.description_text);
        categoryImage = (ImageView) view.findViewById(R.id.category_image);
        loaderImage = (ImageView) view.findViewById(R.id.loaderImage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cross:
                // Removes the top back stack entry, returning to the screen shown before this one.
                getFragmentManager().popBackStack();
                break;
        }
    }

}
