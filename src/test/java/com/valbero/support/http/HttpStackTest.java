/*
 * End-to-end test of the HTTP stack against the test service that AppTestBase provides as service.
 * It builds an HttpManager with OkHttp request and response listeners plus the service's redirect
 * listener, creates Retrofit with Api.HostUrl and confirms it as the singleton. It then sends
 * signed Api calls through RxJavaLocal.connect. The recorder Observer appends each callback to
 * calls, so one list shows listener order, delivery thread, results and errors across calls, and
 * the test compares slices of it after each waitFor.
 */
package com.valbero.support.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.brivovio.jmframe.utils.StrUtil;
import com.ry.ticketcheck.AppTestBase;
import com.ry.ticketcheck.http.Api;
import com.ry.ticketcheck.http.entity.BaseBean;
import com.ry.ticketcheck.http.entity.ScrRecordEntity;
import com.valbero.support.http.interceptor.RequestInterceptor;
import com.valbero.support.http.interceptor.ResponseInterceptor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;

public class HttpStackTest extends AppTestBase {
    /**
     * Shared log of listener and observer events in order; every recorder and listener in the test
     * appends to it.
     */
    private final List<String> calls = new ArrayList<>();

    private <T> Observer<T> recorder(List<T> answers) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                // Records whether onNext ran on the main looper's thread; the assertions expect
                // true for every delivery.
                calls.add("next on main " + (Looper.myLooper() == Looper.getMainLooper()));
                answers.add(t);
            }

            @Override
            public void onError(Throwable e) {
                calls.add("error " + e.getClass().getSimpleName());
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        };
    }

    @Test
    public void httpStackRunsListenersConvertsWithFastJsonAndDeliversOnTheMainThread() throws Exception {
        RequestInterceptor.RequestListener request = r -> {
            calls.add("request");
            return r;
        };
        ResponseInterceptor.ResponseListener response = r -> {
            calls.add("response " + r.code());
            return r;
        };
        HttpManager manager = HttpManager.newInstance();
        // Each listener is added twice, yet the expected log has one "request" and one "response
        // 200" per call, so a repeated listener runs only once.
        manager.createOkHttp().addRequestListener(request).addRequestListener(request).addRequestListener(service.redirect())
                .addResponseListener(response).addResponseListener(response).created();
        manager.createRetrofit().withBaseUrl(Api.HostUrl).created();
        manager.confirm();
        // After confirm(), getInstance must return this same manager.
        assertSame(manager, HttpManager.getInstance());

        Api api = manager.createApi(Api.class);
        List<BaseBean<String>> checks = new ArrayList<>();
        // The sign is the MD5 of clientId, code and auth key joined, the same string the service's
        // callback path builds to check it.
        RxJavaLocal.connect(api.checkResult("AUTH_KEY_PLACEHOLDER", "c1", "a1", "T1001", StrUtil.md5("c1T1001" + AUTH_KEY)), recorder(checks));
        waitFor(() -> calls.contains("complete"));
        assertEquals(0, checks.get(0).getCode());

        List<BaseBean<List<ScrRecordEntity>>> records = new ArrayList<>();
        // Removing the response listener before the second call is why that call's slice has no
        // "response 200".
        manager.getOkHttpLocal().removeResponseListener(response);
        RxJavaLocal.connect(api.record("c1", "a1", StrUtil.md5("c1a1" + AUTH_KEY)), recorder(records));
        // Seven entries: four from the first call and three from the second.
        waitFor(() -> calls.size() == 7);
        assertEquals("成人票", records.get(0).getData().get(0).getTicket_name());
        assertEquals(Arrays.asList("request", "response 200", "next on main true", "complete",
                "request", "next on main true", "complete"), calls.subList(0, 7));

        // A listener that removes itself while its request runs: the request still goes through.
        RequestInterceptor.RequestListener once = new RequestInterceptor.RequestListener() {
            @Override
            public Request onRequestValid(Request r) {
                manager.getOkHttpLocal().removeRequestListener(this);
                calls.add("once");
                return r;
            }
        };
        calls.clear();
        manager.getOkHttpLocal().addRequestListener(once);
        RxJavaLocal.connect(api.record("c1", "a1", StrUtil.md5("c1a1" + AUTH_KEY)), recorder(records));
        // The wait also ends on an IOException, so a failed request stops the wait and shows up as
        // a list mismatch.
        waitFor(() -> calls.contains("complete") || calls.contains("error IOException"));
        // "request" before "once" shows listeners run in the order they were added, and removing a
        // listener during its own call does not stop the call.
        assertEquals(Arrays.asList("request", "once", "next on main true", "complete"), calls);

        service.stop();
        calls.clear();
        // With the service stopped the sign no longer matters: the connection is refused, and
        // onError gets a ConnectException after the "request" entry.
        RxJavaLocal.connect(api.record("c1", "a1", "x"), recorder(records));
        waitFor(() -> calls.size() == 2);
        assertEquals("error ConnectException", calls.get(1));
    }
}
