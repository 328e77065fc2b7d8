/*
 * Shows an account's company details in the shared fragment_account_info layout. newInstance
 * stores the bean as JSON in the arguments, and onCreateView parses it back. The details therefore
 * survive the fragment being recreated from its saved arguments.
 */
package com.vallevel.platform.module.main.my.account.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.auth.AuthAccountBean;
import com.vallevel.platform.utils.gson.GsonUtil;

/** The account's company page: company name, ID card and address. */
public class AccountCompanyFragment extends Fragment {

    public static AccountCompanyFragment newInstance(AuthAccountBean bean) {
        Bundle args = new Bundle();
        args.putString("bean", GsonUtil.getInstance().toJson(bean));
        AccountCompanyFragment fragment = new AccountCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // The fragment must be created through newInstance; without arguments getArguments returns
        // null and this line throws.
        AuthAccountBean bean = GsonUtil.getInstance().fromJson(getArguments().getString("bean"), AuthAccountBean.class);
        ((TextView) view.findViewById(R.id.tv_account_content)).setText(getString(R.string.account_company_info,
                bean.getUser_company_name(), bean.getUser_id_card(), bean.getUser_company_address_deails()));
        return view;
    }
}
