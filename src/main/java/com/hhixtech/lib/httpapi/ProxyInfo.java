package com.hhixtech.lib.httpapi;

/**
 * Proxy details of a failed request; no proxy is used, so failures pass null.
 */
public class ProxyInfo {
}
