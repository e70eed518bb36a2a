/*
 * Cancels any request kept in mCommCall before the fragment's own teardown, so HttpApiUtils drops
 * its reply instead of calling back into a destroyed fragment.
 */
package com.hhixtech.lib.base;

import android.support.v4.app.Fragment;

import okhttp3.Call;

/**
 * A fragment whose last request, kept in mCommCall, is cancelled when it is destroyed.
 */
public class BaseFragment extends Fragment {
    protected Call mCommCall;

    @Override
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        super.onDestroy();
    }
}
