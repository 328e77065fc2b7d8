/*
 * Fills a RecyclerView with a fixed number of plain text rows, each showing its position followed
 * by the title passed to the constructor; rows inflate rv_item_normal and need no per-row state.
 */
package com.vallevel.platform.module.main.home.v2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;

public class PagerListAdapter extends RecyclerView.Adapter {
    private String title;

    public PagerListAdapter(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.rv_item_normal,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv = holder.itemView.findViewById(R.id.tv);
        // An int plus a String concatenates, so position 3 with title "Tab" shows "3Tab".
        tv.setText(position + title);
    }

    @Override
    public int getItemCount() {
        // Always 30 rows, whatever the title.
        return 0x1E;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
