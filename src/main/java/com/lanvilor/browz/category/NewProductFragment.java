/*
 * Shows the products of one merchant category or sub-category, read from JSON stored in the
 * default SharedPreferences, and keeps a shopping cart in the same preferences. onCreate gets the
 * preferences and sets the locale. onCreateView then reads the arguments, wires the views and
 * listeners, loads the products and loads the cart. The adapter calls cartChanged to add or
 * increment an item and refresh the badge. Before moving to the description screen, the cart or
 * back, the fragment commits the in-memory cart under "CartItems", so other screens read the
 * current state.
 */
package com.lanvilor.browz.category;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.NewProductAdapter;
import com.lanvilor.browz.fragments.CartItemsFragment;
import com.lanvilor.browz.model.CartItems;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.MerchantCategoriesData;
import com.lanvilor.browz.model.ResponseModels.MerchantProduct;
import com.lanvilor.browz.model.ResponseModels.MerchantSubCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the back and cart buttons, and as the adapter's ICartChanging
 * callback when a product is added.
 */
public class NewProductFragment extends Fragment implements View.OnClickListener, NewProductAdapter.ICartChanging {

    ListView merchantCategoryProductListView;
    SearchView searchView;
    TextView notAvailableTextView;
    AboutMerchantData aboutMerchantData;
    /**
     * Starts as an empty list, so the size check in getCategoriesProducts shows the "not
     * available" text when no category matches; otherwise it is replaced by the matching
     * category's product list.
     */
    List<MerchantProduct> merchantCategoryProduct = new ArrayList<>();
    /**
     * Replaced by setCartItems from the stored JSON and reset to an empty list if nothing is
     * stored, so the counting and adding code never sees null.
     */
    List<CartItems> cartItems = new ArrayList<>();

    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    private String categoryId = "";
    private String key = "";
    private boolean isSubCat = false;
    private boolean isSearch = false;
    /**
     * Counts the resumes in onResume up to 2 and then stays at 2.
     */
    private int isFirstTime = 0;
    private TextView titleText;
    private String subCatId;
    ProgressDialog progressDialog;

    private ImageButton cartButton;
    private BadgeCountView badgeView;
    private NewProductAdapter newProductsAdapter;
    String language = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These default preferences are the shared store for the keys "AboutMerchant",
        // "Categories", "CartItems", "language" and "SearchedProducts".
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = sharedPrefs.edit();
        progressDialog = new ProgressDialog(getContext());
        // Runs before any view is inflated, so the layouts and strings below resolve in the chosen
        // locale.
        setLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_product, container, false);
        Log.d("check if called", "oncreateView prod");
        // The arguments bundle must be present; it carries "categoryId" and optionally "isSearch",
        // "isSubCat", "subCatId" and "key".
        categoryId = getArguments().getString("categoryId", "");
        isSearch = getArguments().getBoolean("isSearch", false);
        isSubCat = getArguments().getBoolean("isSubCat", false);

        if (isSubCat) {
            subCatId = getArguments().getString("subCatId", "");
        }

        // initViews must run first, because initListeners attaches to the views it finds and
        // getCategoriesProducts writes to titleText and the list.
        initViews(view);
        initListeners(view);
        setPreferences();
        if (isSearch) {
            key = getArguments().getString("key", "");
            getSearchedProduct(key, categoryId);
        } else {
            getCategoriesProducts();
        }

        // The cart is loaded here, and onActivityCreated runs after onCreateView, so the first
        // badge count sees this list.
        setCartItems();
        return view;
    }


    private void setPreferences() {
        Gson gson = new Gson();
        String json = sharedPrefs.getString("AboutMerchant", "");
        aboutMerchantData = gson.fromJson(json, AboutMerchantData.class);
    }

    private void showProgressDialog() {
        progressDialog.setMessage(getString(R.string.loading_general));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void saveSearchedProductsToPreferences(List<MerchantProduct> merchantProduct) {
        Gson gson = new Gson();
        String json = gson.toJson(merchantProduct);
        prefsEditor.putString("SearchedProducts", json);
        // commit writes synchronously, so the stored list is in place before the call returns.
        prefsEditor.commit();
    }

    private void setBadgeView() {
        // The badge shows the sum of the quantities, not the number of entries; for example,
        // entries with quantities 2 and 3 show 5.
        badgeView.setText(String.valueOf(getTotalNumberOfItemsCount()));
        badgeView.show();
    }

    private void setLanguage() {
        // A stored language wins over the device locale. If none is stored, only an Arabic device
        // locale maps to "ar" and all others fall back to "en". The choice is put on the shared
        // editor and only reaches storage on that editor's next commit.
        language = sharedPrefs.getString("language", null);

        if (language == null) {
            String currentLanguage = getResources().getConfiguration().locale.getLanguage();
            if (currentLanguage.equals("ar")) {
                language = "ar";
                prefsEditor.putString("language", "ar");
            } else {
                language = "en";
                prefsEditor.putString("language", "en");
            }
        }
        loadLanguage(language);
    }

    private void loadLanguage(String language) {
        Log.d("talk to us", "load language called");
        // Replaces the JVM default locale and updates the resources with a fresh Configuration, so
        // the other configuration fields keep their default values.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void getSearchedProduct(String key, String id) {
        showProgressDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The badge is built here because it needs the activity and cartButton, which exists only
        // after onCreateView.
        badgeView = new BadgeCountView(getActivity(), cartButton);
        setBadgeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the cart only after the first two resumes have passed
        if (isFirstTime == 2) {
            setCartItems();
            setBadgeView();
            Log.d("check if called", "onresume prod");
        } else {
            isFirstTime++;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("check if called", "onviewcreated prod");
    }

    private void initListeners(View view) {
        ImageButton back = (ImageButton) view.findViewById(R.id.ibMenu);
        back.setOnClickListener(this);
        cartButton.setOnClickListener(this);

        // The title is hidden while the search field is expanded and shown again on close.
        // Returning false from onClose lets the SearchView run its own close handling.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setVisibility(View.GONE);
                Log.d("Catfrag", "search clicked");
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                titleText.setVisibility(View.VISIBLE);
                Log.d("Catfrag", "close clicked");
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true marks the query as handled. Filtering runs on both submit and
                // every text change, once there is a product list to filter.
                if (newProductsAdapter != null)
                    newProductsAdapter.getFilter().filter(s.toString());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (newProductsAdapter != null)
                    newProductsAdapter.getFilter().filter(s.toString());
                return true;
            }
        });


        // The cart is saved first so that the description screen reads the current cart from
        // storage. ft.add keeps this fragment under the new one, and the back stack entry lets
        // back return here.
        merchantCategoryProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveCartItemsToPreferences();
                Fragment frag = new NewProductDescriptionFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.trans_left_in, R.anim.trans_right_out, R.anim.trans_left_in, R.anim.trans_right_out);
                Bundle bun = new Bundle();
                bun.putString("categoryId", categoryId);
                // The product id is taken from merchantCategoryProduct at the clicked position,
                // and the same position is passed as "indexId".
                bun.putString("productId", merchantCategoryProduct.get(position).getId());
                bun.putString("subCatId", subCatId);
                bun.putBoolean("isSubCat", isSubCat);
                bun.putBoolean("isSearch", isSearch);
                bun.putInt("indexId", position);
                frag.setArguments(bun);
                ft.add(R.id.content_frame, frag, "NewProductDescriptionFragment");
                ft.addToBackStack("NewProductDescriptionFragment");
                ft.commit();
            }
        });

    }

    private void initViews(View view) {
        merchantCategoryProductListView = (ListView) view.findViewById(R.id.products_list);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        cartButton = (ImageButton) view.findViewById(R.id.cart_bowl);
        titleText = (TextView) view.findViewById(R.id.title_text);
        notAvailableTextView = (TextView) view.findViewById(R.id.not_available);

    }

    private int getTotalNumberOfItemsCount() {
        int totalCount = 0;
        for (CartItems cart : cartItems) {
            totalCount = totalCount + cart.getQuantity();
        }
        return totalCount;
    }

    private String capitalizeFirstLetter(String line) {
        // Lowercases the trimmed text, splits it on single whitespace characters and uppercases
        // the first letter of each piece. For example, "FRESH  fruit" splits into "fresh", "" and
        // "fruit"; the empty piece adds a space, so the result is "Fresh  Fruit".
        String[] data = line.trim().toLowerCase().split("\\s");
        String s = "";
        for (int i = 0; i < data.length; i++) {
            if (data[i].length() > 1)
                s = s + data[i].substring(0, 1).toUpperCase() + data[i].substring(1) + " ";
            else
                s = s + data[i].toUpperCase() + " ";
        }
        Log.d("fragment", "str" + s.trim());
        return s.trim();
    }


    private void moveToCart() {
        Fragment frag = new CartItemsFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The cart is added over this fragment with a back stack entry, so back returns to this
        // list.
        ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top);
        ft.add(R.id.content_frame, frag, "CartItemsFragment");
        ft.addToBackStack("CartItemsFragment");
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_bowl:
                // The cart is saved even when it is empty, so the stored copy always matches the
                // in-memory list.
                saveCartItemsToPreferences();
                if (cartItems.size() > 0) {
                    moveToCart();
                } else {
                    showDialog("Cart is empty.", "OK");
                }
                break;
            case R.id.ibMenu:
                // Hides the keyboard using the title's window token, which shares a window with
                // the search field, then saves the cart and pops back to the previous screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                saveCartItemsToPreferences();
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void populateList() {
        merchantCategoryProductListView.setAdapter(newProductsAdapter);
    }

    private void setCartItems() {
        Gson gsonx = new Gson();
        String jsonx = sharedPrefs.getString("CartItems", null);
        Type type = new TypeToken<ArrayList<CartItems>>() {}.getType();
        // Gson returns null for a null string, which is what a missing "CartItems" key gives here.
        cartItems = gsonx.fromJson(jsonx, type);
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        Log.d("cartItems", "carting size prod" + cartItems.size());
    }

    public void getCategoriesProducts() {
        Gson gsonx = new Gson();
        // If "Categories" is missing, the list is null and the loop throws. The catch logs the
        // error and neither visibility branch runs.
        String jsonx = sharedPrefs.getString("Categories", null);
        Type type = new TypeToken<ArrayList<MerchantCategoriesData>>() {}.getType();
        List<MerchantCategoriesData> arrayList = gsonx.fromJson(jsonx, type);
        try {
            for (MerchantCategoriesData merchant : arrayList) {
                if (merchant.getId().equals(categoryId)) {
                    Log.d("this is tag", "categggg");
                    // The outer loop stops at the first matching category. The inner loop has no
                    // break, so the last sub-category whose id matches supplies the title and the
                    // products.
                    if (isSubCat) {
                        List<MerchantSubCategories> subCat = merchant.getSubCat();
                        for (MerchantSubCategories subCategory : subCat) {
                            if (subCategory.getId().equals(subCatId)) {
                                titleText.setText(capitalizeFirstLetter(subCategory.getCategoryName()));
                                merchantCategoryProduct = subCategory.getProducts();
                            }
                        }
                    } else {
                        titleText.setText(capitalizeFirstLetter(merchant.getCategoryName()));
                        merchantCategoryProduct = merchant.getProducts();
                    }
                    break;
                }
            }
            if (merchantCategoryProduct.size() > 0) {
                notAvailableTextView.setVisibility(View.GONE);
                merchantCategoryProductListView.setVisibility(View.VISIBLE);
                // The fragment passes itself as the callback, so taps that add to the cart reach
                // cartChanged.
                newProductsAdapter = new NewProductAdapter(getActivity(), merchantCategoryProduct, R.layout.menu_adapter, this);
                populateList();
            } else {
                notAvailableTextView.setVisibility(View.VISIBLE);
                merchantCategoryProductListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCartItemsToPreferences() {
        Gson gson = new Gson();
        // Saving is skipped when there is no list to write.
        if (cartItems != null) {
            String json = gson.toJson(cartItems);
            prefsEditor.putString("CartItems", json);
            prefsEditor.commit();
        }
    }

    @Override
    public void cartChanged(MerchantProduct value) {
        Log.d("calling int", "interface called value" + value.getProductName());
        boolean isAlreadyPresent = false;
        // Every cart entry whose compareTo returns 0 for the product gets its quantity raised by
        // one; if none matches, a new entry with quantity 1 is added. For example, [A×2] plus A
        // gives [A×3] and a badge of 3; adding B then gives [A×3, B×1] and a badge of 4. The
        // change is only in memory until the next save.
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).compareTo(value) == 0) {
                isAlreadyPresent = true;
                cartItems.get(i).setQuantity(cartItems.get(i).getQuantity() + 1);
            }
        }
        if (!isAlreadyPresent) {
            cartItems.add(new CartItems(1, value));
        }
        Toast.makeText(getContext(), getString(R.string.added_cart, value.getProductName()), Toast.LENGTH_SHORT).show();
        setBadgeView();
        Log.d("cartItems", "casttt" + cartItems.size());
    }
}
