/*
 * Holds the fields of one purchase request in an immutable object that only the nested builder can
 * create. The builder takes the product id up front, defaults the type to in-app, and lets each
 * other field be set by chained calls before build() copies them across. The nested enum maps each
 * type to a lowercase name, which toString prints and which nameOf reads back into a type.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

@Keep
public final class PurchaseParams {

    private final Type type;

    // 支付道具id
    private final String productId;

    // 支付道具
    private final String productName;

    // 订单号
    private final String orderId;

    // 游戏服务器
    private final String serverName;

    // 支付回调地址
    private final String payCallbackUrl;

    // 扩展参数
    private final String payload;

    /**
     * Copies every builder field, so later setter calls on the same builder do not change an
     * object already built.
     */
    private PurchaseParams(Build builder) {
        this.type = builder.type;
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.orderId = builder.orderId;
        this.serverName = builder.serverName;
        this.payCallbackUrl = builder.payCallbackUrl;
        this.payload = builder.payload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCallbackUrl() {
        return payCallbackUrl;
    }

    public String getPayload() {
        return payload;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerName() {
        return serverName;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // Reads type.getName(), so an object built after setType(null) throws NullPointerException
        // here.
        return "PurchaseParams{" +
                "type=" + type.getName() +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", payCallbackUrl='" + payCallbackUrl + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }

    @Keep
    public enum Type {

        INAPP("inapp"),

        SUBS("subs");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        /**
         * 根据名称获取枚举项
         */
        public static Type nameOf(String name) {
            // Any name other than exactly "inapp" maps to SUBS: "subs" and "INAPP" both give SUBS,
            // and a null name throws NullPointerException.
            if (name.equals("inapp")) {
                return INAPP;
            }
            return SUBS;
        }

        public String getName() {
            return name;
        }
    }

    @Keep
    public static class Build {

        private final String productId;

        private Type type;

        private String productName;

        private String orderId;

        private String serverName;

        private String payCallbackUrl;

        private String payload;

        public Build(String productId) {
            this.productId = productId;
            // Type defaults to INAPP so a purchase built without setType is an in-app one; the
            // other fields stay null until set.
            this.type = Type.INAPP;
        }

        /**
         * Can be called more than once; each call returns a new object holding the builder's
         * current values.
         */
        public PurchaseParams build() {
            return new PurchaseParams(this);
        }

        public Build setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Build setPayCallbackUrl(String payCallbackUrl) {
            this.payCallbackUrl = payCallbackUrl;
            return this;
        }

        public Build setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Build setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Build setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Build setType(Type type) {
            this.type = type;
            return this;
        }
    }
}
