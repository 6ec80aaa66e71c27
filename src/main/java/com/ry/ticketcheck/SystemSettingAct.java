/*
 * Edits the client and admin IDs that other screens read from preferences under CLIENT_ID and
 * ADMIN_ID. onCreate fills the fields from the stored values. Submit checks both fields, saves
 * them and closes the screen. A second button opens ScrRecordAct and the close icon finishes the
 * screen.
 */
package com.ry.ticketcheck;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivovio.jmframe.utils.PreHelper;
import com.brivovio.jmframe.utils.StrUtil;
import com.brivovio.jmframe.utils.ToastUtil;

public class SystemSettingAct extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView;
    private EditText mClientEditText;
    private EditText mAdminEditText;
    private Button mBtnSubmit;
    private Button mBtnUpload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_system_setting);

        StatusBarUtil.setTranslucent(this);

        mImageView = findViewById(R.id.iv_close_page);
        mClientEditText = findViewById(R.id.et_client_id);

        mAdminEditText = findViewById(R.id.et_admin_id);
        mBtnSubmit = findViewById(R.id.btn_submit_n);
        mBtnUpload = findViewById(R.id.btn_upload_data);
        mBtnSubmit.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mBtnUpload.setOnClickListener(this);
        String clientId = PreHelper.defaultCenter(this).getStringData("CLIENT_ID");
        String adminId = PreHelper.defaultCenter(this).getStringData("ADMIN_ID");
        // Stored values are filled in only when non-empty, so an empty value leaves its field
        // untouched.
        if (!StrUtil.isEmpty(adminId)) {
            mAdminEditText.setText(adminId);
        }
        if (!StrUtil.isEmpty(clientId)) {
            mClientEditText.setText(clientId);
        }
    }

    private void check() {
        String adminId = StrUtil.getTextFromView(mAdminEditText);
        String clientId = StrUtil.getTextFromView(mClientEditText);
        // The admin field is checked before the client field. When both are empty only the first
        // message shows and nothing is saved.
        if (StrUtil.isEmpty(adminId)) {
            ToastUtil.getInstance().showToast(this, "商家ID不能为空");
        } else if (StrUtil.isEmpty(clientId)) {
            ToastUtil.getInstance().showToast(this, "管理员ID不能为空");
        } else {
            // The two values are written only after both pass, so this screen never saves one ID
            // without the other.
            PreHelper.defaultCenter(this).setData("ADMIN_ID", adminId);
            PreHelper.defaultCenter(this).setData("CLIENT_ID", clientId);
            ToastUtil.getInstance().showToast(this, "系统设置完成");
            // Finishing returns to whatever screen lies below in the back stack.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first button runs the check-and-save path, while the record button only opens
            // the record list.
            case R.id.btn_submit_n:
                check();
                break;
            case R.id.btn_upload_data:
                ScrRecordAct.goScrRecordAct(this);
                break;
            case R.id.iv_close_page:
                finish();
                break;
            default:
                break;
        }
    }
}
