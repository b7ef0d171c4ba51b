/*
 * Robolectric tests that call ApiManager against the loopback server from AppHost. They check how
 * the status_code in a JSON reply maps to a value, CustomApiError or NoDataError, that file
 * replies pass only without a code, and that the Authorization and isloadtesting headers follow
 * the stored login.
 */
package com.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.library.General;
import com.library.api.request.home.GetFileSectionRequest;
import com.library.api.response.authentication.LoginData;
import com.library.api.response.metadata.MetaDataResponse;
import com.library.util.storage.PreferenceStore;
import com.talleria.brahmavidya.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/** The library as General builds it, against the backend stand-in: ApiManager's envelope rules and the headers. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Before
    public void setUp() {
        // Drops the app's singletons so no login or store from an earlier test carries over.
        AppHost.reset();
    }

    private static ApiManager api() {
        return General.getInstance().getAppComponent().provideApiManager();
    }

    /**
     * Subscribes, then idles the main looper until the stream ends or 10 s pass, letting
     * background work deliver.
     */
    private static <T> TestSubscriber<T> run(Flowable<T> flowable) {
        TestSubscriber<T> subscriber = flowable.test();
        AppHost.waitFor(subscriber::isTerminated, 10000);
        return subscriber;
    }

    private static GetFileSectionRequest section(String id) {
        GetFileSectionRequest request = new GetFileSectionRequest();
        // The file is named "<id>.json", e.g. "sec-home.json".
        request.setFileName(id + ".json");
        request.setType("section");
        return request;
    }

    @Test
    public void envelopeCodes() {
        // HTTP 200 with status_code 400 and a data object still comes through as one value.
        AppHost.BACKEND.answerNext("getMetaData", 200, "{\"status_code\":400,\"message\":\"partly\",\"data\":{}}");
        run(api().callMetaData()).assertNoErrors().assertValueCount(1);

        // A 500 code fails with CustomApiError carrying the reply's message.
        AppHost.BACKEND.answerNext("getMetaData", 200, "{\"status_code\":500,\"message\":\"broken\"}");
        TestSubscriber<MetaDataResponse> failed = run(api().callMetaData());
        failed.assertError(CustomApiError.class);
        assertEquals("broken", failed.errors().get(0).getMessage());

        // A reply with no status_code at all is an error too.
        AppHost.BACKEND.answerNext("getMetaData", 200, "{\"message\":\"no code\"}");
        run(api().callMetaData()).assertError(CustomApiError.class);

        // Code 200 but no data gives NoDataError.
        AppHost.BACKEND.answerNext("getMetaData", 200, "{\"status_code\":200,\"message\":\"empty\"}");
        run(api().callMetaData()).assertError(NoDataError.class);
    }

    @Test
    public void fileResponsesPassOnlyWithoutCode() {
        // Logs in so the file requests carry a token.
        AppHost.login("9876543210");
        run(api().callGetSectionFile(section("sec-home"))).assertNoErrors().assertValueCount(1);
        // A file the server doesn't know yields NoDataError.
        run(api().callGetSectionFile(section("no-such-section"))).assertError(NoDataError.class);

        // A file reply that carries a status_code, even 200, is rejected with NoDataError.
        AppHost.BACKEND.answerNext("getFile", 200, "{\"status_code\":200,\"message\":\"ok\",\"panels\":[]}");
        run(api().callGetSectionFile(section("sec-home"))).assertError(NoDataError.class);
    }

    @Test
    public void headersFollowTheStoredToken() {
        run(api().callMetaData()).assertNoErrors();
        // Logged out, Authorization is empty or missing and isloadtesting is "1".
        assertTrue(TextUtils.isEmpty(AppHost.BACKEND.lastCall("getMetaData").headers.getFirst("Authorization")));
        assertEquals("1", AppHost.BACKEND.lastCall("getMetaData").headers.getFirst("isloadtesting"));

        // After login the header ends with the access token and equals the stored value, and
        // isloadtesting becomes "2".
        LoginData user = AppHost.login("9876543210");
        run(api().callMetaData()).assertNoErrors();
        String authorization = AppHost.BACKEND.lastCall("getMetaData").headers.getFirst("Authorization");
        assertTrue(authorization.endsWith(user.getAccessToken()));
        assertEquals(PreferenceStore.getInstance().getAccessToken(), authorization);
        assertEquals("2", AppHost.BACKEND.lastCall("getMetaData").headers.getFirst("isloadtesting"));
    }
}
