/*
 * Offers a choice between taking a photo and picking a local image, reports the choice to an
 * optional ImageDialogListener and then closes. The views are built in the constructor rather than
 * in onCreate, so the buttons and width are set as soon as the dialog is constructed.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.DeviceUtil;

/**
 * 打开摄像头或相册弹出框 (XImageDialog)
 */
public class XImageDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Button openPhotoButton;
    private Button localImageButton;
    private Button closeButton;
    private ImageDialogListener listener;

    public void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    public XImageDialog(Context context) {
        super(context, R.style.XDialog);
        view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_image_layout, null);
        setContentView(view);

        openPhotoButton = (Button) view.findViewById(R.id.btn_open_photo);
        localImageButton = (Button) view.findViewById(R.id.btn_local_image);
        closeButton = (Button) view.findViewById(R.id.btn_close);

        openPhotoButton.setOnClickListener(this);
        localImageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Sets the content to half the screen width, for example 540 px on a 1080 px screen. The
        // params exist only after setContentView supplies them, because inflating with a null
        // parent leaves none.
        view.getLayoutParams().width = DeviceUtil.getScreenWidth(context) / 2;
    }

    @Override
    public void onClick(View view) {
        // Both choice buttons notify the listener, if one is set, before dismissing; the close
        // button only dismisses.
        switch (view.getId()) {
            case R.id.btn_open_photo:
                if (listener != null) {
                    listener.onOpenPhoto();
                }
                dismiss();
                break;
            case R.id.btn_local_image:
                if (listener != null) {
                    listener.onLocalImage();
                }
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ImageDialogListener {
        void onLocalImage();

        void onOpenPhoto();
    }
}
