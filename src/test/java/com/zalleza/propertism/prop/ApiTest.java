/*
 * Calls the REST interface directly through RxClient, without any screen, and checks the parsed
 * replies against the server's data file. The call helper turns Retrofit's callback into a
 * returned value: it stores the success result and runs the main looper through await until that
 * result arrives.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistinfo;
import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistreq;
import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistresp;
import com.zalleza.propertism.prop.models.registration.propertylist.propertylistreq;
import com.zalleza.propertism.prop.models.registration.propertylist.propertylistresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ApiTestBase {

    /**
     * Returns only after success. A failure rethrows the RetrofitError inside the callback, which
     * runs during await's looper pass. A reply that parses to null never sets the reference, so
     * that case ends in await's timeout.
     */
    static <T> T call(java.util.function.Consumer<Callback<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                answer.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void masterDetailsBringTheFourLists() {
        enquirylistresp answer = call(callback -> RxClient.get(RuntimeEnvironment.getApplication())
                .GetMasterDetails("Bearer ", new enquirylistreq("India", "Villa", "UTC", "09:00 - 12:00"), callback));
        assertEquals("200", answer.getStatus());
        enquirylistinfo info = answer.getResult();
        // Searches by name rather than by index, so the order of countries in the reply does not
        // matter.
        assertEquals("+91", Arrays.stream(info.getCountry()).filter(c -> c.getCountry().equals("India"))
                .findFirst().get().getPhone_prefix());
        // Index 4 is fixed, so this assertion depends on the order of property types in the data
        // file.
        assertEquals("Popular Services", info.getPropertytype()[4].getProperty_name());
        assertEquals("09:00 - 12:00", info.getTimedetails()[0].getTime());
        assertEquals("UTC", info.getTimezone()[0].getZone_name());
    }

    @Test
    public void propertyListRowsShowTheirNames() {
        propertylistresp answer = call(callback -> RxClient.get(RuntimeEnvironment.getApplication())
                .PropertyList("Bearer ", new propertylistreq(), callback));
        // A real RecyclerView with a layout manager, plus an explicit measure and layout, is
        // needed before rows are bound; getChildAt(1) then reads the second entry's text.
        RecyclerView rows = new RecyclerView(RuntimeEnvironment.getApplication());
        rows.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rows.setAdapter(new AdapterPropList(Arrays.asList(answer.getResult())));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Lake View Villa", ((TextView) rows.getChildAt(1).findViewById(R.id.text_propservices)).getText().toString());
    }
}
