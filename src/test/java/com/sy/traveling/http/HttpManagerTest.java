/*
 * Calls HttpManager's two entry points against BackendServer by the app's own host names. A GET
 * with an unencoded Chinese keyword must come back as JSON with a non-empty paList whose first
 * entry has a title. A JSON POST over https registers a device and must return Head 1 with the
 * device's code. A GET to an unknown path must give null instead of throwing.
 */
package com.sy.traveling.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.BackendServer;

/** HttpManager reaches the backend stand-in by the program's own host names, over http and https. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Test
    public void getOverHttpWithRawChineseQuery() throws Exception {
        // The keyword is put in the URL as raw characters, not percent-encoded.
        String reply = HttpManager.getUrlContent(
                "http://api.traveling.example/citylist/SearchPaArticle?keyword=常州&page=1&pageSize=20&v=3");
        JSONObject json = new JSONObject(reply);
        assertTrue(json.getJSONArray("paList").length() > 0);
        assertTrue(json.getJSONArray("paList").getJSONObject(0).getString("title").length() > 0);
    }

    @Test
    public void jsonPostOverHttpsRegistersTheDevice() throws Exception {
        JSONObject device = new JSONObject().put("number", "860000000000042").put("name", "phone")
                .put("systemname", "x").put("member_id", 0).put("systemversion", "15").put("systemtype", "Android");
        // The third argument names the charset used to encode the posted JSON.
        JSONObject reply = new JSONObject(HttpManager.submitPostData(
                "https://api.travelapp.example/PublicInterFace/PostDevice", device, "utf-8"));
        assertEquals(1, reply.getInt("Head"));
        // Code is the backend's stored id for this device number, as a string.
        assertEquals(BackendServer.state().device("860000000000042").toString(), reply.getString("Code"));
    }

    @Test
    public void failureGivesNull() {
        // An unknown path gives null, so callers have to check for it.
        assertNull(HttpManager.getUrlContent("http://api.traveling.example/no/such/endpoint"));
    }
}
