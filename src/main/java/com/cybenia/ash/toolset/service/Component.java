/*
 * Namespace for a lifetime listener interface that declares no methods.
 */
package com.cybenia.ash.toolset.service;

public interface Component {
    interface LifetimeListener {
    }
}
