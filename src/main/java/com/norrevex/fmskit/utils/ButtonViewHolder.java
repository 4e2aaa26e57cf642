/*
 * Binds one payment-amount tile in a RecyclerView and toggles a single selection across all tiles.
 * The selection state is the selected adapter position, its value string and the highlighted view.
 * It lives in the OnSelectButtonListener rather than in the holder, so every holder reads and
 * writes the same state. A click unhighlights the stored view and selects this tile, or clears the
 * selection when this tile is already the selected one. setupTile reapplies the highlight each
 * time a holder is bound.
 */
package com.norrevex.fmskit.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.FmsApplication;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.R;
import com.norrevex.fmskit.models.PaymentItemObject;

class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**********************************************
     * Views
     *********************************************/
    private LinearLayout buttonListItemLayout;
    private TextView buttonListItemDescriptionTextView;
    private TextView buttonListItemAmountTextView;

    /**
     * The amount text read from the tile on click, stored as the selected value. It is the
     * displayed string, not a parsed number.
     */
    private String itemValue;

    /**********************************************
     * Listeners
     *********************************************/
    private OnSelectButtonListener mListener;

    // Design
    private final FmsAppearance appearance = FmsApplication.INSTANCE.appearance();

    /**
     * The click listener goes on the inner layout, so only taps inside that layout change the
     * selection.
     */
    ButtonViewHolder(View v, OnSelectButtonListener listener, Context context) {
        super(v);

        buttonListItemLayout = v.findViewById(R.id.buttonListItemLayout);
        buttonListItemLayout.setOnClickListener(this);
        buttonListItemDescriptionTextView = v.findViewById(R.id.buttonListItemDescriptionTextView);
        buttonListItemAmountTextView = v.findViewById(R.id.buttonListItemAmountTextView);
        this.mListener = listener;
    }

    void setupTile(PaymentItemObject paymentItemObject) {
        // Holders are recycled, so the background must be set on both branches. When the holder
        // sits at the selected position, its layout is also registered as the selected view so
        // that the next click unhighlights the right view.
        if (getAdapterPosition() == mListener.selectedItemIndex()) {
            buttonListItemLayout.setBackgroundColor(getSelectedColor());
            mListener.setSelectedItemView(buttonListItemLayout);
        } else {
            buttonListItemLayout.setBackgroundColor(getUnselectedColor());
        }
        buttonListItemDescriptionTextView.setText(paymentItemObject.getDescription());
        buttonListItemDescriptionTextView.setTextColor(appearance.getMainButtonTextColor());
        buttonListItemAmountTextView.setText(paymentItemObject.getListValue());
        buttonListItemAmountTextView.setTextColor(appearance.getMainButtonTextColor());
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // Read before branching so that updateSelection stores this tile's current text.
        itemValue = buttonListItemAmountTextView.getText().toString();

        // With index 2 selected, a click on the tile at position 4 moves the selection to 4. A
        // second click on that tile sets the index to -1.
        if (getAdapterPosition() != mListener.selectedItemIndex()) {
            updateSelection();
        } else {
            deselectCurrentItem();
        }
        view.requestFocus();
    }

    private void updateSelection() {
        // The stored view is null when nothing is selected, so it is only recolored when present.
        if (mListener.selectedItemView() != null) mListener.selectedItemView().setBackgroundColor(getUnselectedColor());
        mListener.setSelectedItemIndex(getAdapterPosition());
        mListener.setSelectedItemValue(itemValue);
        mListener.setSelectedItemView(buttonListItemLayout);
        buttonListItemLayout.setBackgroundColor(getSelectedColor());
    }

    private void deselectCurrentItem() {
        if (mListener.selectedItemView() != null) mListener.selectedItemView().setBackgroundColor(getUnselectedColor());
        // -1 marks no selection. It equals RecyclerView.NO_POSITION, the value getAdapterPosition
        // returns for an unbound holder.
        mListener.setSelectedItemIndex(-1);
        mListener.setSelectedItemValue(null);
        mListener.setSelectedItemView(null);
    }

    private int getSelectedColor() {
        return appearance.getActionColor();
    }

    private int getUnselectedColor() {
        return appearance.getAmountButtonBackgroundColor();
    }

    /**
     * Implemented by whatever owns the shared selection. Index, value and view are set together by
     * the holder so that they stay consistent.
     */
    interface OnSelectButtonListener {

        int selectedItemIndex();

        void setSelectedItemIndex(int value);

        /** return the view that is leading out all selected properties */
        View selectedItemView();

        /** set a view to be leading out all selected properties */
        void setSelectedItemView(View view);

        /** return the selected value that is leading out all selected properties */
        String selectedItemValue();

        /** set the value to be leading out all selected properties */
        void setSelectedItemValue(String value);
    }
}
