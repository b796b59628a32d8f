/*
 * Names the plugin files the SDK loads and maps each file name to the package it installs as. The
 * array from getPluginNames sets the order in which PluginLoader queries and loads them. The three
 * registries differ only in which login and pay variant they list.
 */
package com.valmelor.globalsdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件仓库
 */
public interface PluginRegistry {

    String BASE_PACKAGE = "com.valmelor.globalsdk.plugin.base";
    String LOGIN_PACKAGE = "com.valmelor.globalsdk.plugin.login";
    String PAY_PACKAGE = "com.valmelor.globalsdk.plugin.pay";
    String CENTER_PACKAGE = "com.valmelor.globalsdk.plugin.center";

    /**
     * Keys are file names without extension, and more than one file may map to the same package.
     */
    Map<String, String> getPluginPackages();

    /**
     * 插件名称列表
     * 即插件文件名，不包含扩展名
     * <p>
     * NOTE:加载顺序
     */
    String[] getPluginNames();

    /**
     * 插件仓库的抽象实现
     */
    abstract class DefaultPluginRegistry implements PluginRegistry {
        @Override
        public Map<String, String> getPluginPackages() {
            // A new map on each call, holding all six known file names whichever registry is
            // asking.
            Map<String, String> map = new HashMap<>();
            map.put("base", BASE_PACKAGE);
            map.put("login", LOGIN_PACKAGE);
            map.put("login_korea", LOGIN_PACKAGE);
            map.put("pay_google", PAY_PACKAGE);
            map.put("pay_onestore", PAY_PACKAGE);
            map.put("center", CENTER_PACKAGE);
            return map;
        }

        @Override
        public String[] getPluginNames() {
            return new String[]{"base", "login", "pay_google", "center"};
        }
    }

    /**
     * The registry that PluginLoader uses.
     */
    PluginRegistry DEFAULT_REGISTRY = new DefaultPluginRegistry() {

    };

    PluginRegistry GOOGLE_REGISTRY = new DefaultPluginRegistry() {
        @Override
        public String[] getPluginNames() {
            return new String[]{"base", "login_korea", "pay_google", "center"};
        }
    };

    PluginRegistry ONESTORE_REGISTRY = new DefaultPluginRegistry() {
        @Override
        public String[] getPluginNames() {
            return new String[]{"base", "login_korea", "pay_onestore", "center"};
        }
    };
}
