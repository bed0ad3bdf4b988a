/*
 * Carries one SMS code string from a reply, read through getCode.
 */
package com.zalvalio.park.entify;

/**
 * 短信验证码
 */
public class VerificationCode {

    private String code;

    public String getCode() {
        return code;
    }
}
