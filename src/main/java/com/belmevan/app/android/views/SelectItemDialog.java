/*
 * Builds a themed, outside-tap-cancelable dialog whose body is a ListView showing
 * SelectTypeCodeModel entries. The nested Builder collects the context, the text settings and the
 * list data, and create() inflates select_item_layout and binds an AdapterSelectItem to its
 * item_list view. Call setAreas before create() so that the adapter receives the data.
 */
package com.belmevan.app.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterSelectItem;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

public class SelectItemDialog extends Dialog {

    public SelectItemDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectItemDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private String title;
        private Context context;
        private String positiveButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        private View contentView;
        private ListView item_list;
        private ImageView close;
        private ArrayList<SelectTypeCodeModel> areas;
        private AdapterSelectItem adapter;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This setter returns void rather than the Builder, so it cannot be chained and must be
         * called as its own statement.
         */
        public void setAreas(ArrayList<SelectTypeCodeModel> areas) {
            this.areas = areas;
        }


        /**
         * Context.getText returns a CharSequence, so the String cast throws ClassCastException if
         * the resource holds styled text.
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftButton(int positiveButtonText,
                                     OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setLeftButton(String positiveButtonText,
                                     OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCloseButton(String positiveButtonText,
                                      OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Returns the ListView from the latest create() call, or null if create() has not run yet.
         */
        public ListView getListView() {
            return item_list;
        }

        public SelectItemDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectItemDialog dialog = new SelectItemDialog(context,
                    R.style.Dialog);
            dialog.setCanceledOnTouchOutside(true);
            // With a null parent, the root layout parameters from the XML are not applied.
            View layout = inflater.inflate(R.layout.select_item_layout, null);
            item_list = (ListView) layout.findViewById(R.id.item_list);
            adapter = new AdapterSelectItem(context);
            // Passes the list held at this moment, so a later setAreas call does not reach an
            // adapter that has already been created.
            adapter.setData(areas);
            item_list.setAdapter(adapter);
            // Each create() call builds a new dialog, layout and adapter, and replaces the stored
            // item_list and adapter references.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
