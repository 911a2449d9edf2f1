/*
 * Adapter that renders each trip document as a row with its name and a scan button; tapping the
 * button reports SCAN_ACTION_ID with that document to the item action callback.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.documents;

import android.view.View;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.trips.Document;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;

import java.util.List;

public class DocumentAdapter extends AppAdapter<Document> {

    /**
     * DocumentsUI matches on this id to start photo capture for the document.
     */
    public static final int SCAN_ACTION_ID = 1;

    @Override
    public int getLayoutRes(Document item) {
        return R.layout.document_item;
    }

    public DocumentAdapter(AppActivity activity) {
        super(activity);
    }

    @Override
    public void setItems(List<Document> items) {
        super.setItems(items);
    }

    @Override
    public void bindItemView(int position, View view, Document item) {
        super.bindItemView(position, view, item);

        ((TextView) view.findViewById(R.id.document_title)).setText(item.getDocName());
        initClickableView(view, R.id.btn_scan_document, SCAN_ACTION_ID, item);
    }
}
