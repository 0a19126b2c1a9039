package com.sy.traveling.toolbox;

import com.android.volley.AuthFailureError;

/**
 * An interface for retrieving a valid auth token.
 */
public interface Authenticator {
    /**
     * Retrieves an auth token.
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidate the provided token.
     * 
     * @param authToken Token to invalidate.
     */
    public void invalidateAuthToken(String authToken);
}
