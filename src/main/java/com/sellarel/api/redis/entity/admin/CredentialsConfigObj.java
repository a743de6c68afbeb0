/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.sellarel.api.redis.entity.admin;

public class CredentialsConfigObj {
}
