/*
 * Binds a list of Datum records to rows inflated from jay_item. Each row shows its record's name,
 * and a tap on the row hands that record's link to the system as an ACTION_VIEW intent. The list
 * is used as given, so its size and order are exactly what the RecyclerView shows.
 */
package com.milevik.num.exit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevik.num.R;
import com.milevik.num.example.Datum;

import java.util.List;

/**
 * Grid of the catalog's apps: each cell shows the app's name under an icon and opens its link.
 */
public class JayAdapter extends RecyclerView.Adapter<JayAdapter.MyViewHolder> {

    /**
     * Held by reference; after the owner changes this list it must notify the adapter for the grid
     * to update.
     */
    private List<Datum> dataList;
    /**
     * Used to start the view intent, which carries no new-task flag, so this should be an Activity
     * context.
     */
    private Context context;

    public JayAdapter(List<Datum> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public MyViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jay_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Datum datum = dataList.get(position);
        holder.txtName.setText(datum.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.parse accepts any string; a link that no installed app can open makes
                // startActivity throw ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(datum.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
