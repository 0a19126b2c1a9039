/*
 * Builds a Volley POST request whose response body is parsed as a JSON array. Subclasses must
 * supply the form parameters through getParams, which Volley encodes into the request body.
 * parseNetworkResponse decodes the bytes with the charset from the response headers, or with utf-8
 * when none is given. It wraps any decoding or JSON error as a ParseError for the error listener.
 * On success it keeps the response's cache headers, and deliverResponse passes the array to the
 * listener.
 */
package com.sy.traveling.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonArrayPostRequest extends Request<JSONArray> {
	protected static final String PROTOCOL_CHARSET = "utf-8";
	private Response.Listener<JSONArray> mListener;

	/**
	 * The error listener goes to Volley's Request; the success listener is kept here for
	 * deliverResponse.
	 */
	public JsonArrayPostRequest(String url,Response.Listener<JSONArray> listener,Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener=listener;
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		Response<JSONArray> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers,
							PROTOCOL_CHARSET));
			result = Response.success(new JSONArray(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	protected abstract Map<String,String> getParams() throws AuthFailureError;

	@Override
	protected void deliverResponse(JSONArray response) {
		// With a null listener, a successful response is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

}
