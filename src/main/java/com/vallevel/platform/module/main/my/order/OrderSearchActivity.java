/*
 * Lets the user type an order or item number, opens a results screen for it, and keeps a search
 * history for each order list. The integer type extra picks the normal order list or the
 * reservation list, which decides both the Hawk key that holds the history and the result activity
 * that is launched. Each search puts the query at the front of searchList and writes it under that
 * key. onResume calls getData, which rebuilds the adapter's list from storage as a title row
 * followed by the stored entries. Tapping an entry runs its search again, and the clean button on
 * the title row wipes the stored list.
 */
package com.vallevel.platform.module.main.my.order;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.platform.bean.main.home.BaseSearch;
import com.vallevel.platform.bean.main.home.SearchBean;
import com.vallevel.platform.bean.main.home.SearchTitleBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.home.MyHotLayoutManager;
import com.vallevel.platform.module.main.my.preorder.PreResultFActivity;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity {

    /**
     * Values for the type extra. Any other value matches no branch below, so no history is stored
     * or loaded and no result screen opens.
     */
    public static final int NORMAL_ORDER = 0;
    public static final int RESERVATION_ORDER = 1;

    /**
     * Hawk storage keys, each prefixed with the app name, one for each order type.
     */
    public static final String ORDER_SEARCH_KEY = AppUtils.getAppName() + ".ORDER_SEARCH_KEY";
    public static final String ORDER_RESERVATION_KEY = AppUtils.getAppName() + ".ORDER_RESERVATION_KEY";

    @BindView(R.id.edt_search_capture)
    EditText captureEdt;
    @BindView(R.id.recycler)
    RecyclerView mRv;

    private SearchAdapter mSearchAdapter;
    /**
     * historyList is what the adapter shows (the title row plus the entries); searchList holds
     * only the entries and is the list written to storage.
     */
    private List<BaseSearch> historyList;
    private List<BaseSearch> searchList;

    private int type = NORMAL_ORDER; //订单列表为0，预约单列表为1

    /**
     * Starts this screen for NORMAL_ORDER or RESERVATION_ORDER with a fade transition, the same
     * fade that onFinish uses.
     */
    public static void lunch(Activity activity, int type) {
        Intent intent = new Intent(activity, OrderSearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initViews() {
        // A missing extra falls back to the normal order list.
        type = getIntent().getIntExtra("type", NORMAL_ORDER);
        captureEdt.setHint("输入货号/订单号");
        captureEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchMethod();
                        break;
                    default:
                        break;
                }
                // Returns true for every action, so the editor action is consumed even when it is
                // not a search.
                return true;
            }
        });
        // Restricts the keyboard and input to numbers.
        captureEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        captureEdt.postDelayed(() -> KeyboardUtils.showSoftInput(captureEdt), 500);

        historyList = new ArrayList<>();
        searchList = new ArrayList<>();
        // The adapter starts with an empty list; the real rows arrive when onResume calls getData.
        mSearchAdapter = new SearchAdapter(historyList);

        mSearchAdapter.bindToRecyclerView(mRv);
        mRv.setLayoutManager(new MyHotLayoutManager());
        mRv.setItemAnimator(new DefaultItemAnimator());
        mSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //【清除】
                if (view.getId() == com.vallevel.platform.R.id.tv_item_clean_his) {
                    // Storing null counts as having no history in getHisList, so the reload by
                    // getData leaves only the title row.
                    if (type == NORMAL_ORDER) {
                        Hawk.put(ORDER_SEARCH_KEY, null);
                    } else if (type == RESERVATION_ORDER) {
                        Hawk.put(ORDER_RESERVATION_KEY, null);
                    }
                    getData();
                }
            }
        });
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the SearchTitleBean row; the instanceof check skips it, so only
                // history entries start a search.
                if (position < historyList.size()) {
                    Object obj = historyList.get(position);
                    if (obj instanceof SearchBean) {
                        openSearchResult(((SearchBean) historyList.get(position)).getItemValue());
                    }
                }
            }
        });
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.platform.R.id.top_view));
    }

    @Override
    protected void getData() {
        // Replaces historyList with a fresh list, so the item click listener reads the same list
        // the adapter shows.
        historyList = getHisList();
        mSearchAdapter.setNewData(historyList);
    }

    @OnClick({R.id.tv_search})
    void searchMethod() {
        // The query is saved before the results screen opens, because openSearchResult empties the
        // field.
        KeyboardUtils.hideSoftInput(captureEdt);

        // An empty query is not saved, but openSearchResult still runs with the empty string.
        setHistoryData(captureEdt.getText().toString());
        openSearchResult(captureEdt.getText().toString());

    }

    private void openSearchResult(String param) {
        if (type == NORMAL_ORDER) {
            OrderFResultActivity.lunch(this, param);
        } else if (type == RESERVATION_ORDER) {
            PreResultFActivity.lunch(this, param);
        }

        // Clears the field after launching, so the box is empty when the user returns.
        captureEdt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the history each time the screen becomes visible, so entries saved during
        // searches show up after the user comes back.
        getData();
    }

    @OnClick({R.id.icv_back})
    void onFinish() {
        KeyboardUtils.hideSoftInput(captureEdt);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Puts the query first and caps the list at 10, newest first. For example, with 10 entries
     * already stored, adding one makes 11, which is cut to indices 0 to 9, dropping the oldest. No
     * check is made for an existing entry, so the same value can appear more than once.
     */
    private void setHistoryData(String itemValue) {
        if (!StringUtils.isEmpty(itemValue)) {
            SearchBean bean = new SearchBean();
            bean.setItemValue(itemValue);
            searchList.add(0, bean);
            if (searchList.size() > 10) {
                searchList = searchList.subList(0, 10);
            }
            if (type == NORMAL_ORDER) {
                Hawk.put(ORDER_SEARCH_KEY, searchList);
            } else if (type == RESERVATION_ORDER) {
                Hawk.put(ORDER_RESERVATION_KEY, searchList);
            }
        }
    }

    /**
     * Builds the adapter list as a SearchTitleBean followed by the stored entries for the current
     * type. searchList is refilled here, so the next setHistoryData adds to what is in storage.
     */
    private List<BaseSearch> getHisList() {
        List<BaseSearch> arrayList = new ArrayList<>();
        arrayList.add(new SearchTitleBean());

        searchList.clear();
        if (type == NORMAL_ORDER && Hawk.get(ORDER_SEARCH_KEY) != null) {
            searchList.addAll((List) Hawk.get(ORDER_SEARCH_KEY));
        } else if (type == RESERVATION_ORDER && Hawk.get(ORDER_RESERVATION_KEY) != null) {
            searchList.addAll((List) Hawk.get(ORDER_RESERVATION_KEY));
        }

        arrayList.addAll(searchList);
        return arrayList;
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_search;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // No presenter is created; this screen only reads and writes local Hawk storage.
        return null;
    }

    /**
     * Item view type 1 draws the title row with its clean button, and type 2 draws one stored
     * value; each item's reported item type selects the layout.
     */
    private class SearchAdapter extends BaseMultiItemQuickAdapter<BaseSearch, BaseViewHolder> {

        private SearchAdapter(List<BaseSearch> data) {
            super(data);
            addItemType(1, com.vallevel.platform.R.layout.item_search_history);
            addItemType(2, com.vallevel.platform.R.layout.item_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseSearch item) {
            switch (helper.getItemViewType()) {
                case 1:
                    // Registers the child click, so the activity's OnItemChildClickListener
                    // receives taps on the clean button.
                    helper.addOnClickListener(com.vallevel.platform.R.id.tv_item_clean_his);
                    break;
                case 2:
                    // The cast depends on type 2 items being SearchBean instances.
                    helper.setText(com.vallevel.platform.R.id.tv_item_search_values, ((SearchBean) item).getItemValue());
                    break;
                default:
                    break;
            }
        }
    }
}
