/*
 * Backs a ListView with one row per SearchPlaceDM, showing its author name and review text in the
 * cstm_review_text layout. Row views are recycled. A ViewHolder holding both TextViews is stored
 * as the view's tag, so findViewById runs only when a new row is inflated.
 */
package com.milevik.num.NearPlace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevik.num.NearPlace.DataModel.SearchPlaceDM;
import com.milevik.num.R;

import java.util.ArrayList;

public class ReviewListAdatper extends BaseAdapter {
	
	Activity mActivity;
	LayoutInflater mInflater;
	ArrayList<SearchPlaceDM> arr_reviewList;
	
	public class ViewHolder
	{
		TextView tv_persnName,tv_reviewText;
	}
	
	public ReviewListAdatper(Activity mActivity,ArrayList<SearchPlaceDM> rev_data)
	{
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mActivity = mActivity;
		// Keeps a reference to the caller's list rather than a copy, and getCount and getView read
		// it on every call.
		this.arr_reviewList	 = rev_data;
	}
	
	@Override
	public int getCount() {
		return arr_reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.cstm_review_text, null);
			holder = new ViewHolder();
			holder.tv_persnName = (TextView) convertView.findViewById(R.id.tv_authorName);
			holder.tv_reviewText =(TextView) convertView.findViewById(R.id.tv_reviewText);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call, for recycled rows too, so a reused row never keeps an earlier
		// position's review.
		holder.tv_persnName.setText(arr_reviewList.get(position).getAuthorName());
		holder.tv_reviewText.setText(arr_reviewList.get(position).getRText());
		
		return convertView;
	}

}
