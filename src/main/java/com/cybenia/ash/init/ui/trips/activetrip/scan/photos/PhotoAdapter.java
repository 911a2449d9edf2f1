/*
 * Shows the picked photos as list rows. Each row gets a preview decoded from the FileItem's bytes,
 * a 1-based page number, and a delete button whose taps reach the item action callback with
 * DELETE_ACTION.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.files.FileItem;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;

import java.util.List;

public class PhotoAdapter extends AppAdapter<FileItem> {

    public static final int DELETE_ACTION = 1;

    @Override
    public int getLayoutRes(FileItem item) {
        return R.layout.photo_item;
    }

    @Override
    public void bindItemView(int position, View view, FileItem item) {
        super.bindItemView(position, view, item);

        Bitmap bmp = null;
        ImageView imgPreview = view.findViewById(R.id.photo);
        if (item.getData() != null) {
            try {
                bmp = BitmapFactory.decodeByteArray(item.getData(), 0, item.getData().length);
                // A decoded bitmap of 100 × 1024 × 1024 = 104,857,600 bytes or more is not shown.
                // A null decode result throws here and is caught, so that preview is not set.
                if (bmp.getByteCount() < 100 * 1024 * 1024) {
                    imgPreview.setImageBitmap(bmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imgPreview.setImageBitmap(null);
        }

        TextView txtPageNumber = view.findViewById(R.id.photo_number);
        // Position 0 shows as page 1.
        txtPageNumber.setText(position + 1 + "");

        initClickableView(view, R.id.btn_delete, DELETE_ACTION, item);

    }

    public PhotoAdapter(AppActivity activity) {
        super(activity);
    }

    @Override
    public void setItems(List<FileItem> list) {
        super.setItems(list);
    }


}
