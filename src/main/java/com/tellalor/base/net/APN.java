package com.tellalor.base.net;

/** The kind of network the device is on. */
public enum APN {
    NO_NETWORK, WIFI, MOBILE, ETHERNET, OTHER
}
