/*
 * Two login modes, automatic or normal; no behavior is attached here.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

public enum LoginMode {
    AUTO_LOGIN,
    NORMAL
}
