/*
 * Builds a Volley POST request whose response body is parsed as a single JSON object. Subclasses
 * supply the form parameters through the abstract getParams, which Volley encodes as the body. The
 * response bytes are decoded with the header charset, or with utf-8 when none is given. An
 * unsupported charset or invalid JSON becomes a ParseError for the error listener, while a valid
 * object goes to the listener along with its cache headers.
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

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectPostRequest extends Request<JSONObject> {
	protected static final String PROTOCOL_CHARSET = "utf-8";
	private Response.Listener<JSONObject> mListener;

	public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener erroListener) {
		super(Method.POST, url, erroListener);
		mListener = listener;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers,
							PROTOCOL_CHARSET));
			// A body holding a JSON array rather than an object throws JSONException and becomes a
			// ParseError.
			result = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	protected abstract Map<String, String> getParams() throws AuthFailureError;

	@Override
	protected void deliverResponse(JSONObject response) {
		// A null listener means a successful response is not delivered anywhere.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

}
