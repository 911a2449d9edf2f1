/*
 * Empty marker type carrying @BindingBuildInfo for the data-binding build step.
 */
package com.cybenia.ash.init;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
