/*
 * Bundles origin and destination item arrays, matrix parameters and a company key into one
 * request. The fields are public and mutable, and the constructor stores the arguments as given.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.obj.companylist.AppCompKey;

public class MatrixReq {
	public MatrixReqItem[] origin;
	public MatrixReqItem[] dest;
	public MatrixParams params;
	public AppCompKey key;
	
	public MatrixReq(MatrixReqItem[] origin, MatrixReqItem[] dest,  MatrixParams params, AppCompKey key ) {
		this.origin = origin;
		this.dest = dest;
		this.params = params;
		this.key = key;
    }
}
