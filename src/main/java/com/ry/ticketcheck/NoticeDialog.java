/*
 * Shows a message and a button label, with the message in red for failure and dark gray otherwise,
 * and reports which of its two buttons was tapped. showSelf sets the fields, shows the dialog and
 * then attaches the INoticeDialog callback. initView copies the fields into the views, so the
 * setters must run before the view is built. Either button calls the callback if one is set and
 * then dismisses. The back key clears the given EditText and dismisses without calling the
 * callback.
 */
package com.ry.ticketcheck;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbero.support.base.dialog.AbsDialog;

public class NoticeDialog extends AbsDialog implements View.OnClickListener{
    private String buttonStr;
    private String result;
    /**
     * Defaults to true, so without setSuccess the message is drawn in gray.
     */
    private boolean success =true;
    /**
     * 显示警告框
     * @param fragmentManager manager
     * @param notice 内容
     * @param button 按钮
     *@param success 是否成功
     * @param textView 返回键时清空的输入框
     * @param mINoticeDialog 接口
     * @return 返回自身
     */
    public static NoticeDialog showSelf(FragmentManager fragmentManager, String notice, String button,boolean success, EditText textView, INoticeDialog mINoticeDialog){
        NoticeDialog noticeDialog=new NoticeDialog();
        noticeDialog.setNotice(notice);
        noticeDialog.setButton(button);
        noticeDialog.setSuccess(success);
        noticeDialog.setTextView(textView);
        noticeDialog.show(fragmentManager,noticeDialog.getClass().getSimpleName());
        // The callback is attached after show. onClick checks it for null, so a tap before it is
        // set only dismisses the dialog.
        noticeDialog.setINoticeDialog(mINoticeDialog);
        return noticeDialog;
    }

    private void setTextView(EditText textView) {
        mTextView=textView;
    }

    public void setNotice(String notice) {
        this.result = notice;
    }
    public void setButton(String buttonStr) {
        this.buttonStr = buttonStr;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_notice;
    }

    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvNo;
    TextView mTvYes;
    private EditText mTextView;

    @Override
    protected void initView(Dialog dialog, View convertView) {
        mTvTitle=convertView.findViewById(R.id.tv_title);
        mTvContent=convertView.findViewById(R.id.tv_content);
        mTvNo=convertView.findViewById(R.id.tv_no);
        mTvYes=convertView.findViewById(R.id.tv_yes);
        mTvNo.setOnClickListener(this);
        mTvYes.setOnClickListener(this);
        mTvContent.setText(result);
        // The notice goes to tv_content and the button label to tv_no; tv_yes is given no text
        // here.
        mTvNo.setText(buttonStr);
        if (!success){
            mTvContent.setTextColor(Color.parseColor("#ff0000"));
        }else {
            mTvContent.setTextColor(Color.parseColor("#333333"));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean back = false;
                // Only the key-down of Back is handled: the input is cleared, the dialog is
                // dismissed and true consumes the event. Other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mTextView.setText("");
                    back = true;
                    dismiss();
                }
                return back;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons reach the dismiss() below, whether or not a callback is set.
        switch (v.getId()){
            case R.id.tv_no:
                if (mINoticeDialog!=null){
                    mINoticeDialog.cancel();
                }
                break;
            case R.id.tv_yes:
                if (mINoticeDialog!=null){
                    mINoticeDialog.sure();
                }
                break;
            default:
                break;
        }
        this.dismiss();

    }

    public void setINoticeDialog(INoticeDialog mINoticeDialog) {
        this.mINoticeDialog = mINoticeDialog;
    }

    INoticeDialog mINoticeDialog;
    public interface INoticeDialog{
        void sure();
        void cancel();
    }
}
