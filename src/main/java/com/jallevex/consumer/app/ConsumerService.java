/*
 * Starts an asynchronous fetch of queue spots from a server and defines the XML shape the response
 * is mapped into. getQueueSpots builds a call through Kiosk.getJalleVexAPI for the given base URL
 * and passes the WSS id looked up for that URL and the stored telephone number. It then hands the
 * call to a QueueSpotsCallback that holds both the base URL and the receiver. QueueSpots,
 * QueueSpot and Phone are Simple XML bindings: strict = false lets unknown elements and attributes
 * through, and required = false leaves absent ones at their Java defaults.
 */
package com.jallevex.consumer.app;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import retrofit2.Call;

public class ConsumerService
{
    public interface QueueSpotsEventReceiver
    {
        void onReceivedQueueSpots(String hostname, List<QueueSpot> queueSpots);
    }

    static public void getQueueSpots(String baseUrl, QueueSpotsEventReceiver receiver)
    {
        // The WSS id is looked up with the exact baseUrl string as key, so the URL must match the
        // map's key form.
        Call<QueueSpots> call = Kiosk.getJalleVexAPI(baseUrl).getSpots(Constant._mapServerHostnameToWSSID.get(baseUrl), Constant._strTelephoneNumber);
        // Retrofit's enqueue runs the request asynchronously, so this method returns before any
        // spots arrive.
        call.enqueue(new QueueSpotsCallback(baseUrl, receiver));
    }

    public static final String TAG = "ConsumerService";

    @Root(name = "spot", strict = false)
    public static class QueueSpot
    {
        /**
         * Has no XML annotation, so parsing neither fills nor requires it.
         */
        public String spotValue;
        @Attribute(name = "name", required = false)
        String name;
        @Attribute(name = "privateName", required = false)
        String privateName;
        @Attribute(name = "queueId", required = false)
        long queueId;
        @Attribute(name = "dateReserved", required = false)
        String dateReserved;
        @Attribute(name = "dateEntered", required = false)
        String dateEntered;
        @Attribute(name = "forecastOverride", required = false)
        String forecastOverride;
        /**
         * Primitive, so a missing attribute reads as false; likewise queueId reads as 0.
         */
        @Attribute(name = "callAhead", required = false)
        boolean callAhead;
        @Attribute(name = "sessionId", required = false)
        String sessionId;
        @Element(name = "phone", required = false)
        Phone phone;
        @Element(name = "transactionType", required = false)
        TransactionType transactionType = null;
        @Element(name = "locale", required = false)
        String locale;
        @Element(name = "manuallyExpired", required = false)
        boolean manuallyExpired;
        @Element(name = "timeQueued", required = false)
        AppointmentService.Duration timeQueued;
        @Element(name = "originalForecast", required = false)
        AppointmentService.Duration originalForecast;
        /**
         * Boxed, so a missing element stays null and can be told apart from 0.
         */
        @Element(name = "originalForecastTarget", required = false)
        Long originalForecastTarget;
    }

    @Root(name = "queueSpots", strict = false)
    public static class QueueSpots
    {
        /**
         * Spot entries sit directly under the root; with none present, the list stays null rather
         * than empty.
         */
        @ElementList(entry = "spot", inline = true, empty = false, required = false)
        public List<QueueSpot> queueSpots;
        @Attribute(name = "rootCauseType", required = false)
        String rootCauseType;
    }

    @Root(strict = false)
    public static class Phone
    {
        @Text(required = false)
        String value;
        /**
         * Without an explicit name, the attribute name is the field name, countryCode.
         */
        @Attribute(required = false)
        int countryCode;
    }
}
