/*
 * Declares an empty class, marked deprecated, with no fields or methods.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

@Deprecated()
public class HttpClientFactory {
}
