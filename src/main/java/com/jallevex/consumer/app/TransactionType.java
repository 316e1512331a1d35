/*
 * Holds one service type of a location, filled from XML by Simple XML and carried between screens
 * by Parceler. Only name is required in the XML. locationID is not read from XML and is set
 * afterwards, either per item or across a list. getDescription prefers a location-specific message
 * keyed by name and falls back to the description from the server.
 */
package com.jallevex.consumer.app;

import java.util.List;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * With strict set to false, XML elements and attributes not declared here are skipped instead of
 * failing the parse.
 */
@Root(strict = false)
@Parcel()
public class TransactionType {

    @Attribute(required = false)
    public long id;     // internal id for this service

    /**
     * Required, so an element without a name attribute fails to deserialize.
     */
    @Attribute(required = true)
    public String name;

    /**
     * Not annotated, so the XML never sets it. It stays 0 until setLocationID runs.
     */
    public long locationID;

    @Element(required = false)
    public String description;

    @Element(required = false)
    AppointmentGranularity appointmentGranularity;

    @Element(required = false)
    DefaultReminderInterval defaultReminderInterval;

    public void setLocationID(long locationID) {
        this.locationID = locationID;
    }

    /**
     * Returns the list it was given, including null or empty, after setting locationID on every
     * element.
     */
    public static List<TransactionType> setLocationID(List<TransactionType> transactionTypes, long locationID) {
        // sets the location ID on each transaction type
        if (transactionTypes != null && !transactionTypes.isEmpty()) {
            for (TransactionType transactionType : transactionTypes) {
                transactionType.setLocationID(locationID);
            }
        }

        return transactionTypes;
    }


    /**
     * creates a TransactionType from an AppointmentService.TransactionTypesForResources object
     * @param resourceType AppointmentService.TransactionTypesForResources object
     * @return TransactionType
     */
    public static TransactionType fromAppointmentTransactionType(AppointmentService.TransactionTypesForResources resourceType) {
        // A null resourceType yields an empty instance with id 0 and a null name and description.
        TransactionType transactionType = new TransactionType();
        if (resourceType != null) {
            // Only id and description are copied. name and locationID keep their defaults.
            transactionType.id = resourceType.id;
            transactionType.description = resourceType.description;
        }
        return transactionType;
    }

    // returns the transaction type as it is referred to in jallevex
    public String getDescription() {
        String jallevexDescription = null;

        JalleVexLocation location = Constant.getLocation(locationID);
        if (location != null) {
            // For name Haircut the key is transactionType.Haircut.description.
            jallevexDescription = location.getMessage("transactionType." + name + ".description");
        }

        // An unknown locationID or a missing message falls back to the server's description, which
        // may itself be null.
        return (jallevexDescription == null) ? description : jallevexDescription;
    }

    @Parcel()
    public static class AppointmentGranularity {

        @Attribute(required = false)
        public int duration;

        @Attribute(required = false)
        public String units;

        /**
         * The element's body text goes here, while duration and units come from its attributes.
         */
        @Text(required = false)
        public String value;
    }

    @Parcel()
    public static class DefaultReminderInterval {

        @Attribute(required = false)
        public int duration;

        @Attribute(required = false)
        public String units;

        /**
         * Same layout as the granularity element: body text here, duration and units from
         * attributes.
         */
        @Text(required = false)
        public String value;
    }
}
