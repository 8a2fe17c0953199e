package jalsania.webservice;

/**
 * The one place that holds the base URLs of the services the app calls. They point at this
 * machine (the backend stand-in of stubs/backend); a run or a test that starts the stand-in on
 * another port sets them before the first call.
 */
public class WebServiceSettings {

    /** The app's own backend; service paths are relative to it. */
    public static String baseUrl = "http://127.0.0.1:8917/";

    /** The camera partner's REST API (camera details and credentials). */
    public static String cameraBaseUrl = "http://127.0.0.1:8917/camera/";
}
