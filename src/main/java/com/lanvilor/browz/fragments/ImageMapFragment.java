/*
 * Displays a branch floor-plan image in a clickable map view, marks booked tables, and lets the
 * user pick a free one whose number and id are handed back to the target fragment. onCreate reads
 * the edit-mode flag and the preselected table from the arguments. onCreateView parses the stored
 * user, merchant, table-list and branch JSON, wires the listeners, and starts an asynchronous
 * image load. When the image arrives it is scaled to the branch floor size and booked tables get a
 * distinct bubble. In edit mode the preselected free table is highlighted. Taps update the pending
 * selection, which goDone delivers when the move-to-menu button is pressed.
 */
package com.lanvilor.browz.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutMerchantData;
import com.lanvilor.browz.model.ResponseModels.MerchantBranch;
import com.lanvilor.browz.model.ResponseModels.TableLocationDetail;
import com.lanvilor.browz.model.ResponseModels.UserModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ImageMapFragment extends Fragment implements View.OnClickListener {

    private ImageView crossButton;
    private Button moveToMenuButton;
    private View viewMain;
    private RelativeLayout laytBottom;
    private LinearLayout laytBottomX;
    private UserModel user;
    private RelativeLayout laytTop;
    private ImageMap2 mImageMap;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    private AboutMerchantData aboutMerchantData;
    ProgressDialog progressDialog;
    MerchantBranch merchantBranch;
    private boolean isEditMode;
    /**
     * This is set from the arguments only in edit mode and otherwise stays 0.
     */
    private int tableIdPre = 0;
    private String tableNumberPre = "";

    /**
     * setPreferences replaces this list with the parsed one, which is null when "tableDetails" is
     * absent. Null is treated throughout as having no booking data.
     */
    List<TableLocationDetail> tableLocationDetail = new ArrayList<>();
    /**
     * tableNo and id hold the current selection and stay empty until a table is tapped or
     * preselected. id keeps the area id as text, for example "7".
     */
    private String tableNo = "";
    private String id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefsEditor = mPrefs.edit();
        isEditMode = false;
        if (getArguments() != null) {
            isEditMode = getArguments().getBoolean("isInEditMode", false);
        }
        // getArguments() cannot be null here, because isEditMode only becomes true when arguments
        // exist.
        if (isEditMode) {
            tableIdPre = getArguments().getInt("tableId");
        }
        if (getArguments() != null) {
            tableNumberPre = getArguments().getString("tableNumber", "");
        }
        progressDialog = new ProgressDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewMain = inflater.inflate(R.layout.fragment_image_map, container, false);
        setPreferences();
        initViews(viewMain);
        initListeners(viewMain);
        // This must follow initViews, because the load callback draws onto mImageMap.
        getTableDetails();
        return viewMain;
    }

    /**
     * tableNo is always put, even when it is empty. id is added only when non-empty and is parsed
     * to an int, so "12" becomes the extra 12. A parse failure is caught before onActivityResult
     * runs, so no result is delivered. The caller is expected to have set a target fragment and
     * request code.
     */
    protected void goDone() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("table_No", tableNo);
            if(!id.isEmpty() && !id.equalsIgnoreCase(""))
            {
                returnIntent.putExtra("id", Integer.parseInt(id));
            }
            getTargetFragment().onActivityResult(
                    getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void initListeners(View view) {
        moveToMenuButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);

        mImageMap.addOnImageMapClickedHandler(new ImageMap2.OnImageMapClickedHandler() {
            @Override
            public void onImageMapClicked(ImageMap2.Area area, ImageMap2 sender) {
                try {
                    Log.d("this is tag", "showbub");
                    // isCont marks that the tapped area matches a table whose booking status is
                    // exactly "1". Such a tap is refused with a toast and leaves the previous
                    // selection in place.
                    boolean isCont = false;
                    if (tableLocationDetail != null) {
                        for (TableLocationDetail tableLoc : tableLocationDetail) {
                            // Area ids are ints and table ids are strings, so the area id is
                            // converted to text before the comparison, for example 7 to "7".
                            if (tableLoc.getBookingStatus().equals("1") && tableLoc.getId().equalsIgnoreCase(String.valueOf(area.getId()))) {
                                LoyaltierApp.showToast("This table is already reserved. Please select another one");
                                isCont = true;
                            }
                        }
                        if (!isCont) {
                            mImageMap.showBubble(area.getId());
                            tableNo = area.getValue("table_number");
                            id = String.valueOf(area.getId());
                        }
                    } else {
                        mImageMap.showBubble(area.getId());
                        tableNo = area.getValue("table_number");
                        id = String.valueOf(area.getId());

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBubbleClicked(int id) {
            }
        });
    }


    private void initViews(View view) {
        mImageMap = (ImageMap2) view.findViewById(R.id.map);
        moveToMenuButton = (Button) view.findViewById(R.id.move_to_menu_button);
        crossButton = (ImageView) view.findViewById(R.id.cross_button);
        laytBottom = (RelativeLayout) view.findViewById(R.id.laytBottom);
        laytBottomX = (LinearLayout) view.findViewById(R.id.laytBottomX);
        laytTop = (RelativeLayout) view.findViewById(R.id.laytTop);
    }

    private void showProgressDialog() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    private void setPreferences() {
        Gson gson = new Gson();
        String json = mPrefs.getString("UserData", null);
        user = gson.fromJson(json, UserModel.class);
        // Unlike the other fields, the merchant data is dereferenced at once, so a missing
        // "AboutMerchant" preference makes Gson return null and this line throw.
        aboutMerchantData = gson.fromJson(mPrefs.getString("AboutMerchant", ""), AboutMerchant.class).getAboutMerchantBody().getData();
        String jsonx = mPrefs.getString("tableDetails", null);
        Type type = new TypeToken<ArrayList<TableLocationDetail>>() {
        }.getType();
        tableLocationDetail = gson.fromJson(jsonx, type);
        Log.d("tabble log", "this is table size" + (tableLocationDetail == null ? 0 : tableLocationDetail.size()));
        // getTableDetails dereferences this branch immediately, so the "branchX" preference must
        // be present.
        merchantBranch = gson.fromJson(mPrefs.getString("branchX", ""), MerchantBranch.class);
    }

    private void getTableDetails() {
        // The image URL is the branch's media base string followed by the xxhdpi floor-image path.
        ImageLoader.getInstance().loadImage(merchantBranch.getMedia()+merchantBranch.getImages().getFloorImage().getFloorimageXxhdpi(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The screen may have been closed while the image was loading.
                if (!isAdded())
                    return;
                // Display the image
                if (loadedImage != null) {
                    Log.d("this is height", "heighttt" + getActivity().getResources().getDisplayMetrics().heightPixels);
                    Log.d("this is width", "widthhh" + getActivity().getResources().getDisplayMetrics().widthPixels);
                    Log.d("this is height", "heighttt image" + loadedImage.getHeight());
                    Log.d("this is width", "widthhh image" + loadedImage.getWidth());

                    Log.d("this is height", "heighttt" + (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.26f));
                    Log.d("this is width", "widthhh" + (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.05f));
                    int finalHeight = getActivity().getResources().getDisplayMetrics().heightPixels - (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.26f);
                    int finalWidth = getActivity().getResources().getDisplayMetrics().widthPixels - (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.05f);
                    int bitmmapWidth = merchantBranch.getFloorSize().getWidth();
                    int bitmmapHeoght = merchantBranch.getFloorSize().getHeight();
                    // The bitmap is resized to the branch's stored floor size rather than to the
                    // screen, so table positions stay in floor-size pixels.
                    Bitmap b = Bitmap.createScaledBitmap(loadedImage, bitmmapWidth, bitmmapHeoght, true);
                    mImageMap.setImageBitmap(b);
                    mImageMap.invalidate();
                    // The float cast avoids integer division. For example, a floor 1000 wide shown
                    // in a map view 500 wide gives an xScaling of 2.0.
                    mImageMap.xScaling = (float) bitmmapWidth / mImageMap.getWidth();
                    mImageMap.yScaling = (float) bitmmapHeoght / mImageMap.getHeight();
                    // A booking status of "0" means free. Any other value gets a booked bubble,
                    // although the tap handler refuses only "1".
                    if (tableLocationDetail != null && tableLocationDetail.size() != 0) {
                        for (int i = 0; i < tableLocationDetail.size(); i++) {
                            if (tableLocationDetail.get(i).getBookingStatus().equalsIgnoreCase("0")) {
                                // In edit mode the free table whose id equals tableIdPre is
                                // highlighted, and tableNo and id are set. goDone then returns it
                                // even if the user never taps.
                                if (isEditMode) {
                                    if (Integer.parseInt(tableLocationDetail.get(i).getId()) == tableIdPre) {
                                        mImageMap.showBubble(Integer.parseInt(tableLocationDetail.get(i).getId()));
                                        tableNo = tableLocationDetail.get(i).getTableNumber();
                                        id = tableLocationDetail.get(i).getId();
                                    }
                                }

                            } else {
                                mImageMap.showBookedBubble(Integer.parseInt(tableLocationDetail.get(i).getId()));
                            }
                        }
                    }

                }
            }
        });
    }

    private void showDialog(String message, String posButtonText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(posButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.setCanceledOnTouchOutside(true);
        alert11.show();
    }

    @Override
    public void onClick(View v) {
        // The cross button closes without a result, while move-to-menu first delivers the
        // selection through goDone and then closes.
        switch (v.getId()) {
            case R.id.cross_button:
                getFragmentManager().popBackStack();
                break;
            case R.id.move_to_menu_button:
                goDone();
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }
}
