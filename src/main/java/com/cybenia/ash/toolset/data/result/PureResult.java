package com.cybenia.ash.toolset.data.result;

import com.cybenia.ash.toolset.data.result.error.Error;

/**
 * A result seen without its data type.
 */
public interface PureResult {
    boolean isSuccess();

    Error getError();
}
