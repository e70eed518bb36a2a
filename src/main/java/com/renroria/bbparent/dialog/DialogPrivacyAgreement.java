/*
 * Shows a frameless, untitled dialog that asks the user to accept the privacy terms, with its
 * title chosen by the application type. Two links open the user agreement and the privacy page in
 * WebViewActivity. The accept and decline buttons report to an optional BtnClickListener, which is
 * set before showing. Accepting also dismisses the dialog, while declining leaves it open and lets
 * the listener decide what follows. Showing goes through the overridden show, which commits
 * allowing state loss.
 */
package com.renroria.bbparent.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.AppUtil;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;

/**
 * 隐私协议通知的弹窗
 */
public class DialogPrivacyAgreement extends DialogFragment implements View.OnClickListener {
    private TextView mBtnOK, mBtnNext;
    private TextView mTitle;
    private TextView btnUserPrivacy;
    private TextView btnPrivacy;
    /**
     * Optional: every use is null-checked, so without a listener accept only dismisses the dialog
     * and decline does nothing.
     */
    private BtnClickListener listener;
    public void setBtnClickListener(BtnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the frameless style and the Dialog theme apply before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Done here because DialogFragment sets the dialog's content only after onCreateView
        // returns, and window features must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_privacy, null);
        mTitle  = rootView.findViewById(R.id.dialog_title);
        // For any other app type the title keeps whatever text the layout defines.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            mTitle.setText("爱学班班用户信息保护");
        }else if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing) {
            mTitle.setText("锦江i学用户信息保护");
        }
        btnUserPrivacy  = rootView.findViewById(R.id.btn_user_privacy);
        btnPrivacy      = rootView.findViewById(R.id.btn_privacy);
        btnUserPrivacy.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        mBtnOK          = rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        mBtnNext        = rootView.findViewById(R.id.dialog_btn_next);
        mBtnNext.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog!=null){
            DisplayMetrics dm=new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sized in onStart because the dialog window exists by then. For example, a screen
            // 1080 pixels wide gives an 810-pixel dialog, and the int cast drops any fraction.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                    ViewGroup.LayoutParams.WRAP_CONTENT); //宽度为屏幕的75%
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnOK){
            if (listener!=null){
                listener.onOK();
            }
            dismiss();
        }else if(v==mBtnNext){
            if (listener!=null){
                listener.onNo();
            }
        }else if (v==btnUserPrivacy){
            // The application instance only resolves the target class; startActivity runs on the
            // fragment, so the page opens from the host activity.
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            intent.putExtra("web_url", "https://m.app.example/agreement/user");
            startActivity(intent);
        }else if (v==btnPrivacy){
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            // The path after the host comes from AppUtil.getPrivacyUrl for the current context.
            intent.putExtra("web_url", "https://m.app.example/"+AppUtil.getPrivacyUrl(getContext()));
            startActivity(intent);
        }
    }

    public interface BtnClickListener{
        void onOK();
        void onNo();
    }

    /**
     * Committing allowing state loss means showing after the host has saved its state does not
     * throw, but the dialog is not kept in that saved state.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
}
