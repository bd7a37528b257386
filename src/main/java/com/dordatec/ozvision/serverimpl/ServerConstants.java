package com.dordatec.ozvision.serverimpl;

/**
 * This class represents all the server connection-related constants.
 */
public class ServerConstants {

    /**
     * The base url of the (A) server.
     */
    public static final String SERVER_BASE_URL_A = "https://gateway-a.example:443";

    /**
     * The base url of the (B) server.
     */
    public static final String SERVER_BASE_URL_B = "https://gateway-b.example";

    /**
     * The server tag for which service the user wishes to use.
     */
    public static final String TAG_SERVICE = "service";

    /**
     * The service value.
     */
    public static final String VALUE_SERVICE = "osn";

    /**
     * The server tag for which version of the protocol the user wishes to use.
     */
    public static final String TAG_VERSION = "version";

    /**
     * The protocol version.
     */
    public static final String VALUE_VERSION = "1.0";

    /**
     * The server tag for which action (request type) the user asks
     */
    public static final String TAG_ACTION = "action";

    /**
     * The server tag for information that the server asks for (Json).
     */
    public static final String TAG_DATA = "data";

    /**
     * The server tag for the domain type.
     */
    public static final String TAG_DOMAIN = "domain";

    /**
     * The domain type.
     * We currently work only with "default" type.
     */
    public static final String VALUE_DOMAIN = "default";

    /**
     * The tag for the id tag.
     */
    public static final String TAG_ID = "id";

    /**
     * The tag for the id type tag
     */
    public static final String TAG_ID_TYPE = "id_type";

    /**
     * The default id type (user)
     */
    public static final String VALUE_ID_TYPE = "user";

    /**
     * The tag key for the timestamp
     */
    public static final String TAG_TIMESTAMP = "timestamp";

    /**
     * Used for signing the request
     */
    public static final String TAG_SIGNATURE = "signature";

    /**
     * All the response "Code" field values from the server.
     */
    public class ResponseCode {

        /**
         * These codes are compared as strings against the response's code field, not as HTTP
         * status numbers.
         */
        public static final String Success200 = "200";
        public static final String BadRequest400 = "400";
        public static final String Forbidden403 = "403";
        public static final String NotFound404 = "404";
        public static final String InternalServerError500 = "500";
        public static final String UnknownError501 = "501";
    }

    /**
     * The Constants.Actions enum - each request has to have an action(request type) tag inside.
     * This enum represents such tag and its values (which are represented in the entry ctor).
     */
    public enum Actions {

        /**
         * Each value is appended to the server URL as the request path, so it must match the
         * server's action name exactly, including case.
         */
        STREAM_VOD("streamVOD"),
        GET_TIMELINE("getTimeline"),
        USER_DESCRIBE("userDescribe"),
        USER_GET_DEVICES("userGetDevicesInfo"),
        DEVICE_RELAY_LIVE("deviceRelayLive"),
        ORGANIZATION_GET_OPERATIONAL_FILES("organizationGetOperationalFiles");

        /**
         * The action value that is going to be placed inside the action (request type) tag
         * in the request.
         */
        private String mValue;

        /**
         * @param pValue The action value that is going to be placed inside the action
         *               (request type) tag in the request.
         */
        private Actions(String pValue) {

            // Values are fixed per constant and never change at runtime.
            mValue = pValue;
        }

        //
        // Getters.
        //
        public String getValue() {
            // Used directly in the request URL with no separator added.
            return mValue;
        }
    }
}
