/*
 * Generic response wrapper with an int code, a message and a payload of type T; for Java
 * serialization to succeed, T's value must be Serializable too.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;

/**
 * 基础model：自提点，门店地址
 */
public class AMBaseAddressDto<T> implements Serializable{

    /**
     * msg : 成功
     * code : 200
     * data : {"country":"中国","pcodeName":"北京市","province_code":"beijing","city_code":"1101","ccodeName":"北京市","cityCode":"010"}
     */

    public int code;
    public String msg;
    public T data;
}
