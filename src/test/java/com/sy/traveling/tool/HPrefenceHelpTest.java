/*
 * Checks the validators for phone number, email and password, each with one accepted and one
 * rejected input.
 */
package com.sy.traveling.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 注册、登录、重置密码和修改资料时对手机号、邮箱、密码的校验
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HPrefenceHelpTest {

    @Test
    public void mobileNumberMustBeAnElevenDigitNumberOfAKnownPrefix() {
        assertTrue(HPrefenceHelp.verifyMobileNum("18612345678"));
        // A comma in place of a digit, with the length still eleven.
        assertFalse(HPrefenceHelp.verifyMobileNum("18,12345678"));
    }

    @Test
    public void emailAndPasswordChecks() {
        assertTrue(HPrefenceHelp.verifyEmail("user@example.com"));
        // The domain has no dot, so it is rejected.
        assertFalse(HPrefenceHelp.verifyEmail("user@example"));
        // 6到16位的字母或数字
        assertTrue(HPrefenceHelp.verifyPassword("abc123"));
        // Five characters, one short of the six-character minimum.
        assertFalse(HPrefenceHelp.verifyPassword("abc12"));
    }
}
