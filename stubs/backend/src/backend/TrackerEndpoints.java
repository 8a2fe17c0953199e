package backend;

/**
 * Stand-in endpoints (part of the backend stand-in, see BackendServer) for the fleet's trackers
 * with their last positions and the tracker groups, from fleet.json ("trackers", "groups").
 */
class TrackerEndpoints {

    static void register(BackendServer s) {
        s.route("GET", "/trackers", req -> s.array("trackers"));
        s.route("GET", "/tracker-groups", req -> s.array("groups"));
    }
}
