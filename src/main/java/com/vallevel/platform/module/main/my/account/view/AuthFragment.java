/*
 * Shows only whether the account is authorised, using the int auth state passed through
 * newInstance, in the shared fragment_account_info layout.
 */
package com.vallevel.platform.module.main.my.account.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallevel.platform.R;

/** The account's auth page: the auth state (3 is authorised). */
public class AuthFragment extends Fragment {

    public static AuthFragment newInstance(int authState) {
        Bundle args = new Bundle();
        args.putInt("authState", authState);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only 3 counts as authorised; any other state, including the 0 that a bundle without
        // authState reads, shows account_auth_none.
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        ((TextView) view.findViewById(R.id.tv_account_content)).setText(
                getArguments().getInt("authState") == 3 ? R.string.account_auth_done : R.string.account_auth_none);
        return view;
    }
}
