/*
 * Hosts a ShoppingCartFragment that shows its back button, and passes it a cart position taken
 * from the launching intent. The static lunch helpers put the position into the intent extras
 * under the key "position". initViews reads that value back into currentPosition, or uses 0 when
 * there are no extras. getData then copies it into the fragment's arguments and places the
 * fragment in the frame container. While the activity is resumed it asks the player manager to
 * check for a floating live window, and on stop it closes that window.
 */
package com.vallevel.platform.module.main.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallevel.live.PlayerManager;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.shoppingcart.contract.CartActivityContract;
import com.vallevel.platform.module.main.shoppingcart.presenter.CartActivityPresenterImpl;
import com.vallevel.platform.utils.StatusBarUtil;
import com.totopi.platform.R;

public class ShoppingCartActivity extends BaseActivity<CartActivityContract.Presenter>
        implements CartActivityContract.View {

    private int currentPosition=0;

    public static void lunch(Activity activity,int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void lunch(Context context,int position){
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Position 0 opens the normal cart, because the hosted fragment shows the booking cart only
     * for position 1.
     */
    public static void lunch(Activity activity) {
        ShoppingCartActivity.lunch(activity,0);
    }

    @Override
    protected CartActivityContract.Presenter createPresenter() {
        return new CartActivityPresenterImpl(this);
    }

    @Override
    protected int attachLayoutRes() {
        // The layout comes from the com.vallevel.platform resource class, while the frame id in
        // getData uses the imported R.
        return com.vallevel.platform.R.layout.activity_shopping_cart;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // getInt falls back to 0 when the key is absent, so an intent built without lunch
            // still opens the normal cart.
            currentPosition = bundle.getInt("position",0);
        }else{
            currentPosition=0;
        }
        StatusBarUtil.darkMode(this, false);
    }

    @Override
    protected void getData() {
        //普通购物车
        ShoppingCartFragment fragment = ShoppingCartFragment.newInstance(true);
        // newInstance always sets an arguments bundle, so getArguments is non-null here. The
        // fragment reads this "position" value in onViewCreated.
        fragment.getArguments().putInt("position", currentPosition);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame,fragment)
                .commit();

    }

    @Override
    public void loadUpdateInfo(UpdateBean updateBean) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.Companion.getInstance().checkAndShowFloatingLiveWindow(this);
    }

    @Override
    protected void onStop() {
        // This undoes the onResume check, so the floating window is shown only while this screen
        // is in the foreground.
        PlayerManager.Companion.getInstance().closeFloatingWindow();
        super.onStop();
    }
}
