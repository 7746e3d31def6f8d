/*
 * Splits an Alipay result string on semicolons and keeps the text inside resultStatus={...}.
 * resultStatus stays null for a null or empty input, or when no such part exists.
 */
package com.evmelio.android.wowifi.util.pay;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment: "resultStatus={9000};memo={…};result={…}".
 */
class PayResult {

    private String resultStatus;

    PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus={") && param.endsWith("}")) {
                // For "resultStatus={9000}" the substring runs from index 14 up to the closing
                // brace, giving "9000"; a later matching part overwrites an earlier one.
                resultStatus = param.substring("resultStatus={".length(), param.length() - 1);
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}
