/*
 * Keeps KidneyFragment's amount field in a money format as the user types and mirrors the amount
 * into a count label. onTextChanged rewrites the text through fragment.cardNoInput rather than
 * through the passed-in sequence. afterTextChanged then reads that same field back into the
 * fragment's money and count fields, so both methods work on the fragment's shared state.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmelio.android.wowifi.util.ToastUtil;

class KidneyAmountWatcher implements TextWatcher {

    KidneyAmountWatcher(KidneyFragment fragment){
        this.fragment=fragment;
    }
    final KidneyFragment fragment;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // The number of digits after the dot is length-1-indexOf. For example, "12.345" gives
            // 6-1-2=3, so the text is cut to indexOf+3 characters, "12.34", and the cursor moves
            // to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                fragment.cardNoInput.setText(s);
                fragment.cardNoInput.setSelection(s.length());
            }
        }

        // A lone "." becomes "0.", with the cursor placed just after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            fragment.cardNoInput.setText(s);
            fragment.cardNoInput.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A leading zero followed by anything other than a dot, such as "05", collapses back
            // to "0".
            if (!s.toString().substring(1, 2).equals(".")) {
                fragment.cardNoInput.setText(s.subSequence(0, 1));
                fragment.cardNoInput.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.money = fragment.cardNoInput.getText().toString().trim();
        if (fragment.money.length() == 0) {
            fragment.countText.setText("0");
        } else {
            // The amount is scaled by 1000 and rounded, so "1.25" shows 1250. count is only
            // updated for non-empty input, so clearing the field leaves count at its last value.
            long temp = Math.round(Double.parseDouble(fragment.money) * 1000);
            fragment.countText.setText(temp+"");
            fragment.count = fragment.countText.getText().toString();
        }
        if(fragment.money.length()>=11){
            ToastUtil.showToast(fragment.context, "输入金额过大，无法充值");
        }
        
    }

}
