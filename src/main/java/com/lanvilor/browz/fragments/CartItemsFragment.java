/*
 * Shows the shopping cart kept as a JSON list under "CartItems" in default shared preferences,
 * with its line count, total quantity and invoice total. onCreateView reads the login flag, binds
 * the views, loads the cart and hands the list to CartItemsAdapter. The adapter reports quantity
 * changes through itemAdded and itemRemoved, which edit the in-memory list and refresh the labels.
 * The list is written back only when the user goes back, proceeds to checkout or clears the cart.
 * Checkout goes ahead only when the stored "isLogin" flag is true.
 */
package com.lanvilor.browz.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.browz.R;
import com.lanvilor.browz.adapter.CartItemsAdapter;
import com.lanvilor.browz.model.CartItems;
import com.lanvilor.browz.model.ResponseModels.MerchantProduct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CartItemsFragment extends Fragment implements View.OnClickListener, CartItemsAdapter.ICartChangingAddRemove {

    /**
     * The same list instance is held by cartAdapter, so edits here followed by
     * notifyDataSetChanged update the rows; setCartItems replaces it before the adapter is built.
     */
    List<CartItems> cartItems = new ArrayList<CartItems>();
    ListView cartItemsListView;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read once when the view is created; a login made later is not seen until the view is
     * recreated.
     */
    Boolean isLogin = false;
    private TextView titleText, totalItemsCount, total_items_count_text__quantity, invoiceText, clearText;
    private Button proceedToCheckout;
    private CartItemsAdapter cartAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart_items, container, false);

        sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        prefsEditor = sharedPrefs.edit();
        setPreferences();
        // initViews has to run before setCartItems, which writes to the labels and the list view
        // bound there.
        initViews(view);
        initListeners(view);
        setCartItems();
        return view;
    }

    private void setPreferences() {
        isLogin = sharedPrefs.getBoolean("isLogin", false);
    }

    private void setCartItems() {
        Gson gsonx = new Gson();
        String jsonx = sharedPrefs.getString("CartItems", null);
        // The TypeToken keeps the element type, so Gson builds a list of CartItems objects rather
        // than generic maps.
        Type type = new TypeToken<ArrayList<CartItems>>() {
        }.getType();
        cartItems = gsonx.fromJson(jsonx, type);
        // Nothing saved yet: start with an empty cart
        if (cartItems == null) {
            cartItems = new ArrayList<CartItems>();
        }
        Log.d("checking", "cart items size CATO" + cartItems.size());
        cartAdapter = new CartItemsAdapter(getActivity(), cartItems, R.layout.menu_adapter, this);
        // Counts distinct lines, while the quantity label sums the quantities: 2 of one product
        // and 3 of another show 2 and 5.
        totalItemsCount.setText(String.valueOf(cartItems.size()));
        invoiceText.setText(getString(R.string.aed_text_dyn, String.valueOf(getTotalInvoice())));
        total_items_count_text__quantity.setText(String.valueOf(getTotalItems()));
        populateList();
    }

    protected void populateList() {
        cartItemsListView.setAdapter(cartAdapter);
    }

    private void initListeners(View view) {
        clearText.setOnClickListener(this);
        proceedToCheckout.setOnClickListener(this);
    }

    /**
     * Parses each product's price string as an int and multiplies it by the quantity; a price of
     * "40" with quantity 3 plus "25" with quantity 1 gives 145. A non-numeric price throws
     * NumberFormatException.
     */
    private int getTotalInvoice() {
        int totalinvoice = 0;
        for (CartItems cart : cartItems)
            totalinvoice += Integer.parseInt(cart.getMerchantProduct().getPrice()) * cart.getQuantity();
        return totalinvoice;
    }

    private int getTotalItems() {
        int totalQuantity = 0;
        for (CartItems cart : cartItems)
            totalQuantity += cart.getQuantity();
        return totalQuantity;
    }

    private void initViews(View view) {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.ibBack);

        imageButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.header_title);
        totalItemsCount = (TextView) view.findViewById(R.id.total_items_count_text);
        total_items_count_text__quantity = (TextView) view.findViewById(R.id.total_items_count_text__quantity);
        invoiceText = (TextView) view.findViewById(R.id.invoice_text);
        clearText = (TextView) view.findViewById(R.id.clear_text);
        proceedToCheckout = (Button) view.findViewById(R.id.proceed_to_checkout);
        cartItemsListView = (ListView) view.findViewById(R.id.cart_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                showDialogToClear();
                break;
            case R.id.ibBack:
                // Saved before popping so the previous screen reads the current cart from
                // preferences.
                saveCartItemsToPreferences();
                getFragmentManager().popBackStack();
                break;
            case R.id.proceed_to_checkout:
                // The cart is saved whether or not checkout can go ahead.
                saveCartItemsToPreferences();
                if (isLogin) {
                    moveToCheckout();
                } else {
                    showDialog("Please log in to continue.", "OK");
                }
                break;
        }
    }

    private void moveToCheckout() {

    }

    /**
     * commit writes synchronously, so the data is stored before the back stack is popped.
     */
    private void saveCartItemsToPreferences() {
        Gson gson = new Gson();

        if (cartItems != null) {
            Log.d("cartItems", "carting size" + cartItems.size());
            String json = gson.toJson(cartItems);
            prefsEditor.putString("CartItems", json);
            prefsEditor.commit();
        }
    }

    private void showDialog(String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showDialogToClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.clear_cart_confirm));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the list the adapter holds, then saves the empty list and leaves the
                // screen.
                cartItems.clear();
                cartAdapter.notifyDataSetChanged();
                saveCartItemsToPreferences();
                getFragmentManager().popBackStack();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void itemAdded(MerchantProduct merchantProduct) {
        Log.d("calling int", "interface called value" + merchantProduct.getProductName());

        // Every line whose compareTo matches the product gains one unit; a new line with quantity
        // 1 is added only when none matched.
        boolean isAlreadyPresent = false;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).compareTo(merchantProduct) == 0) {
                isAlreadyPresent = true;

                cartItems.get(i).setQuantity(cartItems.get(i).getQuantity() + 1);
            }
        }
        if (!isAlreadyPresent)
            cartItems.add(new CartItems(1, merchantProduct));

        Log.d("cartItems", "casttt" + cartItems.size());
        invoiceText.setText(getString(R.string.aed_text_dyn, String.valueOf(getTotalInvoice())));
        total_items_count_text__quantity.setText(String.valueOf(getTotalItems()));
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Asks before taking away a product's last unit. On yes the quantity drops to zero, the line
     * at location is removed and the line count is updated; on no nothing changes. The location is
     * the index captured when the dialog was built.
     */
    private void showDialogForFirstDefault(final int location, String productName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.remove_cart_item, productName));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cartItems.get(location).setQuantity(cartItems.get(location).getQuantity() - 1);
                if (cartItems.get(location).getQuantity() == 0) {
                    cartItems.remove(location);
                    totalItemsCount.setText(String.valueOf(cartItems.size()));
                }

                invoiceText.setText(getString(R.string.aed_text_dyn, String.valueOf(getTotalInvoice())));
                total_items_count_text__quantity.setText(String.valueOf(getTotalItems()));
                Log.d("cartItems", "casttt" + cartItems.size());
                cartAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A line with quantity above 1 loses one unit at once, e.g. 3 becomes 2; a line with quantity
     * 1 opens the confirmation dialog and keeps its quantity until the user answers.
     */
    @Override
    public void itemRemoved(MerchantProduct merchantProduct) {
        int removeItem = 0;

        Log.d("calling int", "interface called value" + merchantProduct.getProductName());
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).compareTo(merchantProduct) == 0) {
                removeItem = i;
                if (cartItems.get(i).getQuantity() == 1) {
                    showDialogForFirstDefault(i, merchantProduct.getProductName());
                } else
                    cartItems.get(i).setQuantity(cartItems.get(i).getQuantity() - 1);
            }
        }

        // removeItem is the index of the last matching line, or 0 if no line matched.
        if (cartItems.get(removeItem).getQuantity() == 0) {
            cartItems.remove(removeItem);
            totalItemsCount.setText(String.valueOf(cartItems.size()));

        }


        // The totals are refreshed at once; for a pending confirmation they do not change until
        // the user confirms.
        invoiceText.setText(getString(R.string.aed_text_dyn, String.valueOf(getTotalInvoice())));
        total_items_count_text__quantity.setText(String.valueOf(getTotalItems()));

        Log.d("cartItems", "casttt" + cartItems.size());
        cartAdapter.notifyDataSetChanged();
    }


}
