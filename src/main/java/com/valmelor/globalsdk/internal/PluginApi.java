package com.valmelor.globalsdk.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记提供给插件调用的API，这些类和方法的签名不能随意修改。
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PluginApi {
}
