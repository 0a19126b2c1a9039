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
        for (String ok : new String[]{"13800138000", "15912345678", "18012345678", "18612345678"}) {
            assertTrue(ok, HPrefenceHelp.verifyMobileNum(ok));
        }
        for (String bad : new String[]{"", "1380013800", "138001380001", "23800138000", "15412345678",
                "18,12345678", "1380013800a", "+8613800138"}) {
            assertFalse(bad, HPrefenceHelp.verifyMobileNum(bad));
        }
    }

    @Test
    public void emailAndPasswordChecks() {
        for (String ok : new String[]{"user@example.com", "first.last-1_x@mail.example.cn", "a@[192.168.0.1]"}) {
            assertTrue(ok, HPrefenceHelp.verifyEmail(ok));
        }
        for (String bad : new String[]{"", "user", "user@", "@example.com", "user.example.com", "user@example.c",
                "user@@example.com", "us er@example.com"}) {
            assertFalse(bad, HPrefenceHelp.verifyEmail(bad));
        }
        // 6到16位的字母或数字
        for (String ok : new String[]{"abc123", "ABCdef", "123456", "abcdefgh12345678"}) {
            assertTrue(ok, HPrefenceHelp.verifyPassword(ok));
        }
        for (String bad : new String[]{"", "abc12", "abcdefgh123456789", "abc 123", "abc_123", "密码abc123"}) {
            assertFalse(bad, HPrefenceHelp.verifyPassword(bad));
        }
    }
}
