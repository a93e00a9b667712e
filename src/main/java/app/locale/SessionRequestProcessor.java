/*
 * Answers session requests from the JalvoLia SDK interface by forwarding its data, along with the
 * stored session id, stage and attempt, to the ApiClient method chosen by the request type.
 * onSessionRequest moves the work onto the main thread with a Handler. dispatch then calls one
 * private helper per RequestType and passes the SDK's callback through unchanged.
 */
package app.locale;

import android.os.Handler;
import android.os.Looper;

import com.jalvolia.sdk.JalvoLiaSessionRequestProcessor;

public class SessionRequestProcessor implements
    JalvoLiaSessionRequestProcessor {

  /**
   * Picks which ApiClient JalvoLia endpoint dispatch calls.
   */
  public enum RequestType {
  USER,
  AUTH,
  DEVICE,
  PIN_RECOVERY,
  DOCUMENT,
  DOCUMENT_GROUP,
  }

  /**
   * Each stage carries a fixed integer code, 0 to 3 in declaration order, returned by getCode.
   */
  public enum SessionStage {
	UNDEFINED(0),
  INIT(1),
  ENROLL(2),
  _3D3D(3);

    private final int code;

    private SessionStage(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  private final ApiClient service;
  private final SessionStage stage;
  private final RequestType requestType;
  private final String sessionId;
  /**
   * Sent to every endpoint except the user one; the four-argument constructor sets it to -1.
   */
  private int attempt;

  public SessionRequestProcessor(ApiClient service, String sessionId, SessionStage stage,
      RequestType requestType, int attempt) {
    this.service = service;
    this.sessionId = sessionId;
    this.stage = stage;
    this.requestType = requestType;
    this.attempt = attempt;
  }

  /**
   * For requests with no attempt number; delegates with -1.
   */
  public SessionRequestProcessor(ApiClient service, String sessionId, SessionStage stage,
      RequestType requestType) {
    this(service, sessionId, stage, requestType, -1);
  }

  public int getAttempt() {
    return attempt;
  }

  /**
   * Unlike the other helpers, this one does not send the attempt number.
   */
  private void requestUser(String jalvoliaData, Callback callback) {
    service.processJalvoLiaUser(jalvoliaData, sessionId, stage, callback);
  }

  private void requestAuth(String jalvoliaData, Callback callback) {
    service.processJalvoLiaAuth(jalvoliaData, sessionId, stage, attempt, callback);
  }

  private void requestDevice(String jalvoliaData, Callback callback) {
    service.processJalvoLiaDevice(jalvoliaData, sessionId, stage, attempt, callback);
  }

  private void requestPinRecovery(String jalvoliaData, Callback callback) {
    service.processJalvoLiaPin(jalvoliaData, sessionId, stage, attempt, callback);
  }

  private void requestDocument(String jalvoliaData, Callback callback) {
    service.processJalvoLiaDocument(jalvoliaData, sessionId, stage, attempt, callback);
  }

  private void requestDocumentGroup(String jalvoliaData, Callback callback) {
    service.processJalvoLiaDocumentGroup(jalvoliaData, sessionId, stage, attempt, callback);
  }

  @Override
  public void onSessionRequest(String jalvoliaData, Callback callback) {
    // Posting to the main looper means dispatch and the ApiClient call run on the main thread,
    // whichever thread the SDK called from.
    new Handler(Looper.getMainLooper()).post(() -> dispatch(jalvoliaData, callback));
  }

  private void dispatch(String jalvoliaData, Callback callback) {
    switch (requestType) {
      case USER:
        requestUser(jalvoliaData, callback);
        break;
      case AUTH:
        requestAuth(jalvoliaData, callback);
        break;
      case DEVICE:
        requestDevice(jalvoliaData, callback);
        break;
      case PIN_RECOVERY:
        requestPinRecovery(jalvoliaData, callback);
        break;
      case DOCUMENT:
        requestDocument(jalvoliaData, callback);
        break;
      case DOCUMENT_GROUP:
        requestDocumentGroup(jalvoliaData, callback);
        break;
      // No declared type reaches this; a type added without a case would never be forwarded, and
      // its callback would not be called.
      default:
        break;
    }
  }
}
