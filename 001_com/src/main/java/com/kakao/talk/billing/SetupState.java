/*
 * Setup progress of IabV3Controller; it starts at BEFORE_SETUP and SetupListener sets it when
 * setup finishes.
 */
package com.kakao.talk.billing;

enum SetupState {
    BEFORE_SETUP,
    SETUP_OK,
    SETUP_FAIL;
}
