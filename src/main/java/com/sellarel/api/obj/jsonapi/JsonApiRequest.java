/*
 * Wraps a single data object as the request body; it is null until set.
 */
package com.sellarel.api.obj.jsonapi;

public class JsonApiRequest {

	private JsonApiRequestData data;

	public JsonApiRequestData getData() {
		return data;
	}

	public void setData(JsonApiRequestData data) {
		this.data = data;
	}

}
