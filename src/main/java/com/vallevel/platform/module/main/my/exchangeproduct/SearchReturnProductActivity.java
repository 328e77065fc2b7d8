/*
 * Lets the user search for a product to return and sends the chosen product back to the calling
 * screen. The IME search action and the search button both call searchMethod, which asks the
 * presenter for matches using the typed text and return_type. The presenter answers through
 * loadProductInfo, which refills the shared productList. Tapping a result asks the presenter for
 * product details, and returnProductDetail then returns the product as the activity result and
 * closes the screen.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallevel.platform.adapter.DividerLine;
import com.vallevel.platform.adapter.main.exchange.SProductAdapter;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.SProductContract;
import com.vallevel.platform.module.main.my.exchangeproduct.presenter.SProductPresenterImpl;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.widgets.CaptureEditView;
import com.totopi.platform.R;

import java.util.ArrayList;
import java.util.List;

public class SearchReturnProductActivity extends BaseActivity<SProductContract.Presenter>
        implements SProductContract.View {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.edt_search_capture)
    CaptureEditView captureEdt;

    private SProductAdapter mSProductAdapter;
    private List<ProductBean> productList;
    private int return_type;
    /**
     * Result code set by returnProductDetail when a product was chosen; the result intent carries
     * the product under "data".
     */
    public final static int RESULT_DATA = 2;

    /**
     * Starts the search for a result with request code 1000, which the caller's onActivityResult
     * matches, and passes return_type on to every presenter request.
     */
    public static void lunch(Activity activity, int return_type) {
        Intent intent = new Intent(activity, SearchReturnProductActivity.class);
        intent.putExtra("return_type", return_type);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected int attachLayoutRes() {
        return com.vallevel.platform.R.layout.activity_s_return_product;
    }

    @Override
    protected SProductContract.Presenter createPresenter() {
        return new SProductPresenterImpl(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void initViews() {
        // If the caller passed no return_type, 1 is used.
        return_type = getIntent().getIntExtra("return_type", 1);
        productList = new ArrayList<>();
        mSProductAdapter = new SProductAdapter(productList);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(true);
        mSProductAdapter.bindToRecyclerView(mRv);
        captureEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMethod();
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
        mSProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check drops taps on positions outside the current results, for
                // example a tap that arrives after a new search has shrunk the list.
                if (position < productList.size() && productList.size() > 0) {
                    mPresenter.getProductDetail(return_type, productList.get(position).getProduct_itemnumber());
                }
            }
        });
        mRv.addItemDecoration(DividerLine.getDefaultLine());
        captureEdt.setText("");
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(com.vallevel.platform.R.id.top_view));
    }

    @OnClick(R.id.icv_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.tv_search)
    void searchMethod() {
        mPresenter.getReturnProduct(return_type, captureEdt.getText().toString());
    }

    @Override
    public void loadProductInfo(List<ProductBean> productBeans) {
        // productList is the adapter's list, so it is cleared and refilled in place. The parameter
        // must not be null, because size() is called on it.
        productList.clear();
        if (productBeans.size() > 0) {
            productList.addAll(productBeans);
            mSProductAdapter.setNewData(productList);
        } else {
            mSProductAdapter.setNewData(productList);
            // With no matches the list is left empty, and the empty layout shows in place of rows.
            mSProductAdapter.setEmptyView(com.vallevel.platform.R.layout.empty_new_exchange, mRv);
        }
    }

    @Override
    public void returnProductDetail(ReturnProductBean data) {
        // A null detail leaves the screen open with no result set.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(RESULT_DATA, intent);
            finish();
        }
    }
}
