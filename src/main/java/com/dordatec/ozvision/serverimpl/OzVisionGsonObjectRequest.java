package com.dordatec.ozvision.serverimpl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.serverimpl.requests.BaseRequest;
import com.dordatec.ozvision.serverimpl.responses.full.BaseResponse;
import com.dordatec.ozvision.serverimpl.utils.GsonObjectRequest;
import com.dordatec.ozvision.serverimpl.utils.SignatureFactory;
import com.dordatec.ozvision.utils.ISO8601;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This object represents a Volley Gson Request wrapper.
 * This object is used to convert objects to requests supported by the server.
 * The request type is hardcoded to POST,
 * which means that any request that requires a different kind of call (GET, PUT, DELETE, etc.)
 * has to be changed here.
 */
public class OzVisionGsonObjectRequest<R extends BaseRequest, T extends BaseResponse> extends GsonObjectRequest<R, T> {

    /**
     * The charset/string-encoding name.
     */
    public static final String CHARSET_NAME = "UTF-8";

    /**
     * The server action (request type) this request is sending.
     */
    private final ServerConstants.Actions mServerAction;

    /**
     * This constructor creates Volley GsonObjectRequest instance with the given values.
     * @param pServerAction The server action (request type) this request is sending.
     */
    public OzVisionGsonObjectRequest(ServerConstants.Actions pServerAction, R pPostObject, Class<R> pInputClass,
                                     Class<T> pOutputClass, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        // The full URL is the session's server URL with the action value appended directly, so the
        // base must end where the action name can follow; every action is sent as POST.
        super(Request.Method.POST, SessionManager.getServerUrl() + pServerAction.getValue(), pPostObject, pInputClass, pOutputClass,
                responseListener, errorListener);

        mServerAction = pServerAction;
    }

    /**
     * Converts an object to string according to the inner Gson object and encodes the string to bytes array
     * {@inheritDoc}
     */
    @Override
    public byte[] getBody() {
        // Stays null if the encoding call fails, so the request then goes out with no body.
        byte[] jsonInBytes = null;
        try {
            String jsonData = super.gson.toJson(object, inputType);
            // The form-encoded string, not the raw JSON, is what becomes the body.
            jsonInBytes = getRequest(jsonData).getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return jsonInBytes;
    }

    /**
     * The logic behind this method is arranging the request in specific order, according to
     * the server protocol.
     * @param pJson The data object converted to Json as a string.
     * @return The request converted to a string (using all the needed extra data).
     */
    private String getRequest(String pJson) {

        String requestStr = "";

        try {
            // One timestamp is taken and used for both the signature and the timestamp field;
            // taking it twice could make them disagree.
            String timeStamp = ISO8601.now();

            // The signature is computed over the raw JSON before URL encoding, so the server must
            // decode the data field before checking it.
            String signature = SignatureFactory.getSignature(pJson, ServerConstants.VALUE_DOMAIN, timeStamp, SessionManager.getInstance().getUsername(), SessionManager.getInstance().getPassword());

            String dataPart = String.format("%s=%s", ServerConstants.TAG_DATA, URLEncoder.encode(pJson, CHARSET_NAME));
            // The domain value is sent unencoded and must match the value passed to the signature.
            String domainPart = String.format("%s=%s", ServerConstants.TAG_DOMAIN,  ServerConstants.VALUE_DOMAIN);
            String timeStampPart = String.format("%s=%s", ServerConstants.TAG_TIMESTAMP,URLEncoder.encode(timeStamp, CHARSET_NAME));
            // The user name goes under the id tag, URL encoded, followed by its id type.
            String userPart = String.format("%s=%s&%s=%s", ServerConstants.TAG_ID, URLEncoder.encode(SessionManager.getInstance().getUsername(), CHARSET_NAME),
                    ServerConstants.TAG_ID_TYPE, ServerConstants.VALUE_ID_TYPE);
            String signaturePart = String.format("%s=%s", ServerConstants.TAG_SIGNATURE, URLEncoder.encode(signature, CHARSET_NAME));
            // The field order is fixed by the server protocol; keep it when adding fields.
            requestStr = dataPart + "&" + domainPart + "&" + timeStampPart + "&" + userPart + "&" + signaturePart;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty string is returned if encoding fails, which still gets sent as the body.
        return requestStr;
    }

}
