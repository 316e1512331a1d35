package com.jallevex.consumer.app;

/**
 * Peer server endpoint with two progress flags, both false at creation. clearAskedForLocations in
 * PeerServers resets only the asked flag.
 */
public class PeerServer {

    /**
     * True if this peer server has been asked for nearby locations.
     */
    public boolean askedForLocations = false;

    /**
     * True if the locations of this peer server have been retrieved.
     */
    public boolean retrievedLocations = false;

    //
    // Members
    //

    /** The endpoint of this peer server. */
    public final String url;

    //
    // Constructors
    //

    public PeerServer(String url){
        this.url = url;
    }

    //
    // Access
    //

    public boolean getAskedForLocations() {
        return askedForLocations;
    }

    public boolean getRetreivedLocations() {
        return retrievedLocations;
    }

    public String getUrl() {
        return url;
    }

    //
    // Modifiers
    //

    public void setAskedForNearbyLocations(boolean value){
        this.askedForLocations = value;
    }

    public void setRetrievedLocations(boolean value){
        this.retrievedLocations = value;
    }
}
