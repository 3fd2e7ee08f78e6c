/*
 * An alert dialog built from a layout with two text buttons. Exit calls FinishApp.exit and then
 * closes the dialog, while OK only closes it.
 */
package com.milevik.num.compassmap.entities;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.milevik.num.R;
import com.milevik.num.compassmap.callback.FinishApp;
import com.milevik.num.compassmap.myutils.MyTextView;

public class DiaLogWarring extends AlertDialog implements View.OnClickListener {

    private View rootView;
    private MyTextView tvExit;
    private MyTextView tvOk;
    private FinishApp mFinishApp;
    public DiaLogWarring(Context context, FinishApp listener) {
        super(context);
        mFinishApp = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_warning_no_sensor,null)
                ;
        setView(rootView
                );
        // This must follow setView's inflation, since the buttons are looked up inside rootView.
        initView();
    }

    private void initView() {
        tvExit = rootView.findViewById(R.id.dialog_warring__exit);
        tvOk = rootView.findViewById(R.id.dialog_warring__ok);
        tvExit.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_warring__exit:
                // The exit callback runs before the dialog is cancelled.
                mFinishApp.exit();
                cancel();
                break;
            case R.id.dialog_warring__ok:
                cancel();
                break;
            default:
                break;
        }
    }
}
