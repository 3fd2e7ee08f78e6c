/*
 * Feeds a ListView with found places, one inflated row per SearchPlaceDM showing its name and
 * vicinity text. The adapter keeps the list it was given rather than a copy, so a caller that
 * changes that list must call notifyDataSetChanged for the rows to update.
 */
package com.milevik.num.NearPlace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.R;

import java.util.ArrayList;

/** A row per found place: its name and address. */
public class SearchPlaceListAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	ArrayList<SearchPlaceDM> arr_srchPlace;

	/**
	 * Caches a row's two TextViews in the view's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder
	{
		TextView tv_spName,tv_spAddress;
	}

	public SearchPlaceListAdapter(Context mContext,ArrayList<SearchPlaceDM> place_data)
	{
		mInflater = LayoutInflater.from(mContext);
		this.arr_srchPlace = place_data;
	}

	@Override
	public int getCount() {
		return arr_srchPlace.size();
	}

	@Override
	public Object getItem(int position) {
		return arr_srchPlace.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not stay with its place when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is recycled, so one is inflated with the parent for its
		// layout params but not attached, since the ListView attaches it.
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.cstm_search_place, parent, false);
			holder = new ViewHolder();
			holder.tv_spName = (TextView) convertView.findViewById(R.id.tv_spName);
			holder.tv_spAddress = (TextView) convertView.findViewById(R.id.tv_spAddress);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_spName.setText(arr_srchPlace.get(position).getSPName());
		holder.tv_spAddress.setText(arr_srchPlace.get(position).getSPVicinity());
		return convertView;
	}
}
