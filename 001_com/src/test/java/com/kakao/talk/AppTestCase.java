package com.kakao.talk;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of every test: the manifest's GlobalApplication starts as the app does, with the hidden
 * string table left empty (HiddenTableLeftEmpty); its signature and integrity checks still fail.
 * The start command (AppStart) does not use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenTableLeftEmpty.class, instrumentedPackages = "com.kakao.skeleton.StringTable")
public abstract class AppTestCase {
}
