/*
 * Builds one row per product filter, each holding a tag flow of filter values, and keeps the
 * user's choices in a parameter map that the caller passes in. On bind, the map's comma-separated
 * entry for the filter key is turned back into tag positions to preselect. On each selection
 * change, the chosen tags' ids are joined back into that entry, or the entry is removed when none
 * remain. The adapter holds the caller's own map object, so the caller sees every change directly.
 */
package com.vallevel.platform.adapter.main.productlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.category.FilterValueBean;
import com.vallevel.platform.bean.main.category.ProductFilterBean;
import com.vallevel.widgets.flowlayout.FlowLayout;
import com.vallevel.widgets.flowlayout.TagAdapter;
import com.vallevel.widgets.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FilterProductAdapter extends BaseQuickAdapter<ProductFilterBean, BaseViewHolder> {
    /**
     * Maps a filter key to its comma-separated selected ids; the select listener changes it in
     * place.
     */
    private Map<String, Object> paramsMap;

    public FilterProductAdapter(List<ProductFilterBean> data, Map<String, Object> paramsMap) {
        super(R.layout.list_item_filter_product, data);
        this.paramsMap = paramsMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductFilterBean item) {
        String selectedIdStr;
        // An absent key means nothing is preselected for this filter.
        if (paramsMap.containsKey(item.getKey())) {
            selectedIdStr = String.valueOf(paramsMap.get(item.getKey()));
        } else {
            selectedIdStr = "";
        }
        helper.setText(R.id.tv_title_name, item.getName());
        final TagFlowLayout flowLayout = (TagFlowLayout) helper.getView(R.id.tag_flow_view);
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Types 0 and 1 allow a single choice; any other type passes -1 as the max select count.
        if (item.getType() == 1 || item.getType() == 0) {
            flowLayout.setMaxSelectCount(1);
        } else {
            flowLayout.setMaxSelectCount(-1);
        }

        // Drawer content width is the screen width less 64dp; each tag gets a third of what
        // remains after another 40dp is taken off. At 3x density on a 1080px screen that is (1080
        // - 192 - 120) / 3 = 256px.
        final int drawerLayoutWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64);
        flowLayout.setAdapter(new TagAdapter<FilterValueBean>(item.getList()) {
            @Override
            public View getView(FlowLayout parent, int position, FilterValueBean filterValueBean) {
                TextView tvFilter;
                tvFilter = (TextView) mInflater.inflate(R.layout.list_item_filter_layout, flowLayout, false);
                ViewGroup.LayoutParams layoutParams = tvFilter.getLayoutParams();
                layoutParams.width = (drawerLayoutWidth - ConvertUtils.dp2px(40)) / 3;
                tvFilter.setLayoutParams(layoutParams);
                // Falls back to the raw value when the value has no display name.
                if (!StringUtils.isEmpty(filterValueBean.getName())) {
                    tvFilter.setText(filterValueBean.getName());
                } else {
                    tvFilter.setText(filterValueBean.getValue());
                }
                return tvFilter;
            }
        });
        if (!StringUtils.isEmpty(selectedIdStr)) {
            // Each stored id is compared with every value's id. An id no longer in the list adds
            // nothing, and an id matching several values selects all of them. The TreeSet keeps
            // the positions unique and ordered.
            String[] selectedIdArr = selectedIdStr.split(",");
            Set<Integer> selectedIndexArray = new TreeSet<>();
            for (String selectedId : selectedIdArr) {
                for (int i = 0; i < item.getList().size(); i++) {
                    if (item.getList().get(i).getId().equals(selectedId)) {
                        selectedIndexArray.add(i);
                    }
                }
            }
            flowLayout.getAdapter().setSelectedList(selectedIndexArray);
        }

        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                StringBuilder stringBuilder = new StringBuilder();
                // Ids are appended in the set's iteration order and the trailing comma is cut off,
                // so positions 0 and 2 with ids a and c store "a,c".
                if (selectPosSet.size() > 0) {
                    for (Integer selectPos : selectPosSet) {
                        stringBuilder.append(item.getList().get(selectPos).getId()).append(",");
                    }
                    paramsMap.put(item.getKey(), stringBuilder.substring(0, stringBuilder.length() - 1));
                } else {
                    paramsMap.remove(item.getKey());
                }
                LogUtils.d(paramsMap);
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StringBuilder builder = new StringBuilder();
                if (!StringUtils.isEmpty(String.valueOf(position)))
                    builder.append(position);
                if (!StringUtils.isEmpty(item.getList().get(position).getName()))
                    builder.append(item.getList().get(position).getName());
                if (!StringUtils.isEmpty(item.getList().get(position).getValue()))
                    builder.append(item.getList().get(position).getValue());
                LogUtils.d(builder.toString());
                return false;
            }
        });
    }

}
