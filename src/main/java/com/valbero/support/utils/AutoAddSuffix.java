/*
 * TextWatcher that keeps a fixed suffix at the end of an EditText. with() attaches it, and any
 * edit that leaves the text without the suffix rewrites the field as the text plus the suffix.
 * getTextWithoutSuffix() reads the value back without it.
 */
package com.valbero.support.utils;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框自动添加指定文本
 */
public class AutoAddSuffix implements TextWatcher {
    @NonNull
    private EditText view;
    private String suffix;
    private String[] suffixArray;
    private boolean allowInputSuffixChar;

    public static AutoAddSuffix with(@NonNull EditText editView, String suffix) {
        return new AutoAddSuffix(editView, suffix, false);
    }

    /**
     * @param allowInputSuffixChar 允许输入suffix中的字符,false时会过滤
     */
    public static AutoAddSuffix with(@NonNull EditText editView, String suffix, boolean allowInputSuffixChar) {
        return new AutoAddSuffix(editView, suffix, allowInputSuffixChar);
    }

    private AutoAddSuffix(@NonNull EditText editView, String suffix, boolean allowInputSuffixChar) {
        view = editView;
        view.addTextChangedListener(this);

        this.suffix = suffix;
        // Splits the suffix into single characters, which afterTextChanged strips from typed text
        // unless they are allowed.
        suffixArray = suffix.split("");
        this.allowInputSuffixChar = allowInputSuffixChar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(suffix) || suffix.length() < 1 || s.length() < 1) {
            return;
        }
        String text = s.toString();
        // setText below re-enters this method; this check ends that second pass.
        if (text.endsWith(suffix)) {
            return;
        }
        // Example with suffix kg: typing 5 gives 5kg with the cursor before k. Deleting the k
        // leaves 5g, which becomes 5 after filtering and then 5kg again.
        if (!allowInputSuffixChar) {
            for (String s1 : suffixArray) {
                text = text.replace(s1, "");
            }
        }
        view.setText(text + suffix);
        view.setSelection(view.getText().length() - suffix.length());
    }

    @NonNull
    public String getTextWithoutSuffix() {
        String text = view.getText().toString();
        if (TextUtils.isEmpty(suffix) || suffix.length() < 1 || text.length() < suffix.length()) {
            return text;
        }
        // Cuts the last suffix-length characters without checking that they match the suffix.
        return text.substring(0, text.length() - suffix.length());
    }
}
