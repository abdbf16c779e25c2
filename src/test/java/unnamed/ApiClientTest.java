/*
 * Tests the HTTP client against the local data server, which is started once for the class. It
 * covers a form POST of the home action, a POST of the OST action and a GET of a path that does
 * not exist, checking the JSON or plain text each answer carries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrabex.apps.k_pop_lyrics.model.DramaMain;
import com.torrabex.apps.k_pop_lyrics.model.Post_Main;
import com.torrabex.apps.k_pop_lyrics.server.DataServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** ApiClient on OkHttp against the data server, reached through the proxy settings. */
public class ApiClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        DataServer.start();
    }

    /**
     * Turns alternating name and value strings into request params; an odd count throws once
     * pairs[i + 1] runs past the end.
     */
    private static ArrayList<RequestParam> form(String... pairs) {
        ArrayList<RequestParam> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new RequestParam(pairs[i], pairs[i + 1]));
        }
        return params;
    }

    @Test
    public void postsTheHomeActionAndGetsTheDramas() throws Exception {
        // The answer must carry result "1" and exactly three dramas, compared as a set so their
        // order does not matter.
        String answer = new ApiClient().postFormData(ApiClient.GET_DATA_URL, form("action", ApiClient.EMPTY_VALUE_B));

        assertEquals("1", JsonParser.parseString(answer).getAsJsonObject().get("result").getAsString());
        HashSet<String> titles = new HashSet<>();
        for (DramaMain drama : new Gson().fromJson(answer, Post_Main.class).data) {
            titles.add(drama.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("Spring Garden Love", "Winter Garden Letters", "Hotel Moonrise")), titles);
    }

    @Test
    public void ostActionAnswersOnlyThatDramasSongs() throws Exception {
        String answer = new ApiClient().postFormData(ApiClient.GET_DATA_URL,
                form("action", ApiClient.CATEGORY_OST_DRAMA, "cast", "2"));

        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals("1", json.get("result").getAsString());
        // Cast 2 must yield only that drama's two songs, in this order.
        assertEquals(2, json.getAsJsonArray("data").size());
        assertEquals("Snow Letter", json.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("Candle Light", json.getAsJsonArray("data").get(1).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void unknownPathGivesTheServersNotFoundWhichNoCallerCanRead() throws Exception {
        String answer = new ApiClient().fetchUrl(ApiClient.DRAMA_BASE_URL + "missing.php");

        // For the unknown path, fetchUrl hands back the server's plain-text error body as the
        // answer, not JSON.
        assertEquals("Not Found", answer);
        // The screens read every answer with new JSONObject, which fails on this body.
        assertThrows(JSONException.class, () -> new JSONObject(answer));
    }
}
