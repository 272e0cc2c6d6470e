/*
 * Calls the two paged list endpoints directly through the app's Retrofit service and checks what
 * comes back. page blocks for the first emission, requires msgCode 1 in the envelope, parses
 * result into a TopicOfCategoryModel, checks its total against the expected count and returns the
 * topic names in order.
 */
package health.care.mama.baby;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import health.care.mama.baby.model.Topic;
import health.care.mama.baby.model.TopicOfCategoryModel;
import health.care.mama.baby.network.ApiClient;
import health.care.mama.baby.network.ApiService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest extends ServerTestBase {
    private static List<String> page(Observable<Response<ResponseBody>> call, int total) throws Exception {
        JSONObject envelope = new JSONObject(call.blockingFirst().body().string());
        assertEquals(1, envelope.getInt("msgCode"));
        TopicOfCategoryModel page = new Gson().fromJson(envelope.get("result").toString(), TopicOfCategoryModel.class);
        // The total is the full match count, not the size of the returned page: 4 here against 2
        // names for the category call.
        assertEquals(total, page.toTal);
        List<String> names = new ArrayList<>();
        for (Topic topic : page.list) {
            names.add(topic.name);
        }
        return names;
    }

    @Test
    public void categoryAndSearchRequestsReturnTheAskedPage() throws Exception {
        ApiService api = ApiClient.instance.getApiService(MyAppication.getInstance());
        // The category request for Pregnancy with arguments 2 and 2 must return exactly these two
        // names, in this order.
        assertEquals(Arrays.asList("Your baby's movements", "Preparing for labour"),
                page(api.getNewsByCategory("Pregnancy", 2, 2), 4));
        // The search for food with arguments 2 and 0 must return these two names out of 3 matches.
        assertEquals(Arrays.asList("Starting solid food", "Iron-rich food for mothers"),
                page(api.searchNews("food", 2, 0), 3));
    }
}
