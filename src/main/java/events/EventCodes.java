package events;

/**
 * The web socket events ProcessEvent handles. Each constant's name is the event's code, the first
 * token of {"event":CODE arg1 arg2 ...}, matched with valueOf.
 */
public enum EventCodes {
    ENTERED,
    SUMMONED,
    ARRIVED,
    REMOVED,
    RETURN_UPDATE,
    PEOPLEAHEADOF,
    PEOPLEAHEADOFSMARTTICKETING,
    EXPIRED,
    MOVE,
    UPDATE,
    LEFT,
    SERVICE_STARTED,
    SERVICE_ENDED,
    CONSUMER_UPDATE,
    PUSHBACK,
    CONFIRM,
    UNCONFIRM
}
