package jalsania.webservice._old_services.models.routereplay;

/**
 * An event of a report's trip leg; it has the shape of a route-replay Event.
 */
public class RouteReplayEvent extends Event {
}
