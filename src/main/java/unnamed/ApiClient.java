/*
 * Holds endpoint and category string constants and one shared OkHttp client that makes blocking
 * GET and form-encoded POST requests, returning each response body as a string. The derived URL
 * constants are built by concatenation once, when the class initialises, so assigning a new value
 * to a base string later does not change them. Both request methods run on the calling thread and
 * pass any IOException from sending the request or reading the body up to the caller.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiClient {
    public static String DRAMA_BASE_URL = "http://app.example/project/drama/";
    public static String CDN_URL = "https://cdn.example";
    public static String GET_DATA_URL = String.valueOf(DRAMA_BASE_URL) + "get_data.php";
    public static String IMAGE_URL = String.valueOf(DRAMA_BASE_URL) + "image/";
    public static String DRAMA_ROOT_URL = String.valueOf(DRAMA_BASE_URL);
    public static String AUDIO_URL = String.valueOf(DRAMA_BASE_URL) + "audio/";
    public static String EMPTY_VALUE_A = "";
    public static String EMPTY_VALUE_B = "";
    public static String CATEGORY_A_Z = "a_z_lyrics";
    public static String CATEGORY_OST_DRAMA = "ost_drama";
    public static String CATEGORY_LYRICS = "lyrics";
    public static String CATEGORY_ONLY_LYRICS = "only_lyrics";
    public static String CATEGORY_NEW_ADDED = "new_added_lyrics";
    public static String SPECIAL_OST_PREFIX = "Special-OST-Part-";
    public static String STICKER_BASE_URL = "http://app.example/project/sticker/";
    public static String MORE_APPS_URL = String.valueOf(STICKER_BASE_URL) + "service/get_more_app.php";
    public static String LATEST_VERSION_URL = String.valueOf(STICKER_BASE_URL) + "service/get_latest_version.php";
    public static String STICKER_MORE_URL = String.valueOf(STICKER_BASE_URL) + "more/";
    public static String CURRENT_VERSION = "9";
    public static String UPDATE_CHECK_URL = "http://app.example/project/update/k_pop_lyrics.php";
    public static String APP_ID = "com.torrabex.apps.k_pop_lyrics";

    /**
     * A single client is shared by both methods, so their calls go through the same OkHttp
     * connection pool.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Blocks until the whole body has been read into memory. There is no status check, so an error
     * response still returns whatever body text the server sent.
     */
    public String fetchUrl(String str) throws IOException {
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(str);
        return this.httpClient.newCall(httpRequestBuilder.build()).execute().body().string();
    }

    /**
     * Each RequestParam becomes one form field, in list order. Repeated names are added as
     * separate fields, and an empty list sends an empty form body.
     */
    public String postFormData(String str, ArrayList<RequestParam> arrayList) throws IOException {
        FormBody.Builder formDataBuilder = new FormBody.Builder();
        for (int i = 0; i < arrayList.size(); i++) {
            formDataBuilder.add(arrayList.get(i).name, arrayList.get(i).value);
        }
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(str);
        httpRequestBuilder.post(formDataBuilder.build());
        return this.httpClient.newCall(httpRequestBuilder.build()).execute().body().string();
    }
}
