/*
 * A plain RecyclerView adapter that lists trade records without the quick-adapter library. It
 * inflates one row per visible position using the host activity's inflater, and Holder caches the
 * three text views. Rows are filled from a list held by reference; setDatas swaps that list and
 * redraws everything.
 */
package com.vallevel.platform.adapter.main.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.product.TradingRecodesListBean;

import java.util.List;

/** Trade record rows: buyer, pieces and time. */
public class TradingRecordAdapter extends RecyclerView.Adapter<TradingRecordAdapter.Holder> {

    private final Activity activity;
    /**
     * Held by reference and may be null; a null list shows no rows.
     */
    private List<TradingRecodesListBean> datas;

    public TradingRecordAdapter(Activity activity, List<TradingRecodesListBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    public void setDatas(List<TradingRecodesListBean> datas) {
        this.datas = datas;
        // Full refresh, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_trading_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TradingRecodesListBean item = datas.get(position);
        holder.name.setText(item.getUser_name());
        // String.valueOf turns the count into text; if getCount returns an int, passing it
        // straight to setText would treat it as a string resource id.
        holder.count.setText(String.valueOf(item.getCount()));
        holder.time.setText(item.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the three views once when the holder is created, so binding does no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, count, time;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_count);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
