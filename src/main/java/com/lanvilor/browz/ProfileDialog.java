/*
 * Full-width dialog offering take photo, choose from gallery, or cancel. Each of the three taps
 * dismisses it first. Take photo then reports 0 and gallery reports 1 to the listener, if one was
 * given; cancel reports nothing. The three views are bound in onCreate, so onClick matches taps
 * only after the dialog has been created.
 */
package com.lanvilor.browz;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

public class ProfileDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the picked option: 0 for camera, 1 for gallery.
     */
    public interface onProfileDialogResponse {
        public void onProfileResponse(int response);
    }

    private onProfileDialogResponse listener;
    private Context context;
    TextView tvTakePhoto;
    TextView tvGallery;
    TextView tvCancel;

    public ProfileDialog(Context context, onProfileDialogResponse listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by identity against the three views bound in onCreate.
        if (v == tvCancel) {
            dismiss();
        } else if (v == tvGallery) {
            dismiss();
            if (listener != null)
                listener.onProfileResponse(1);
        } else if (v == tvTakePhoto) {
            dismiss();
            if (listener != null)
                listener.onProfileResponse(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_prof_pic_dialog);
        // After setContentView, the window is widened to the full parent width, with its height
        // wrapping the content.
        LayoutParams params = getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
        tvGallery = (TextView) findViewById(R.id.tvChooseGallery);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        tvTakePhoto.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
}
