/*
 * Pairs a network name with the handler class AdChain matched for it.
 */
package com.synovan.adapter;

/**
 * 广告平台类
 */
public class AdPlatform {

    public String platformName;

    public Class<?> handlerClass;

    public AdPlatform(String platformName) {
        this.platformName = platformName;
    }
}
