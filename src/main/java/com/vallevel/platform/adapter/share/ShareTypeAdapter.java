/*
 * Shows share type labels and highlights one by position. The selected label gets white text on
 * red and the others dark grey on light grey. setSelected stores the position and redraws all
 * rows, and getDefauletPosition reads it back.
 */
package com.vallevel.platform.adapter.share;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;

import java.util.List;

/** Share types (single image, merged images, all images, video); one of them is selected. */
public class ShareTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at the first row.
     */
    private int selectedPosition = 0;

    public ShareTypeAdapter(List<String> data) {
        super(R.layout.list_item_share_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Compares adapter positions, so the highlight follows whichever row sits at that
        // position.
        boolean selected = helper.getAdapterPosition() == selectedPosition;
        helper.setText(R.id.tv_share_type, item)
                .setTextColor(R.id.tv_share_type, selected ? Color.WHITE : Color.DKGRAY)
                .setBackgroundColor(R.id.tv_share_type, selected ? 0xFFFE1A19 : 0xFFF2F2F2);
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // Redraws every row so the old highlight is cleared too.
        notifyDataSetChanged();
    }

    public int getDefauletPosition() {
        return selectedPosition;
    }
}
