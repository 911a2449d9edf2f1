package com.cybenia.ash.toolset.data.result;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.safety.Assert;

/**
 * Generic successful/failed container without use Data upper bound. Success branch is mandatory
 * contains Data value and failed branch otherwise.
 * @param <Data> Type of values contained in Success Result (success-type)
 *
 */
public final class Result<Data> implements PureResult {

    /**
     * Picks the branch; only the matching getter may be called.
     */
    private final boolean success;

    //region Value.
    private final Data data;

    /**
     * @return Value of with {@link Result#isSuccess()} true.
     */
    public Data getData() {
        // Reading data from a failed result is a programming error; release builds return null.
        Assert.aTrue(success);
        return data;
    }
    // endregion

    // region Error.
    private final Error error;

    /**
     * @return Error with {@link Result#isSuccess()} is false.
     */
    @Override
    public Error getError() {
        // Reading the error from a successful result is a programming error; release builds return
        // null.
        Assert.aFalse(success);
        return error;
    }
    // endregion

    /**
     * Success branch.
     * @param data assign value to success-branch
     */
    public Result(Data data) {
        // A null data value still makes a success, so success cannot be inferred from data.
        this.success    = true;
        this.data       = data;
        this.error      = null;
    }

    public Result(Error error) {
        this.success    = false;
        this.data       = null;
        this.error      = error;
    }

    /**
     * @return true if Container is Success branch, false otherwise
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

}
