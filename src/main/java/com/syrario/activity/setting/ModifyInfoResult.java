/*
 * Callback that reports a successful change to user info.
 */
package com.syrario.activity.setting;

public interface ModifyInfoResult {
    void modifySuccess();
}
