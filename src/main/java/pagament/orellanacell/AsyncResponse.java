package pagament.orellanacell;

/**
 * Receives the reply of an AsyncCallWS call on the main thread. Operation is the tag given as the
 * fifth argument of execute, so one screen can tell its calls apart.
 */
public interface AsyncResponse {
    void processFinish(String output, String Operation);
}
