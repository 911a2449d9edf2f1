/*
 * Receives the typed Result that an AsyncInvocation reports.
 */
package com.cybenia.ash.toolset.data.result;

public interface AsyncResultListener<ResultData> {
    void onResult(Result<ResultData> result);
}
