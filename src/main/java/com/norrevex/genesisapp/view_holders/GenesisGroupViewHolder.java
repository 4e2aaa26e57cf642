/*
 * Holds a group row view for a RecyclerView and, when it is created, paints the whole row with the
 * background color from the given Appearance.
 */
package com.norrevex.genesisapp.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.models.Appearance;

import mb.android.kits.sccrm.groups.GroupItem;

public class GenesisGroupViewHolder extends RecyclerView.ViewHolder {

    public final View mContainer;

    public GenesisGroupViewHolder(View view, Appearance appearance) {
        super(view);
        mContainer = view;
        view.setBackgroundColor(appearance.getBackgroundColor());
    }

    public void setGroup(GroupItem group) {
    }
}
