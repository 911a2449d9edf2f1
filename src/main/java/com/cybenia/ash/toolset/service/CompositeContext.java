/*
 * Gives callers one handle for an Android Context, an EventBus, services looked up by class, and a
 * lifetime listener.
 */
package com.cybenia.ash.toolset.service;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public interface CompositeContext {
    Context aContext();

    EventBus eventBus();

    <TService> TService getService(Class<TService> cls);

    Component.LifetimeListener lifetimeListener();
}
