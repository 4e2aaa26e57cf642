/*
 * A base BaseAdapter that serves items from mFilteredData. The list-taking constructor points
 * mFilteredData at the very same list as mData, so at first the two are identical. Count, item
 * lookup and item id all read the filtered list, and each item's id is its position. At this level
 * getView and getFilter return null. The type parameter named FMSKitObjectInterface is a generic
 * variable, so the adapter accepts items of any type.
 */
package com.norrevex.fmskit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter<FMSKitObjectInterface> extends BaseAdapter implements Filterable {

    protected List<FMSKitObjectInterface> mData = new ArrayList<>();
    protected List<FMSKitObjectInterface> mFilteredData = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected Context mContext;

    /**
     * Leaves both lists empty and mInflater and mContext null.
     */
    public CustomListAdapter() {
        // Empty Constructor
    }

    public CustomListAdapter(List<FMSKitObjectInterface> data, Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        // Both fields refer to one list object, so changes to the caller's list appear through
        // either field until mFilteredData is reassigned.
        mFilteredData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public FMSKitObjectInterface getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
        return mFilteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they do not follow an item when the filtered
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
