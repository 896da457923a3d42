/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.fenvotia.zifandroid.mvp.ui.base;

public interface BaseCallback {
}
